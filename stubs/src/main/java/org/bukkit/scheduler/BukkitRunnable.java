// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	/** Runs this task on the server's main thread after the given number of ticks (50 ms each). */
	public void runTaskLater(JavaPlugin plugin, long ticks) {
		plugin.getServer().schedule(this, ticks * 50);
	}

	/** Runs this task on the server's main thread as soon as it is free. */
	public void runTask(JavaPlugin plugin) {
		runTaskLater(plugin, 0);
	}
}
