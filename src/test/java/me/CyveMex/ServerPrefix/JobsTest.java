/*
 * Drives the built plug-in end to end: each test starts a TestServer either fresh, with
 * plugins/ServerPrefix deleted, or edited, with Config.yml keys replaced after a first start, then
 * feeds it console lines through run, which waits for the plug-in's delayed tasks after each line.
 * Results are read from the captured output, where a line starting "[NAME]" is a message that
 * player received and a bare line went to the console, from live Player objects, and from the YAML
 * files the plug-in writes.
 */
package me.CyveMex.ServerPrefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

/** One test for each job of the plug-in, run through the stand-in server as a user runs it. */
class JobsTest {
	/**
	 * Expected tab-list footer, where %d is the number of players the plug-in counts as online, so
	 * String.format(FOOTER, 2) is the footer with Alice and Bob online; the 20 matches
	 * Server.getMaxPlayers.
	 */
	static final String FOOTER = "§8§m-------------------\n§7Online » §6%d§7/§e20";

	@Test
	void firstStartWritesTheDefaultsAndReloads() throws Exception {
		// No try-with-resources here, because the "deaktiviert" line is printed only when stop
		// disables the plug-in, so close must run before assertShows.
		TestServer s = TestServer.firstStart();
		s.run("join Alice Prefix.Owner", "chat Alice hi");
		s.close();
		s.assertShows("|   Server Prefix Plugin aktiviert!   |", "§9Server §6» §eServerPrefix §7Config und Info Dateien Erstellt!",
				"[Alice] §4Owner §8| §4Alice §8»§7 hi", "ServerPrefix Plugin deaktiviert!");
		// Config.yml keeps the "&" codes and ">>" as written; the output above shows them as "§"
		// codes and "»" only once they are sent.
		assertEquals("&9Server &6>> &7", TestServer.yaml("Config.yml").get("Prefix"));
		assertEquals(42, TestServer.yaml("Config.yml").size());
		assertEquals("v1.0", TestServer.yaml("Info.yml").get("Plugin Informationen"));
		assertEquals(0, new File(TestServer.FOLDER, "locations.yml").length());
	}

	@Test
	void editedConfigTextsAreUsed() throws Exception {
		// OwnerChat replaces the whole rank part before the name ("§4Owner §8| §4" by default).
		// The edited Prefix ends in a space rather than "&7", so the /b reply below has one "§7"
		// instead of the default "§7§7".
		try (TestServer s = TestServer.edited(Map.of("Prefix", "&6&lServer &8>> ", "OwnerChat", "&cChef &8<< "))) {
			s.run("join Alice Prefix.Owner Chat.Bold", "chat Alice hi", "chat Alice /b");
			s.assertShows("[Alice] §cChef §8« Alice §8»§7 hi", "[Alice] §6§lServer §8» §7Du schreibst nun Fett");
		}
	}

	@Test
	void aRankGivesTheChatTextAndTheTeam() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice Prefix.Admin");
			Player alice = s.player("Alice");
			assertEquals("§4Admin §8| §4Alice", alice.getDisplayName());
			Team team = alice.getScoreboard().getEntryTeam("Alice");
			// The digits make team names sort by rank in string order: 0000Owner, then 0010Admin,
			// then 1000Spieler, as RulesTest checks.
			assertEquals("0010Admin", team.getName());
			assertEquals("§4A §8» §4", team.getPrefix());
		}
	}

	@Test
	void theTabListIsFilledOnJoinQuitAndSupport() throws Exception {
		try (TestServer s = TestServer.edited(Map.of("TablistHeader", "&7PLAYER DISPLAYNAME"))) {
			s.run("join Alice server.support", "join Bob");
			Player alice = s.player("Alice");
			// PLAYER and DISPLAYNAME are replaced by the name and display name of whoever joined
			// last, and that header goes to everyone, so Alice's header shows Bob.
			assertEquals("§7Bob §7Spieler §8| §7Bob", alice.getPlayerListHeader());
			assertEquals(String.format(FOOTER, 2), alice.getPlayerListFooter());
			s.run("quit Bob");
			assertEquals(String.format(FOOTER, 1), alice.getPlayerListFooter());
			s.run("join Carol", "chat Alice /sup");
			// Carol's join made 2 online, then Alice entered support mode; a count of 1 shows that
			// a supporter in support mode is left out.
			assertEquals(String.format(FOOTER, 1), s.player("Carol").getPlayerListFooter());
			s.run("join Dave", "chat Alice /sup");
			assertEquals("§7Carol §7Spieler §8| §7Carol", s.player("Carol").getPlayerListHeader());
		}
	}

	@Test
	void aJoinIsAnnouncedWithThePrefixAndSupportersStayHidden() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice server.support", "chat Alice /sup", "join Bob");
			s.assertShows("[Alice] §8[§a+§8] §7§7Spieler §8| §7Bob");
			// The server's own "joined the game" line is never broadcast, and a supporter in
			// support mode stays hidden from a newcomer.
			assertFalse(s.out().contains("joined the game"));
			assertFalse(s.player("Bob").canSee(s.player("Alice")));
		}
	}

	@Test
	void aLeaveIsAnnouncedAndTheLeaverSeesEveryoneAgain() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice server.support", "chat Alice /sup", "join Bob");
			// Kept before the quit because player() finds only online players.
			Player bob = s.player("Bob");
			s.run("quit Bob");
			s.assertShows("[Alice] §8[§c-§8] §7§7Spieler §8| §7Bob");
			assertTrue(bob.canSee(s.player("Alice")));
		}
	}

	@Test
	void chatShowsTheRankColoursAndBold() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice Prefix.Admin Chat.Color Chat.Bold", "join Bob", "chat Alice &chi", "chat Bob &chi", "chat Alice /b", "chat Alice ja");
			s.assertShows("[Bob] §4Admin §8| §4Alice §8»§7 §chi", "[Alice] §7Spieler §8| §7Bob §8»§7 &chi", "[Bob] §4Admin §8| §4Alice §8»§7 §a§lja");
			// With no "<" anywhere, the server's default "<name> text" broadcast never happens.
			// Bob lacks Chat.Color, so his "&c" stays raw.
			assertFalse(s.out().contains("<"));
		}
	}

	@Test
	void teamChatReachesOnlyTheTeam() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice Chat.Team", "join Bob Support.Team", "join Carol", "chat Alice @t hallo &cda", "chat Alice an max@test.de",
					"chat Alice @t an max@test.de");
			s.assertShows("[Bob] §2TeamChat §8| §2Alice §8»§7 hallo §cda", "[Carol] §7Spieler §8| §7Alice §8»§7 an max@test.de",
					"[Bob] §2TeamChat §8| §2Alice §8»§7 an max@test.de");
			assertFalse(s.out().contains("[Carol] §2TeamChat"));
			assertFalse(s.out().contains("[Alice] §2TeamChat"));
			// "hallo" appears once in all output: Bob's copy only, with none for the sender, for
			// other players or for the console.
			assertEquals(1, s.out().lines().filter(line -> line.contains("hallo")).count());
		}
	}

	@Test
	void bTogglesBoldWriting() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice Chat.Bold", "chat Alice /b");
			assertFalse(s.player("Alice").getAllowFlight());
			s.run("chat Alice /b", "chat Alice nein");
			s.assertShows("[Alice] §9Server §6» §7§7Du schreibst nun Fett", "[Alice] §9Server §6» §7§7Du schreibst nun nicht mehr Fett",
					"[Alice] §7Spieler §8| §7Alice §8»§7 nein");
		}
	}

	@Test
	void supportModeHidesAndReturns() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice Prefix.Admin server.support", "join Bob", "join Carol server.support", "chat Alice /sup", "chat Carol /support");
			Player alice = s.player("Alice"), bob = s.player("Bob"), carol = s.player("Carol");
			assertEquals(GameMode.SPECTATOR, alice.getGameMode());
			assertTrue(alice.getAllowFlight());
			assertFalse(bob.canSee(alice));
			assertTrue(carol.canSee(alice) && alice.canSee(carol));
			assertEquals(String.format(FOOTER, 1), bob.getPlayerListFooter());
			// The pattern match gives null when locations.yml has no Alice section, so the assert
			// fails instead of throwing.
			assertEquals(64.0, TestServer.yaml("locations.yml").get("Alice") instanceof Map<?, ?> m ? m.get("Y") : null);
			// Entering support mode sends the others a leave line, and leaving it sends a join
			// line.
			s.assertShows("[Bob] §8[§c-§8] §7§4Admin §8| §4Alice", "[Bob] §8[§c-§8] §7Carol");
			s.run("chat Alice /sup", "chat Carol /support");
			assertEquals(GameMode.SURVIVAL, alice.getGameMode());
			assertFalse(alice.getAllowFlight());
			assertTrue(bob.canSee(alice) && bob.canSee(carol));
			s.assertShows("[Bob] §8[§a+§8] §7§4Admin §8| §4Alice", "[Bob] §8[§a+§8] §7Carol");
		}
	}

	@Test
	void supNameWatchesAPlayer() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice server.support support.support", "join Bob", "join Carol server.support", "chat Carol /sup", "chat Alice /sup Bob");
			Player alice = s.player("Alice");
			// Watching puts Alice one block along each axis from Bob, while Bob's own location
			// stays 0/64/0, untouched by that offset.
			assertEquals("world 1.0/65.0/1.0 yaw 0.0 pitch 0.0", alice.getLocation().toString());
			assertEquals("world 0.0/64.0/0.0 yaw 0.0 pitch 0.0", s.player("Bob").getLocation().toString());
			assertEquals(GameMode.SPECTATOR, alice.getGameMode());
			assertFalse(s.player("Bob").canSee(alice));
			s.assertShows("[Alice] §9Server §6» §7§7Du beobachtest nun Bob", "[Carol] §9Server §6» §7Alicebeobachtest nunBob");
		}
	}
}
