package me.CyveMex.ServerPrefix.utils;

import org.bukkit.entity.Player;

public class Tablist {

	/**
	 * Sets the header and footer of p's tab list.
	 */
	public static void sendTablist(Player p, String header, String footer) {
		p.setPlayerListHeaderFooter(header, footer);
	}
	
}
