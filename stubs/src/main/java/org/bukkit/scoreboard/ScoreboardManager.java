// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.scoreboard;

public class ScoreboardManager {
	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
