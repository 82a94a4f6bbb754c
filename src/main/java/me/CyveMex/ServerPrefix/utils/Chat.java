/*
 * Takes over chat delivery: every message is cancelled and then re-sent by the plugin. A player
 * with Chat.Team who writes a stand-alone team marker reaches only Support.Team holders, and
 * colour codes are always translated. All other messages are broadcast with the display name and
 * main.ChatSuffix, and colour codes are translated only with the colour permission. Players in
 * main.bold get "§a§l" in front of their text.
 */
package me.CyveMex.ServerPrefix.utils;

import me.CyveMex.ServerPrefix.main;

import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener{
	
	// A team chat marker: @team, @t, @Team or @T as a word of its own.
	private static final Pattern TEAM_MARKER = Pattern.compile("(?<!\\S)@(team|t|Team|T)(?!\\S)");
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if(e.getPlayer().hasPermission("Chat.Team")) {
			// A marker counts only as a word of its own, anywhere in the message, so "@today" or
			// "max@test.de" stays in the public chat.
			if(TEAM_MARKER.matcher(e.getMessage()).find()) {
				e.setCancelled(true);
				String message = e.getMessage();
				// Group 2 keeps the colour character, so "&aHi" becomes "§aHi"; codes other than
				// lowercase a-f, 0-9, m, l, r and k stay as typed.
				message = message.replaceAll("(&([a-f0-9]))", "§$2");
				message = message.replaceAll("&m", ChatColor.STRIKETHROUGH +"");
				message = message.replaceAll("&l", ChatColor.BOLD +"");
				message = message.replaceAll("&r", ChatColor.RESET +"");
				message = message.replaceAll("&k", ChatColor.MAGIC +"");
				// Only whole-word markers are stripped, so "@t" inside a word stays.
				message = TEAM_MARKER.matcher(message).replaceAll("");
				// Drops the first space; for "@t hello" that is the one left by the removed
				// marker, so the text becomes "hello".
				message = message.replaceFirst(" ", "");
				// The sender sees their own team message only if they also hold Support.Team.
				for(Player all : Bukkit.getServer().getOnlinePlayers()) {
					if(all.hasPermission("Support.Team")) {
						all.sendMessage(main.TeamChatPrefix + e.getPlayer().getName() + main.TeamChatSuffix + message);
					}
				}
			}else {
				// The branches from here on match the ones below for players without Chat.Team, so
				// a change must be made in both places.
				if(main.bold.contains(e.getPlayer())) {
					// The event is cancelled on each path and the text goes out through
					// broadcastMessage, so the server's own chat format is not applied.
					e.setCancelled(true);
					String message = e.getMessage();
					if(e.getPlayer().hasPermission("Chat.Color")) {
						message = message.replaceAll("(&([a-f0-9]))", "§$2");
						message = message.replaceAll("&m", ChatColor.STRIKETHROUGH +"");
						message = message.replaceAll("&l", ChatColor.BOLD +"");
						message = message.replaceAll("&r", ChatColor.RESET +"");
						message = message.replaceAll("&k", ChatColor.MAGIC +"");
					}
					// "§a§l" comes after the suffix and before any codes the player typed, so an
					// "&r" in the text ends the green bold.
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
