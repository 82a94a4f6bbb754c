// Stand-in for a server that loads Bukkit plug-ins, which no registry serves here: a console
// program that does the host's part and no more. It reads these lines from standard input:
//   join NAME [PERMISSION ...]   a player joins, holding those permissions
//   chat NAME TEXT               the player types TEXT ("/..." runs a command)
//   quit NAME                    the player leaves
//   info NAME                    prints what the player shows and sees
//   reload, stop                 (stop, or the end of input, disables the plug-ins and ends)
// Any other line runs as a command from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final List<File> sources;
	private final List<Player> players = new CopyOnWriteArrayList<Player>();
	private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	/** The main thread: it runs the console lines and the plug-ins' tasks, one at a time. */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private final World world = new World("world");
	private final CommandSender console;
	private int loads;

	/**
	 * Prints to out. Loads each jar in plugins/ of the working directory and, beside them, the
	 * plug-ins in the given jars or class folders.
	 */
	public Server(PrintStream out, File... sources) {
		this.out = out;
		this.sources = Arrays.asList(sources);
		this.console = out::println;
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.console(line.trim());
			} catch (RuntimeException e) {
				System.err.println("Error: " + e);
			}
		}
		server.stop();
	}

	public void start() {
		Bukkit.setServer(this);
		new File("plugins").mkdirs();
		load();
	}

	/** Lets the waiting tasks run, then disables the plug-ins. */
	public void stop() {
		scheduler.shutdown();
		try {
			scheduler.awaitTermination(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		disable();
	}

	/** Runs the line on the main thread, where the plug-ins' tasks run too, and waits for it. */
	public void console(String line) {
		try {
			scheduler.submit(() -> handle(line)).get();
		} catch (ExecutionException e) {
			throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void handle(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "":
			return;
		case "join":
			join(words[1], Arrays.asList(words).subList(2, words.length));
			return;
		case "chat":
			String[] parts = line.split(" +", 3);
			chat(find(words[1]), parts.length > 2 ? parts[2] : "");
			return;
		case "quit":
			quit(find(words[1]));
			return;
		case "info":
			info(find(words[1]));
			return;
		default:
			dispatchCommand(console, line);
		}
	}

	private Player find(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public void join(String name, Collection<String> permissions) {
		if (getPlayer(name) != null) {
			throw new IllegalArgumentException(name + " is online already");
		}
		Player player = new Player(name, permissions, new Location(world, 0, 64, 0), out);
		players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	public void chat(Player player, String text) {
		if (text.startsWith("/")) {
			dispatchCommand(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			broadcastMessage("<" + player.getDisplayName() + "> " + text);
		}
	}

	public void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
		pluginManager.callEvent(event);
		players.remove(player);
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	private void info(Player player) {
		Team team = player.getScoreboard() == null ? null : player.getScoreboard().getEntryTeam(player.getName());
		StringBuilder hidden = new StringBuilder();
		for (Player other : players) {
			if (!player.canSee(other)) {
				hidden.append(' ').append(other.getName());
			}
		}
		out.println(player.getName() + ": display name " + player.getDisplayName());
		out.println("  team " + (team == null ? "none" : team.getName() + ", prefix " + team.getPrefix()));
		out.println("  game mode " + player.getGameMode() + ", flight " + player.getAllowFlight() + ", location " + player.getLocation());
		out.println("  cannot see:" + hidden);
		out.println("  header: " + player.getPlayerListHeader().replace("\n", "\\n"));
		out.println("  footer: " + player.getPlayerListFooter().replace("\n", "\\n"));
	}

	/** "reload" from the console reloads the plug-ins; anything else runs a plug-in's command. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		if (sender == console && words[0].equalsIgnoreCase("reload")) {
			reload();
			return true;
		}
		for (JavaPlugin plugin : plugins) {
			Command command = plugin.getCommand(words[0]);
			if (command != null) {
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
		return false;
	}

	/** Disables the plug-ins, drops their listeners and commands, and loads them again. */
	public void reload() {
		disable();
		load();
		out.println("Reload complete.");
	}

	private void disable() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
		pluginManager.clear();
	}

	private void load() {
		int load = ++loads;
		List<File> files = new ArrayList<File>(sources);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			files.addAll(Arrays.asList(jars));
		}
		for (File file : files) {
			try {
				enable(file);
			} catch (Exception | LinkageError e) {
				System.err.println("Could not load " + file + ": " + e);
			}
			if (load != loads) {
				return; // a plug-in reloaded the server, which has loaded them all again
			}
		}
	}

	/** Each plug-in gets a class loader of its own, so its static fields start fresh. */
	@SuppressWarnings("unchecked")
	private void enable(File file) throws Exception {
		URLClassLoader loader = new PluginClassLoader(file.toURI().toURL(), getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Class<?> main = Class.forName((String) description.get("main"), true, loader);
		JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		plugin.init(this, commands == null ? Collections.<String>emptySet() : commands.keySet());
		plugins.add(plugin);
		out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin.onEnable();
	}

	/** Finds the plug-in's own classes first, even where the parent has them too. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}

	/** Runs the task on the main thread after the given time. */
	public void schedule(Runnable task, long millis) {
		scheduler.schedule(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				System.err.println("A plug-in's task failed: " + e);
			}
		}, millis, TimeUnit.MILLISECONDS);
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableList(players);
	}

	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public int getMaxPlayers() {
		return 20;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public void broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}
}
