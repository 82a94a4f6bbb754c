// Stand-in for the Bukkit API, which no registry serves here: only the members the plug-in calls.
package org.bukkit;

public enum ChatColor {
	MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
