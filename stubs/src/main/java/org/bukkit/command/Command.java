// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.command;

/** A command declared in a plugin.yml, run by the executor the plug-in sets. */
public class Command {
	private final String name;
	private CommandExecutor executor;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
