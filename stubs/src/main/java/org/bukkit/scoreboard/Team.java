// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.scoreboard;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class Team {
	private final Scoreboard scoreboard;
	private final String name;
	final Set<String> entries = ConcurrentHashMap.newKeySet();
	private volatile String prefix = "";

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getName() { return name; }
	public String getPrefix() { return prefix; }
	public void setPrefix(String prefix) { this.prefix = prefix; }

	/** A player is on one team of a scoreboard at most: joining this one leaves any other. */
	public void addPlayer(Player player) {
		synchronized (scoreboard) {
			for (Team team : scoreboard.teams.values()) {
				team.entries.remove(player.getName());
			}
			entries.add(player.getName());
		}
	}
}
