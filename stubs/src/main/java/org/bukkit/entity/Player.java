// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player. Everything the plug-in sets is kept here; every message the player receives
 * is printed as "[NAME] text".
 */
public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions = ConcurrentHashMap.newKeySet();
	private final Set<Player> hidden = ConcurrentHashMap.newKeySet();
	private final PrintStream out;
	private volatile String displayName;
	private volatile Location location;
	private volatile GameMode gameMode = GameMode.SURVIVAL;
	private volatile boolean allowFlight;
	private volatile Scoreboard scoreboard;
	private volatile String header = "";
	private volatile String footer = "";

	public Player(String name, Collection<String> permissions, Location location, PrintStream out) {
		this.name = name;
		this.displayName = name;
		this.location = location.clone();
		this.out = out;
		for (String permission : permissions) {
			this.permissions.add(permission.toLowerCase(Locale.ROOT));
		}
	}

	public String getName() { return name; }
	public Player getPlayer() { return this; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public boolean getAllowFlight() { return allowFlight; }
	public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public String getPlayerListHeader() { return header; }
	public String getPlayerListFooter() { return footer; }

	/** Permissions are compared ignoring case, as on a real server. */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase(Locale.ROOT));
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public void setPlayerListHeaderFooter(String header, String footer) {
		this.header = header;
		this.footer = footer;
	}

	/** A copy: changing it does not move the player. */
	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}
}
