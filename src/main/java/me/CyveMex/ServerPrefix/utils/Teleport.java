/*
 * Moves a player to a location saved by Config.set under the given name, reading the same six keys
 * back. Any exception along the way ends with a "Fehler" message and no teleport.
 */
package me.CyveMex.ServerPrefix.utils;

import me.CyveMex.ServerPrefix.main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Teleport {

	public static void teleport(String name, Player p) {
		try {
	        Location loc = p.getLocation();
	        // A missing key reads as 0.
	        loc.setX(Config.locations.getDouble(name + ".X"));
	        loc.setY(Config.locations.getDouble(name + ".Y"));
	        loc.setZ(Config.locations.getDouble(name + ".Z"));
	        loc.setYaw((float) Config.locations.getDouble(name + ".Yaw"));
	        loc.setPitch((float) Config.locations.getDouble(name + ".Pitch"));
	        loc.setWorld(Bukkit.getWorld(Config.locations.getString(name + ".World")));
			p.teleport(loc);
		} catch (Exception e) {
			p.sendMessage(main.prefix + "Fehler");
		}
	}
	
}
