package me.CyveMex.ServerPrefix.utils;

import me.CyveMex.ServerPrefix.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Every chat event is cancelled and the message is re-broadcast in this plugin's own format.
 */
public class Chat implements Listener{
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if(e.getPlayer().hasPermission("Chat.Team")) {
			// The check is a plain substring test, so "@t" anywhere in the message, as in
			// "@today", sends it to team chat.
			if(e.getMessage().contains("@team") || e.getMessage().contains("@t") || e.getMessage().contains("@Team") || e.getMessage().contains("@T")) {
				e.setCancelled(true);
				String message = e.getMessage();
				// Codes &0-&9 and &a-&f become section-sign codes, so "&cHi" turns into "§cHi".
				message = message.replaceAll("(&([a-f0-9]))", "§$2");
				message = message.replaceAll("&m", ChatColor.STRIKETHROUGH +"");
				message = message.replaceAll("&l", ChatColor.BOLD +"");
				message = message.replaceAll("&r", ChatColor.RESET +"");
				message = message.replaceAll("&k", ChatColor.MAGIC +"");
				// Only the first space in the message is removed, wherever it is.
				message = message.replaceFirst(" ", "");
				// "@team" is stripped before "@t"; the other order would leave "eam" behind.
				message = message.replaceAll("@team", "");
				message = message.replaceAll("@t", "");
				message = message.replaceAll("@Team", "");
				message = message.replaceAll("@T", "");
				for(Player all : Bukkit.getServer().getOnlinePlayers()) {
					// Receivers need Support.Team, not Chat.Team, so the sender sees the message
					// only if they hold it as well.
					if(all.hasPermission("Support.Team")) {
						all.sendMessage(main.TeamChatPrefix + e.getPlayer().getName() + main.TeamChatSuffix + message);
					}
				}
			}else {
				// Players in main.bold get "§a§l" put in front of their message.
				if(main.bold.contains(e.getPlayer())) {
					e.setCancelled(true);
					String message = e.getMessage();
					if(e.getPlayer().hasPermission("Chat.Color")) {
						message = message.replaceAll("(&([a-f0-9]))", "§$2");
						message = message.replaceAll("&m", ChatColor.STRIKETHROUGH +"");
						message = message.replaceAll("&l", ChatColor.BOLD +"");
						message = message.replaceAll("&r", ChatColor.RESET +"");
						message = message.replaceAll("&k", ChatColor.MAGIC +"");
					}
					Bukkit.broadcastMessage(e.getPlayer().getDisplayName() + main.ChatSuffix + "§a§l" + message);
				}else {
					e.setCancelled(true);
					String message = e.getMessage();
					// This branch checks the lowercase "chat.color" permission, the bold branch
					// checks "Chat.Color".
					if(e.getPlayer().hasPermission("chat.color")) {
						message = message.replaceAll("(&([a-f0-9]))", "§$2");
						message = message.replaceAll("&m", ChatColor.STRIKETHROUGH +"");
						message = message.replaceAll("&l", ChatColor.BOLD +"");
						message = message.replaceAll("&r", ChatColor.RESET +"");
						message = message.replaceAll("&k", ChatColor.MAGIC +"");
					}
					Bukkit.broadcastMessage(e.getPlayer().getDisplayName() + main.ChatSuffix + message);
				}
			}
		}else  {
			if(main.bold.contains(e.getPlayer())) {
				e.setCancelled(true);
				String message = e.getMessage();
				if(e.getPlayer().hasPermission("Chat.Color")) {
					message = message.replaceAll("(&([a-f0-9]))", "§$2");
					message = message.replaceAll("&m", ChatColor.STRIKETHROUGH +"");
					message = message.replaceAll("&l", ChatColor.BOLD +"");
					message = message.replaceAll("&r", ChatColor.RESET +"");
					message = message.replaceAll("&k", ChatColor.MAGIC +"");
				}
				Bukkit.broadcastMessage(e.getPlayer().getDisplayName() + main.ChatSuffix + "§a§l" + message);
			}else {
				e.setCancelled(true);
				String message = e.getMessage();
				if(e.getPlayer().hasPermission("chat.color")) {
					message = message.replaceAll("(&([a-f0-9]))", "§$2");
					message = message.replaceAll("&m", ChatColor.STRIKETHROUGH +"");
					message = message.replaceAll("&l", ChatColor.BOLD +"");
					message = message.replaceAll("&r", ChatColor.RESET +"");
					message = message.replaceAll("&k", ChatColor.MAGIC +"");
				}
				Bukkit.broadcastMessage(e.getPlayer().getDisplayName() + main.ChatSuffix + message);
			}
			
		}
	}
	

}
