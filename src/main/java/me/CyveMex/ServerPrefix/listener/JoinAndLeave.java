/*
 * Reacts to players joining and leaving, and builds the tab list header and footer. On join, the
 * newcomer has the main.support players hidden, gets the raw main.header and main.footer, and no
 * join message is shown. On quit, the leaver is shown every online player again, and the quit
 * message follows the LeaveNachichten setting and the Prefix.NoLeaveMessage permission.
 * updateTablist sends every online player the templates with ONLINE, MAX, PLAYER and DISPLAYNAME
 * filled in.
 */
package me.CyveMex.ServerPrefix.listener;

import me.CyveMex.ServerPrefix.main;
import me.CyveMex.ServerPrefix.utils.Config;
import me.CyveMex.ServerPrefix.utils.Tablist;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinAndLeave implements Listener{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		for(Player supporter : main.support) {
			p.hidePlayer(supporter);
		}
		Tablist.sendTablist(p, main.header, main.footer);
		e.setJoinMessage(null);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		for(Player all : Bukkit.getOnlinePlayers()) {
			p.showPlayer(all);
		}
		// The cast unboxes the stored value, so the key must exist; Config.reset() writes it as
		// true.
		if((boolean)Config.cfg.get("LeaveNachichten")) {
			if(!p.hasPermission("Prefix.NoLeaveMessage")) {
				e.setQuitMessage( main.LeavePrefix + p.getDisplayName());
			}else {
				e.setQuitMessage(null);
			}
			
		}else {
			e.setQuitMessage(null);
		}
	}
	
		@SuppressWarnings("deprecation")
		public static void updateTablist(Player p) {
		for(Player all : Bukkit.getOnlinePlayers()) {
			// Players in main.support are left out of the count: with 10 online and 2 of them in
			// support, ONLINE becomes 8.
			int online = Bukkit.getServer().getOnlinePlayers().size();
			for(Player players : Bukkit.getOnlinePlayers()) {
				if(main.support.contains(players)) {
					online--;
				}
			}
			// The tokens are filled in for each online player, who gets their own name.
			String header = main.header.replaceAll("ONLINE", online+"");
			header = header.replaceAll("MAX", Bukkit.getServer().getMaxPlayers()+"");
			header = header.replaceAll("PLAYER", all.getName());
			header = header.replaceAll("DISPLAYNAME", all.getDisplayName());
			
			String footer = main.footer.replaceAll("ONLINE", online+"");
			footer = footer.replaceAll("MAX", Bukkit.getServer().getMaxPlayers()+"");
			footer = footer.replaceAll("PLAYER", all.getName());
			footer = footer.replaceAll("DISPLAYNAME", all.getDisplayName());			
			Tablist.sendTablist(all, header, footer);
		}
	}
}
