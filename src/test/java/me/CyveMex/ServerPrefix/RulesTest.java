/*
 * Checks the edge cases the jobs in JobsTest rest on, with the same TestServer flow: rank
 * precedence, which colour codes are translated, whom the online count leaves out, the config and
 * permission switches for join and leave lines, how team-chat markers are parsed, command
 * refusals, and the refusals and return trip of watch mode.
 */
package me.CyveMex.ServerPrefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest {
	/**
	 * The place where Server.join puts each new player, in the form Location.toString prints.
	 */
	static final String SPAWN = "world 0.0/64.0/0.0 yaw 0.0 pitch 0.0";

	@Test
	void theHighestRankWinsAndNoneIsSpieler() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			// Bob lists Premium before Owner, yet Owner wins; Dave has no Prefix permission and
			// falls back to Spieler.
			s.run("join Bob Prefix.Premium Prefix.Owner", "join Dave");
			Player bob = s.player("Bob"), dave = s.player("Dave");
			assertEquals("§4Owner §8| §4Bob", bob.getDisplayName());
			assertEquals("0000Owner", bob.getScoreboard().getEntryTeam("Bob").getName());
			assertEquals("§7Spieler §8| §7Dave", dave.getDisplayName());
			assertEquals("1000Spieler", dave.getScoreboard().getEntryTeam("Dave").getName());
		}
	}

	@Test
	void colourCodesAndArrowsAreTranslated() throws Exception {
		try (TestServer s = TestServer.edited(Map.of("Prefix", "&0&f&A&n&m&l&r&k>><<"))) {
			s.run("join Alice Chat.Color Chat.Bold", "chat Alice /b", "chat Alice &0&f&A&m&l&r&k>>", "chat Alice /b", "chat Alice &cx");
			// In the config text, &0, &f, &m, &l, &r and &k become § codes, &A and &n stay as
			// typed, and >> and << become » and «. In chat, after the bold "§a§l", the same codes
			// translate but ">>" stays.
			s.assertShows("[Alice] §0§f&A&n§m§l§r§k»«§7Du schreibst nun Fett",
					"[Alice] §7Spieler §8| §7Alice §8»§7 §a§l§0§f&A§m§l§r§k>>", "[Alice] §7Spieler §8| §7Alice §8»§7 §cx");
		}
	}

	@Test
	void onlineLeavesOutSupportersOnJoin() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice server.support", "chat Alice /sup", "join Bob");
			assertEquals(String.format(JobsTest.FOOTER, 1), s.player("Bob").getPlayerListFooter());
		}
	}

	@Test
	void joinAndLeaveMessagesCanBeSwitchedOffInTheConfig() throws Exception {
		TestServer s = TestServer.edited(Map.of("JoinNachichten", false, "LeaveNachichten", false));
		s.run("join Alice", "join Bob", "quit Bob");
		s.close();
		// With no "§8[§" line and no "the game" line, the plug-in's lines and the server's default
		// messages are both absent.
		assertFalse(s.out().contains("§8[§"));
		assertFalse(s.out().contains("the game"));
	}

	@Test
	void joinAndLeaveMessagesCanBeSwitchedOffByPermission() throws Exception {
		TestServer s = TestServer.firstStart();
		s.run("join Alice", "join Bob Prefix.NoJoinMessage Prefix.NoLeaveMessage", "quit Bob");
		s.close();
		s.assertShows("[Alice] §8[§a+§8] §7§7Spieler §8| §7Alice");
		// No output line ends with Bob, which rules out the "...§7Bob" join and leave lines, while
		// Alice's own join is still announced.
		assertFalse(s.out().contains("Bob\n"));
	}

	@Test
	void teamChatMarkersAndTheFirstSpaceAreRemoved() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice Chat.Team Support.Team", "join Bob", "chat Alice @team a", "chat Alice @Team b", "chat Alice @T c",
					"chat Alice x @t y", "chat Alice hi all", "chat Bob @t psst");
			String team = "[Alice] §2TeamChat §8| §2Alice §8»§7 ";
			// All three spellings of the marker work. A marker inside the text is cut together
			// with the space after it ("x @t y" gives "x y"). Bob lacks Chat.Team, so "@t psst"
			// goes out as plain chat.
			s.assertShows(team + "a", team + "b", team + "c", team + "x y", "[Bob] §7Spieler §8| §7Alice §8»§7 hi all",
					"[Alice] §7Spieler §8| §7Bob §8»§7 @t psst");
			assertFalse(s.out().contains("[Bob] §2TeamChat"));
		}
	}

	@Test
	void commandsRefuseArgumentsTheConsoleAndMissingPermissions() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice Chat.Bold", "join Bob", "chat Alice /b x", "chat Bob /b", "chat Bob /sup", "chat Bob /support Alice",
					"b", "sup", "support");
			s.assertShows("[Alice] §9Server §6» §7Nutze /b");
			// Bob lacks the permission for /b, /sup and /support. The console's b, sup and support
			// each get the in-game-only line, which has no "[NAME]".
			assertEquals(3, s.out().lines().filter("[Bob] §9Server §6» §7§7Du hast dafür keine Rechte"::equals).count());
			assertEquals(3, s.out().lines().filter("§9Server §6» §7§cDieser Command kann man nur In-Game benutzen"::equals).count());
			assertFalse(s.out().contains("Du schreibst nun"));
		}
	}

	@Test
	void watchingRefusesUnknownNamesAndSupporters() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			s.run("join Alice server.support support.support", "join Carol support.support", "chat Alice /sup Nobody",
					"chat Alice /support Nobody", "chat Alice /sup Carol");
			// The usage text names the command as it was typed, and Carol's support.support makes
			// her someone who cannot be watched.
			s.assertShows("[Alice] §9Server §6» §7§7Spieler nicht gefunden, Nutze /sup [Spieler]",
					"[Alice] §9Server §6» §7§7Spieler nicht gefunden, Nutze /support [Spieler]",
					"[Alice] §9Server §6» §7§7Du kannst kein Supporter beobachten");
			assertEquals(GameMode.SURVIVAL, s.player("Alice").getGameMode());
			assertEquals(SPAWN, s.player("Alice").getLocation().toString());
		}
	}

	@Test
	void leavingSupportReturnsToThePlaceSavedOnEntering() throws Exception {
		try (TestServer s = TestServer.firstStart()) {
			Player alice = s.run("join Alice server.support support.support", "join Bob", "chat Alice /sup Bob", "chat Alice /sup Bob").player("Alice");
			// The saved entry holds the coordinates, yaw, pitch and world name as separate keys,
			// taken from the spawn where Alice started watching.
			assertEquals(Map.of("X", 0.0, "Y", 64.0, "Z", 0.0, "Yaw", 0.0, "Pitch", 0.0, "World", "world"), TestServer.yaml("locations.yml").get("Alice"));
			s.run("chat Alice /sup");
			assertEquals(SPAWN, alice.getLocation().toString());
			s.run("chat Alice /support Bob");
			assertEquals(GameMode.SPECTATOR, alice.getGameMode());
			s.run("chat Alice /support Bob");
			s.assertShows("[Alice] §9Server §6» §7§7Du beobachtest Bob nun nicht mehr");
			assertEquals(GameMode.SURVIVAL, alice.getGameMode());
			// Stopping the watch returns Alice to the spot saved when she started it.
			assertEquals(SPAWN, alice.getLocation().toString());
		}
	}
}
