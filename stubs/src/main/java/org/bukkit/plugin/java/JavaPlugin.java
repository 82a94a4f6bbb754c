// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
	private Server server;
	private final Map<String, Command> commands = new HashMap<String, Command>();

	/** Called by the server that loads the plug-in, with the commands of its plugin.yml. */
	public void init(Server server, Iterable<String> commandNames) {
		this.server = server;
		for (String name : commandNames) {
			commands.put(name.toLowerCase(Locale.ROOT), new Command(name));
		}
	}

	public Server getServer() {
		return server;
	}

	/** The command of that name from plugin.yml, or null if it declares none. */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ROOT));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
