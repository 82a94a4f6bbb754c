package me.CyveMex.ServerPrefix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server in the build directory (the tests' working directory), loading the built
 * plug-in in a class loader of its own, as it loads a jar from plugins/.
 */
class TestServer implements AutoCloseable {
	static final File FOLDER = new File("plugins/ServerPrefix");
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final Server server = new Server(new PrintStream(bytes, true, StandardCharsets.UTF_8), new File(System.getProperty("plugin.classes")));

	private TestServer() {
		server.start();
	}

	/** A first start: no plugins/ServerPrefix folder yet. */
	static TestServer firstStart() throws IOException {
		if (FOLDER.exists()) {
			try (Stream<Path> files = Files.walk(FOLDER.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		return new TestServer();
	}

	/** A first start, then a start with these keys of Config.yml changed. */
	static TestServer edited(Map<String, Object> changes) throws IOException {
		firstStart().close();
		Map<String, Object> config = yaml("Config.yml");
		config.putAll(changes);
		Files.writeString(new File(FOLDER, "Config.yml").toPath(), new Yaml().dump(config));
		return new TestServer();
	}

	static Map<String, Object> yaml(String file) throws IOException {
		try (Reader in = Files.newBufferedReader(new File(FOLDER, file).toPath())) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		}
	}

	/** Runs console lines, each after the plug-in's tasks from the line before have run. */
	TestServer run(String... lines) throws InterruptedException {
		for (String line : lines) {
			server.console(line);
			CountDownLatch done = new CountDownLatch(1);
			server.schedule(done::countDown, 50);
			assertTrue(done.await(10, TimeUnit.SECONDS), "the plug-in's tasks did not end");
		}
		return this;
	}

	Player player(String name) {
		return server.getPlayer(name);
	}

	String out() {
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** Whether the output has this line: "[NAME] text" for what a player received. */
	boolean shows(String line) {
		return out().lines().anyMatch(line::equals);
	}

	void assertShows(String... lines) {
		for (String line : lines) {
			assertTrue(shows(line), "no line \"" + line + "\" in:\n" + out());
		}
	}

	@Override
	public void close() {
		server.stop();
	}
}
