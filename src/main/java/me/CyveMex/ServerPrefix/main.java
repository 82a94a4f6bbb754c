/*
 * Loads rank, tablist and message texts from the plugin config, turns their & codes into Minecraft
 * formatting, and applies them to players through one shared scoreboard. The static fields read
 * raw strings from Config.cfg when the class is initialised. onEnable translates each one into its
 * paired display field, registers one scoreboard team per rank, registers commands and listeners,
 * and creates the data files on first start. setPrefix maps a player's first matching Prefix.*
 * permission to a team and a chat display name. Tasks scheduled from the join, quit and chat
 * handlers call it. The join and quit tasks then resend the tablist header and footer to everyone,
 * with an online count that leaves out players in support.
 */
package me.CyveMex.ServerPrefix;

import java.io.File;
import java.util.ArrayList;

import me.CyveMex.ServerPrefix.commands.COMMAND_b;
import me.CyveMex.ServerPrefix.commands.COMMAND_sup;
import me.CyveMex.ServerPrefix.commands.COMMAND_support;
import me.CyveMex.ServerPrefix.listener.JoinAndLeave;
import me.CyveMex.ServerPrefix.utils.Chat;
import me.CyveMex.ServerPrefix.utils.Config;
import me.CyveMex.ServerPrefix.utils.Tablist;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Plugin entry point and event listener in one object. Bukkit creates the instance and calls
 * onEnable. onEnable registers this same object as a listener, which is how the join, quit and
 * chat handlers below receive their events.
 */
public class main extends JavaPlugin implements Listener{
	

	/**
	 * These initialisers run when the class is initialised, before onEnable, so Config.cfg must
	 * already be loaded at that point. A missing key gives null; onEnable skips it, and the paired
	 * display field keeps its empty default. A value that is not a String fails the cast while the
	 * class loads. Each *Color field holds the untranslated source, and the field after it holds
	 * the translated result.
	 */
	public static String prefixColor = (String) Config.cfg.get("Prefix");
	public static String prefix = "";
	public static String ChatSuffixColor = (String) Config.cfg.get("ChatSuffix");
	public static String ChatSuffix = "";
	public static String TeamChatPrefixColor = (String) Config.cfg.get("TeamChatPrefix");
	public static String TeamChatPrefix = "";
	public static String TeamChatSuffixColor = (String) Config.cfg.get("TeamChatSuffix");
	public static String TeamChatSuffix = "";
	public static String JoinPrefixColor = (String) Config.cfg.get("JoinPrefix");
	public static String JoinPrefix = "";
	public static String LeavePrefixColor = (String) Config.cfg.get("LeavePrefix");
	public static String LeavePrefix = "";
	
	/**
	 * Header and footer templates for the tablist. Besides formatting codes they may contain the
	 * words ONLINE, MAX, PLAYER and DISPLAYNAME, which onJoin and onQuit replace each time they
	 * send the tablist.
	 */
	public static String headerColor = (String) Config.cfg.get("TablistHeader");
	public static String header = "";
	public static String footerColor = (String) Config.cfg.get("TablistFooter");
	public static String footer = "";
	
	/**
	 * Per-rank tablist prefixes. onEnable copies each translated value onto the scoreboard team of
	 * the same rank, and the client shows it in front of every member's name.
	 */
	public static String OwnerTablistColor = (String) Config.cfg.get("OwnerTablist");
 	public static String OwnerTablist = "";
 	public static String AdminTablistColor = (String) Config.cfg.get("AdminTablist");
 	public static String AdminTablist = "";
 	public static String DevTablistColor = (String) Config.cfg.get("DevTablist");
 	public static String DevTablist = "";
 	public static String ModTablistColor = (String) Config.cfg.get("ModTablist");
 	public static String ModTablist = "";
 	public static String SrBuilderTablistColor = (String) Config.cfg.get("SrBuilderTablist");
 	public static String SrBuilderTablist = "";
 	public static String SupTablistColor = (String) Config.cfg.get("SupTablist");
 	public static String SupTablist = "";
 	public static String BuilderTablistColor = (String) Config.cfg.get("BuilderTablist");
 	public static String BuilderTablist = "";
 	public static String JrSupTablistColor = (String) Config.cfg.get("JrSupTablist");
 	public static String JrSupTablist = "";
 	public static String JrBuilderTablistColor = (String) Config.cfg.get("JrBuilderTablist");
 	public static String JrBuilderTablist = "";
 	public static String FreundTablistColor = (String) Config.cfg.get("FreundTablist");
 	public static String FreundTablist = "";
 	public static String YoutuberPlusTablistColor = (String) Config.cfg.get("YoutuberPlusTablist");
 	public static String YoutuberPlusTablist = "";
 	public static String YoutuberTablistColor = (String) Config.cfg.get("YoutuberTablist");
 	public static String YoutuberTablist = "";
 	public static String LegendeTablistColor = (String) Config.cfg.get("LegendeTablist");
 	public static String LegendeTablist = ""; 	
 	public static String UltraTablistColor = (String) Config.cfg.get("UltraTablist");
 	public static String UltraTablist = "";
 	public static String PremiumTablistColor = (String) Config.cfg.get("PremiumTablist");
 	public static String PremiumTablist = "";
 	public static String SpielerTablistColor = (String) Config.cfg.get("SpielerTablist");
 	public static String SpielerTablist = "";
 	

	/**
	 * Per-rank chat prefixes. setPrefix puts the prefix for the player's rank directly in front of
	 * the player name to form the display name.
	 */
	public static String OwnerChatColor = (String) Config.cfg.get("OwnerChat");
 	public static String OwnerChat = "";
 	public static String AdminChatColor = (String) Config.cfg.get("AdminChat");
 	public static String AdminChat = "";
 	public static String DevChatColor = (String) Config.cfg.get("DevChat");
 	public static String DevChat = "";
 	public static String ModChatColor = (String) Config.cfg.get("ModChat");
 	public static String ModChat = "";
 	public static String SrBuilderChatColor = (String) Config.cfg.get("SrBuilderChat");
 	public static String SrBuilderChat = "";
 	public static String SupChatColor = (String) Config.cfg.get("SupChat");
 	public static String SupChat = "";
 	public static String BuilderChatColor = (String) Config.cfg.get("BuilderChat");
 	public static String BuilderChat = "";
 	public static String JrSupChatColor = (String) Config.cfg.get("JrSupChat");
 	public static String JrSupChat = "";
 	public static String JrBuilderChatColor = (String) Config.cfg.get("JrBuilderChat");
 	public static String JrBuilderChat = "";
 	public static String FreundChatColor = (String) Config.cfg.get("FreundChat");
 	public static String FreundChat = "";
 	public static String YoutuberPlusChatColor = (String) Config.cfg.get("YoutuberPlusChat");
 	public static String YoutuberPlusChat = "";
 	public static String YoutuberChatColor = (String) Config.cfg.get("YoutuberChat");
 	public static String YoutuberChat = "";
 	public static String LegendeChatColor = (String) Config.cfg.get("LegendeChat");
 	public static String LegendeChat = ""; 	
 	public static String UltraChatColor = (String) Config.cfg.get("UltraChat");
 	public static String UltraChat = "";
 	public static String PremiumChatColor = (String) Config.cfg.get("PremiumChat");
 	public static String PremiumChat = "";
 	public static String SpielerChatColor = (String) Config.cfg.get("SpielerChat");
 	public static String SpielerChat = "";
 	
 	/**
 	 * support holds players who are hidden from the online count in the tablist. Both lists
 	 * are static and shared with the command classes.
 	 */
 	public static ArrayList<Player> bold = new ArrayList<Player>();
 	public static ArrayList<Player> support = new ArrayList<Player>();
 	
	/**
	 * Both are public and static, so any class that reads them before onEnable gets the message
	 * body without the prefix.
	 */
	public static String noperm = prefix + "§7Du hast dafür keine Rechte";
	public static String nocons = prefix + "§cDieser Command kann man nur In-Game benutzen";
	
	/**
	 * Relative path, resolved against the server's working directory. onEnable creates it before
	 * the files inside it.
	 */
	public File ordner = new File("plugins/ServerPrefix/");
	
	public static int online = 0;
	/**
	 * The one scoreboard that holds every rank team. It is created in onEnable, and setPrefix,
	 * onJoin and onQuit all read it, so none of them may run before onEnable has finished building
	 * it.
	 */
	Scoreboard sb;
		
 	/**
 	 * Translates every config text first, because the scoreboard teams below take their prefixes
 	 * from the translated tablist fields. After that it registers commands and listeners and
 	 * creates any missing files.
 	 */
 	@Override
	public void onEnable() {		
 		
 		//Prefix
 		if (prefixColor != null) {
 			// Turns &-codes with a lowercase hex digit into section-sign codes. Traced example:
 			// "&6Server &e>> &r" becomes "§6Server §e>> &r" here, then "§6Server §e» &r" after the
 			// arrow step, and "§6Server §e» §r" after the &r step.
 			prefix = prefixColor.replaceAll("(&([a-f0-9]))", "§$2");
 			// Only the codes handled in this block become formatting: lowercase 0-9 and a-f
 			// colours, plus m, l, r and k. Any other code, such as &o, &n or an uppercase &A,
 			// stays in the text exactly as typed.
 			prefix = prefix.replaceAll(">>", "»");
 			prefix = prefix.replaceAll("<<", "«");
 			// A ChatColor constant prints as the section sign followed by its code letter, so
 			// concatenating it with "" yields the same §m, §l, §r or §k form as the colour pass
 			// above.
 			prefix = prefix.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			prefix = prefix.replaceAll("&l", ChatColor.BOLD + "");
 			prefix = prefix.replaceAll("&r", ChatColor.RESET + "");
 			prefix = prefix.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		// noperm and nocons were built before prefix was read, so it is put in front of them here.
 		noperm = prefix + noperm;
 		nocons = prefix + nocons;
 		//ChatSuffix
 		if (ChatSuffixColor != null) {
 			// The same seven steps as for prefix. If ChatSuffix is missing from the config, the
 			// result stays the empty string.
 			ChatSuffix = ChatSuffixColor.replaceAll("(&([a-f0-9]))", "§$2");
 			ChatSuffix = ChatSuffix.replaceAll(">>", "»");
 			ChatSuffix = ChatSuffix.replaceAll("<<", "«");
 			ChatSuffix = ChatSuffix.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			ChatSuffix = ChatSuffix.replaceAll("&l", ChatColor.BOLD + "");
 			ChatSuffix = ChatSuffix.replaceAll("&r", ChatColor.RESET + "");
 			ChatSuffix = ChatSuffix.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//TeamChatPrefix
 		if (TeamChatPrefixColor != null) {
 			// The same translation for the team chat prefix. A missing key leaves the empty
 			// default.
 			TeamChatPrefix = TeamChatPrefixColor.replaceAll("(&([a-f0-9]))", "§$2");
 			TeamChatPrefix = TeamChatPrefix.replaceAll(">>", "»");
 			TeamChatPrefix = TeamChatPrefix.replaceAll("<<", "«");
 			TeamChatPrefix = TeamChatPrefix.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			TeamChatPrefix = TeamChatPrefix.replaceAll("&l", ChatColor.BOLD + "");
 			TeamChatPrefix = TeamChatPrefix.replaceAll("&r", ChatColor.RESET + "");
 			TeamChatPrefix = TeamChatPrefix.replaceAll("&k", ChatColor.MAGIC + "");
 		}		
 		//TeamChatSuffix
 		if (TeamChatSuffixColor != null) {
 			// The same translation for the team chat suffix.
 			TeamChatSuffix = TeamChatSuffixColor.replaceAll("(&([a-f0-9]))", "§$2");
 			TeamChatSuffix = TeamChatSuffix.replaceAll(">>", "»");
 			TeamChatSuffix = TeamChatSuffix.replaceAll("<<", "«");
 			TeamChatSuffix = TeamChatSuffix.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			TeamChatSuffix = TeamChatSuffix.replaceAll("&l", ChatColor.BOLD + "");
 			TeamChatSuffix = TeamChatSuffix.replaceAll("&r", ChatColor.RESET + "");
 			TeamChatSuffix = TeamChatSuffix.replaceAll("&k", ChatColor.MAGIC + "");
 		}		
 		//JoinPrefix
 		if (JoinPrefixColor != null) {
 			// JoinPrefix is joined to the player's display name in the join broadcast with nothing
 			// in between, so any space or separator has to be part of the configured text.
 			JoinPrefix = JoinPrefixColor.replaceAll("(&([a-f0-9]))", "§$2");
 			JoinPrefix = JoinPrefix.replaceAll(">>", "»");
 			JoinPrefix = JoinPrefix.replaceAll("<<", "«");
 			JoinPrefix = JoinPrefix.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			JoinPrefix = JoinPrefix.replaceAll("&l", ChatColor.BOLD + "");
 			JoinPrefix = JoinPrefix.replaceAll("&r", ChatColor.RESET + "");
 			JoinPrefix = JoinPrefix.replaceAll("&k", ChatColor.MAGIC + "");
 		}	
 		//LeavePrefix
 		if (LeavePrefixColor != null) {
 			// The same translation for the leave text. A missing key leaves the empty default.
 			LeavePrefix = LeavePrefixColor.replaceAll("(&([a-f0-9]))", "§$2");
 			LeavePrefix = LeavePrefix.replaceAll(">>", "»");
 			LeavePrefix = LeavePrefix.replaceAll("<<", "«");
 			LeavePrefix = LeavePrefix.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			LeavePrefix = LeavePrefix.replaceAll("&l", ChatColor.BOLD + "");
 			LeavePrefix = LeavePrefix.replaceAll("&r", ChatColor.RESET + "");
 			LeavePrefix = LeavePrefix.replaceAll("&k", ChatColor.MAGIC + "");
 		}	
 			
 		
 		//Tablist
 		//Header
 		if (headerColor != null) {
 			// Only formatting and arrows change here. The words ONLINE, MAX, PLAYER and
 			// DISPLAYNAME survive this pass untouched and are filled in each time the tablist is
 			// sent.
 			header = headerColor.replaceAll("(&([a-f0-9]))", "§$2");
 			header = header.replaceAll(">>", "»");
 			header = header.replaceAll("<<", "«");
 			header = header.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			header = header.replaceAll("&l", ChatColor.BOLD + "");
 			header = header.replaceAll("&r", ChatColor.RESET + "");
 			header = header.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Footer
 		if (footerColor != null) {
 			// The footer is translated exactly like the header and takes the same placeholder
 			// words.
 			footer = footerColor.replaceAll("(&([a-f0-9]))", "§$2");
 			footer = footer.replaceAll(">>", "»");
 			footer = footer.replaceAll("<<", "«");
 			footer = footer.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			footer = footer.replaceAll("&l", ChatColor.BOLD + "");
 			footer = footer.replaceAll("&r", ChatColor.RESET + "");
 			footer = footer.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Gruppen
 		//Owner
 		if (OwnerTablistColor != null) {
 			// The tablist prefixes of all sixteen ranks follow, in the same order as the teams
 			// registered below. Any prefix left empty by a missing key gives that team no visible
 			// prefix.
 			OwnerTablist = OwnerTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			OwnerTablist = OwnerTablist.replaceAll(">>", "»");
 			OwnerTablist = OwnerTablist.replaceAll("<<", "«");
 			OwnerTablist = OwnerTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			OwnerTablist = OwnerTablist.replaceAll("&l", ChatColor.BOLD + "");
 			OwnerTablist = OwnerTablist.replaceAll("&r", ChatColor.RESET + "");
 			OwnerTablist = OwnerTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Admin
 		if (AdminTablistColor != null) {
 			// The same translation for the Admin tablist prefix, and likewise for each rank down
 			// to Spieler.
 			AdminTablist = AdminTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			AdminTablist = AdminTablist.replaceAll(">>", "»");
 			AdminTablist = AdminTablist.replaceAll("<<", "«");
 			AdminTablist = AdminTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			AdminTablist = AdminTablist.replaceAll("&l", ChatColor.BOLD + "");
 			AdminTablist = AdminTablist.replaceAll("&r", ChatColor.RESET + "");
 			AdminTablist = AdminTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Dev
 		if (DevTablistColor != null) {
 			DevTablist = DevTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			DevTablist = DevTablist.replaceAll(">>", "»");
 			DevTablist = DevTablist.replaceAll("<<", "«");
 			DevTablist = DevTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			DevTablist = DevTablist.replaceAll("&l", ChatColor.BOLD + "");
 			DevTablist = DevTablist.replaceAll("&r", ChatColor.RESET + "");
 			DevTablist = DevTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Mod
 		if (ModTablistColor != null) {
 			ModTablist = ModTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			ModTablist = ModTablist.replaceAll(">>", "»");
 			ModTablist = ModTablist.replaceAll("<<", "«");
 			ModTablist = ModTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			ModTablist = ModTablist.replaceAll("&l", ChatColor.BOLD + "");
 			ModTablist = ModTablist.replaceAll("&r", ChatColor.RESET + "");
 			ModTablist = ModTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//SrBuilder
 		if (SrBuilderTablistColor != null) {
 			SrBuilderTablist = SrBuilderTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			SrBuilderTablist = SrBuilderTablist.replaceAll(">>", "»");
 			SrBuilderTablist = SrBuilderTablist.replaceAll("<<", "«");
 			SrBuilderTablist = SrBuilderTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			SrBuilderTablist = SrBuilderTablist.replaceAll("&l", ChatColor.BOLD + "");
 			SrBuilderTablist = SrBuilderTablist.replaceAll("&r", ChatColor.RESET + "");
 			SrBuilderTablist = SrBuilderTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Sup
 		if (SupTablistColor != null) {
 			// The Sup prefix becomes the prefix of team 0040Sup below.
 			SupTablist = SupTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			SupTablist = SupTablist.replaceAll(">>", "»");
 			SupTablist = SupTablist.replaceAll("<<", "«");
 			SupTablist = SupTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			SupTablist = SupTablist.replaceAll("&l", ChatColor.BOLD + "");
 			SupTablist = SupTablist.replaceAll("&r", ChatColor.RESET + "");
 			SupTablist = SupTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Builder
 		if (BuilderTablistColor != null) {
 			BuilderTablist = BuilderTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			BuilderTablist = BuilderTablist.replaceAll(">>", "»");
 			BuilderTablist = BuilderTablist.replaceAll("<<", "«");
 			BuilderTablist = BuilderTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			BuilderTablist = BuilderTablist.replaceAll("&l", ChatColor.BOLD + "");
 			BuilderTablist = BuilderTablist.replaceAll("&r", ChatColor.RESET + "");
 			BuilderTablist = BuilderTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//JrSup
 		if (JrSupTablistColor != null) {
 			JrSupTablist = JrSupTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			JrSupTablist = JrSupTablist.replaceAll(">>", "»");
 			JrSupTablist = JrSupTablist.replaceAll("<<", "«");
 			JrSupTablist = JrSupTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			JrSupTablist = JrSupTablist.replaceAll("&l", ChatColor.BOLD + "");
 			JrSupTablist = JrSupTablist.replaceAll("&r", ChatColor.RESET + "");
 			JrSupTablist = JrSupTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//JrBuilder
 		if (JrBuilderTablistColor != null) {
 			JrBuilderTablist = JrBuilderTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			JrBuilderTablist = JrBuilderTablist.replaceAll(">>", "»");
 			JrBuilderTablist = JrBuilderTablist.replaceAll("<<", "«");
 			JrBuilderTablist = JrBuilderTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			JrBuilderTablist = JrBuilderTablist.replaceAll("&l", ChatColor.BOLD + "");
 			JrBuilderTablist = JrBuilderTablist.replaceAll("&r", ChatColor.RESET + "");
 			JrBuilderTablist = JrBuilderTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Freund
 		if (FreundTablistColor != null) {
 			FreundTablist = FreundTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			FreundTablist = FreundTablist.replaceAll(">>", "»");
 			FreundTablist = FreundTablist.replaceAll("<<", "«");
 			FreundTablist = FreundTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			FreundTablist = FreundTablist.replaceAll("&l", ChatColor.BOLD + "");
 			FreundTablist = FreundTablist.replaceAll("&r", ChatColor.RESET + "");
 			FreundTablist = FreundTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//YoutuberPlus
 		if (YoutuberPlusTablistColor != null) {
 			YoutuberPlusTablist = YoutuberPlusTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			YoutuberPlusTablist = YoutuberPlusTablist.replaceAll(">>", "»");
 			YoutuberPlusTablist = YoutuberPlusTablist.replaceAll("<<", "«");
 			YoutuberPlusTablist = YoutuberPlusTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			YoutuberPlusTablist = YoutuberPlusTablist.replaceAll("&l", ChatColor.BOLD + "");
 			YoutuberPlusTablist = YoutuberPlusTablist.replaceAll("&r", ChatColor.RESET + "");
 			YoutuberPlusTablist = YoutuberPlusTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Youtuber
 		if (YoutuberTablistColor != null) {
 			YoutuberTablist = YoutuberTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			YoutuberTablist = YoutuberTablist.replaceAll(">>", "»");
 			YoutuberTablist = YoutuberTablist.replaceAll("<<", "«");
 			YoutuberTablist = YoutuberTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			YoutuberTablist = YoutuberTablist.replaceAll("&l", ChatColor.BOLD + "");
 			YoutuberTablist = YoutuberTablist.replaceAll("&r", ChatColor.RESET + "");
 			YoutuberTablist = YoutuberTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Legende
 		if (LegendeTablistColor != null) {
 			LegendeTablist = LegendeTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			LegendeTablist = LegendeTablist.replaceAll(">>", "»");
 			LegendeTablist = LegendeTablist.replaceAll("<<", "«");
 			LegendeTablist = LegendeTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			LegendeTablist = LegendeTablist.replaceAll("&l", ChatColor.BOLD + "");
 			LegendeTablist = LegendeTablist.replaceAll("&r", ChatColor.RESET + "");
 			LegendeTablist = LegendeTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Ultra
 		if (UltraTablistColor != null) {
 			UltraTablist = UltraTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			UltraTablist = UltraTablist.replaceAll(">>", "»");
 			UltraTablist = UltraTablist.replaceAll("<<", "«");
 			UltraTablist = UltraTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			UltraTablist = UltraTablist.replaceAll("&l", ChatColor.BOLD + "");
 			UltraTablist = UltraTablist.replaceAll("&r", ChatColor.RESET + "");
 			UltraTablist = UltraTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Premium
 		if (PremiumTablistColor != null) {
 			PremiumTablist = PremiumTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			PremiumTablist = PremiumTablist.replaceAll(">>", "»");
 			PremiumTablist = PremiumTablist.replaceAll("<<", "«");
 			PremiumTablist = PremiumTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			PremiumTablist = PremiumTablist.replaceAll("&l", ChatColor.BOLD + "");
 			PremiumTablist = PremiumTablist.replaceAll("&r", ChatColor.RESET + "");
 			PremiumTablist = PremiumTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Spieler
 		if (SpielerTablistColor != null) {
 			// Spieler is the fallback rank that setPrefix uses for players without any Prefix.*
 			// permission, so this prefix is the one most players see.
 			SpielerTablist = SpielerTablistColor.replaceAll("(&([a-f0-9]))", "§$2");
 			SpielerTablist = SpielerTablist.replaceAll(">>", "»");
 			SpielerTablist = SpielerTablist.replaceAll("<<", "«");
 			SpielerTablist = SpielerTablist.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			SpielerTablist = SpielerTablist.replaceAll("&l", ChatColor.BOLD + "");
 			SpielerTablist = SpielerTablist.replaceAll("&r", ChatColor.RESET + "");
 			SpielerTablist = SpielerTablist.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		
 		//ChatPrefixe
 		//Owner
 		if (OwnerChatColor != null) {
 			// Chat prefixes of the same sixteen ranks. setPrefix concatenates them with the player
 			// name with no separator, so the configured text must carry any trailing space or
 			// colour for the name.
 			OwnerChat = OwnerChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			OwnerChat = OwnerChat.replaceAll(">>", "»");
 			OwnerChat = OwnerChat.replaceAll("<<", "«");
 			OwnerChat = OwnerChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			OwnerChat = OwnerChat.replaceAll("&l", ChatColor.BOLD + "");
 			OwnerChat = OwnerChat.replaceAll("&r", ChatColor.RESET + "");
 			OwnerChat = OwnerChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Admin
 		if (AdminChatColor != null) {
 			AdminChat = AdminChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			AdminChat = AdminChat.replaceAll(">>", "»");
 			AdminChat = AdminChat.replaceAll("<<", "«");
 			AdminChat = AdminChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			AdminChat = AdminChat.replaceAll("&l", ChatColor.BOLD + "");
 			AdminChat = AdminChat.replaceAll("&r", ChatColor.RESET + "");
 			AdminChat = AdminChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Dev
 		if (DevChatColor != null) {
 			DevChat = DevChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			DevChat = DevChat.replaceAll(">>", "»");
 			DevChat = DevChat.replaceAll("<<", "«");
 			DevChat = DevChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			DevChat = DevChat.replaceAll("&l", ChatColor.BOLD + "");
 			DevChat = DevChat.replaceAll("&r", ChatColor.RESET + "");
 			DevChat = DevChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Mod
 		if (ModChatColor != null) {
 			ModChat = ModChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			ModChat = ModChat.replaceAll(">>", "»");
 			ModChat = ModChat.replaceAll("<<", "«");
 			ModChat = ModChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			ModChat = ModChat.replaceAll("&l", ChatColor.BOLD + "");
 			ModChat = ModChat.replaceAll("&r", ChatColor.RESET + "");
 			ModChat = ModChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//SrBuilder
 		if (SrBuilderChatColor != null) {
 			SrBuilderChat = SrBuilderChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			SrBuilderChat = SrBuilderChat.replaceAll(">>", "»");
 			SrBuilderChat = SrBuilderChat.replaceAll("<<", "«");
 			SrBuilderChat = SrBuilderChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			SrBuilderChat = SrBuilderChat.replaceAll("&l", ChatColor.BOLD + "");
 			SrBuilderChat = SrBuilderChat.replaceAll("&r", ChatColor.RESET + "");
 			SrBuilderChat = SrBuilderChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Sup
 		if (SupChatColor != null) {
 			// The same translation for the Sup chat prefix, used in setPrefix for players whose
 			// highest match is Prefix.Sup.
 			SupChat = SupChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			SupChat = SupChat.replaceAll(">>", "»");
 			SupChat = SupChat.replaceAll("<<", "«");
 			SupChat = SupChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			SupChat = SupChat.replaceAll("&l", ChatColor.BOLD + "");
 			SupChat = SupChat.replaceAll("&r", ChatColor.RESET + "");
 			SupChat = SupChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Builder
 		if (BuilderChatColor != null) {
 			BuilderChat = BuilderChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			BuilderChat = BuilderChat.replaceAll(">>", "»");
 			BuilderChat = BuilderChat.replaceAll("<<", "«");
 			BuilderChat = BuilderChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			BuilderChat = BuilderChat.replaceAll("&l", ChatColor.BOLD + "");
 			BuilderChat = BuilderChat.replaceAll("&r", ChatColor.RESET + "");
 			BuilderChat = BuilderChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//JrSup
 		if (JrSupChatColor != null) {
 			JrSupChat = JrSupChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			JrSupChat = JrSupChat.replaceAll(">>", "»");
 			JrSupChat = JrSupChat.replaceAll("<<", "«");
 			JrSupChat = JrSupChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			JrSupChat = JrSupChat.replaceAll("&l", ChatColor.BOLD + "");
 			JrSupChat = JrSupChat.replaceAll("&r", ChatColor.RESET + "");
 			JrSupChat = JrSupChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//JrBuilder
 		if (JrBuilderChatColor != null) {
 			JrBuilderChat = JrBuilderChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			JrBuilderChat = JrBuilderChat.replaceAll(">>", "»");
 			JrBuilderChat = JrBuilderChat.replaceAll("<<", "«");
 			JrBuilderChat = JrBuilderChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			JrBuilderChat = JrBuilderChat.replaceAll("&l", ChatColor.BOLD + "");
 			JrBuilderChat = JrBuilderChat.replaceAll("&r", ChatColor.RESET + "");
 			JrBuilderChat = JrBuilderChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Freund
 		if (FreundChatColor != null) {
 			FreundChat = FreundChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			FreundChat = FreundChat.replaceAll(">>", "»");
 			FreundChat = FreundChat.replaceAll("<<", "«");
 			FreundChat = FreundChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			FreundChat = FreundChat.replaceAll("&l", ChatColor.BOLD + "");
 			FreundChat = FreundChat.replaceAll("&r", ChatColor.RESET + "");
 			FreundChat = FreundChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//YoutuberPlus
 		if (YoutuberPlusChatColor != null) {
 			YoutuberPlusChat = YoutuberPlusChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			YoutuberPlusChat = YoutuberPlusChat.replaceAll(">>", "»");
 			YoutuberPlusChat = YoutuberPlusChat.replaceAll("<<", "«");
 			YoutuberPlusChat = YoutuberPlusChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			YoutuberPlusChat = YoutuberPlusChat.replaceAll("&l", ChatColor.BOLD + "");
 			YoutuberPlusChat = YoutuberPlusChat.replaceAll("&r", ChatColor.RESET + "");
 			YoutuberPlusChat = YoutuberPlusChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Youtuber
 		if (YoutuberChatColor != null) {
 			YoutuberChat = YoutuberChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			YoutuberChat = YoutuberChat.replaceAll(">>", "»");
 			YoutuberChat = YoutuberChat.replaceAll("<<", "«");
 			YoutuberChat = YoutuberChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			YoutuberChat = YoutuberChat.replaceAll("&l", ChatColor.BOLD + "");
 			YoutuberChat = YoutuberChat.replaceAll("&r", ChatColor.RESET + "");
 			YoutuberChat = YoutuberChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Legende
 		if (LegendeChatColor != null) {
 			LegendeChat = LegendeChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			LegendeChat = LegendeChat.replaceAll(">>", "»");
 			LegendeChat = LegendeChat.replaceAll("<<", "«");
 			LegendeChat = LegendeChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			LegendeChat = LegendeChat.replaceAll("&l", ChatColor.BOLD + "");
 			LegendeChat = LegendeChat.replaceAll("&r", ChatColor.RESET + "");
 			LegendeChat = LegendeChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Ultra
 		if (UltraChatColor != null) {
 			UltraChat = UltraChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			UltraChat = UltraChat.replaceAll(">>", "»");
 			UltraChat = UltraChat.replaceAll("<<", "«");
 			UltraChat = UltraChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			UltraChat = UltraChat.replaceAll("&l", ChatColor.BOLD + "");
 			UltraChat = UltraChat.replaceAll("&r", ChatColor.RESET + "");
 			UltraChat = UltraChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Premium
 		if (PremiumChatColor != null) {
 			PremiumChat = PremiumChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			PremiumChat = PremiumChat.replaceAll(">>", "»");
 			PremiumChat = PremiumChat.replaceAll("<<", "«");
 			PremiumChat = PremiumChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			PremiumChat = PremiumChat.replaceAll("&l", ChatColor.BOLD + "");
 			PremiumChat = PremiumChat.replaceAll("&r", ChatColor.RESET + "");
 			PremiumChat = PremiumChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 		//Spieler
 		if (SpielerChatColor != null) {
 			// The Spieler chat prefix is used for every player who matches none of the listed
 			// permissions.
 			SpielerChat = SpielerChatColor.replaceAll("(&([a-f0-9]))", "§$2");
 			SpielerChat = SpielerChat.replaceAll(">>", "»");
 			SpielerChat = SpielerChat.replaceAll("<<", "«");
 			SpielerChat = SpielerChat.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
 			SpielerChat = SpielerChat.replaceAll("&l", ChatColor.BOLD + "");
 			SpielerChat = SpielerChat.replaceAll("&r", ChatColor.RESET + "");
 			SpielerChat = SpielerChat.replaceAll("&k", ChatColor.MAGIC + "");
 		}
 				
 		
        // Listener
     	getServer().getPluginManager().registerEvents(this, this);
     	//Scoreboard
     	sb = Bukkit.getScoreboardManager().getNewScoreboard();
     	
     	// Team names start with zero-padded numbers because the client sorts the tablist by team
     	// name. As a result 0000Owner is listed first, 0012Dev falls between 0010Admin and
     	// 0020Mod, and 1000Spieler comes last. registerNewTeam rejects a name already in use, but
     	// sb is a fresh scoreboard on each enable, so these names cannot clash.
     	Team Owner = sb.registerNewTeam("0000Owner");
     	Team Admin = sb.registerNewTeam("0010Admin");
    	Team Dev = sb.registerNewTeam("0012Dev");
    	Team Mod = sb.registerNewTeam("0020Mod");
    	Team SrBuilder = sb.registerNewTeam("0030SrBuilder");
    	Team Sup = sb.registerNewTeam("0040Sup");
    	Team Builder = sb.registerNewTeam("0050Builder");
    	Team JrSup = sb.registerNewTeam("0060JrSup");
    	Team JrBuilder = sb.registerNewTeam("0070JrBuilder");
    	Team Freund = sb.registerNewTeam("0080Freund");
    	Team YTPlus = sb.registerNewTeam("0090YtPlus");
    	Team Youtuber = sb.registerNewTeam("0100Youtuber");
    	Team Legende = sb.registerNewTeam("0110Legende");
    	Team Ultra = sb.registerNewTeam("0120Ultra");
    	Team Premium = sb.registerNewTeam("0130Premium");
    	// This is the team for the fallback rank. It must exist because the else branch in
    	// setPrefix always picks it.
    	Team Spieler = sb.registerNewTeam("1000Spieler");
    	
    	// Prefixes are copied onto the teams only here, so a changed config reaches the teams only
    	// after the plugin is enabled again.
    	Owner.setPrefix(OwnerTablist);
    	Admin.setPrefix(AdminTablist);
    	Dev.setPrefix(DevTablist);
    	Mod.setPrefix(ModTablist);
    	SrBuilder.setPrefix(SrBuilderTablist);
    	Sup.setPrefix(SupTablist);
    	Builder.setPrefix(BuilderTablist);
    	JrSup.setPrefix(JrSupTablist);
    	JrBuilder.setPrefix(JrBuilderTablist);
    	Freund.setPrefix(FreundTablist);
    	YTPlus.setPrefix(YoutuberPlusTablist);
    	Youtuber.setPrefix(YoutuberTablist);
    	Legende.setPrefix(LegendeTablist);
    	Ultra.setPrefix(UltraTablist);
    	Premium.setPrefix(PremiumTablist);
    	Spieler.setPrefix(SpielerTablist);
    	
        Bukkit.getConsoleSender().sendMessage("o-----------[Server Prefix]-----------o");
        Bukkit.getConsoleSender().sendMessage("|   Server Prefix Plugin aktiviert!   |");
        Bukkit.getConsoleSender().sendMessage("|       Plugin by ExampleAuthor       |");
        Bukkit.getConsoleSender().sendMessage("o-------------------------------------o");
        
        // Commands and the two extra listeners are registered only after the teams exist.
        registerCommands();
        registerEvents();
        
        // The folder is made first because the createNewFile calls below need their parent
        // directory. mkdir creates only this last directory level.
        if(!ordner.exists()) {
        	ordner.mkdir();
        }
        
        // On first start the config file is created and filled by Config.reset. A server reload
        // follows, so the plugin is loaded again and its static fields are read from the new file
        // instead of the missing one.
        if(!Config.Config.exists()) {
        	// Any exception in these try blocks is dropped. A file that could not be created
        	// therefore stays missing, and the same step runs again at the next enable.
        	try {
				Config.Config.createNewFile();
				Config.reset();
	        	Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "reload");
	        	Bukkit.broadcastMessage("§9Server §6» §eServerPrefix §7Config und Info Dateien Erstellt!");
			} catch (Exception e) { }
        	}
        // Info gets its default content from Config.resetInfo, and no reload follows for it.
        if(!Config.Info.exists()) {
        	try {
        		Config.Info.createNewFile();
        		Config.resetInfo();
			} catch (Exception e) { }
        }
        // Locations is only created as an empty file here.
        if(!Config.Locations.exists()) {
        	try {
				Config.Locations.createNewFile();
			} catch (Exception e) { }
        }
	}
 	
 	//Tablist
 	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
 		
 		
 		// Every online player, the newcomer included, is switched to the shared scoreboard right
 		// away, so the rank teams and their prefixes show for them. The newcomer's own rank is
 		// assigned only in the delayed task.
 		for(Player all : Bukkit.getOnlinePlayers()) {
 			all.setScoreboard(sb);
 		}
 		
 		// Runs one tick (about 50 ms) after the join event, on the main thread.
 		new BukkitRunnable() {
			
			// The task captures the event object e and reads it after the handler has already
			// returned. getPlayer still yields the player who joined.
			@Override
			public void run() {
				
				// setPrefix runs before the header is built and before the join broadcast, so both
				// DISPLAYNAME and the broadcast already include the rank's chat prefix.
				setPrefix(e.getPlayer());
				for(Player all : Bukkit.getOnlinePlayers()) {
					String header;
					String footer;
					// The count is recomputed for each recipient. It starts from all online
					// players and drops one for each player found in support. For example, 12
					// online with 3 of them in support gives ONLINE 9.
					int online = Bukkit.getServer().getOnlinePlayers().size();
					for(Player players : Bukkit.getOnlinePlayers()) {
						if(support.contains(players)) {
							online = online - 1;
						}
					}
					
					// ONLINE is replaced first, then MAX with the server's configured slot count.
					header = main.header.replaceAll("ONLINE", online + "");
					header = header.replaceAll("MAX", Bukkit.getServer().getMaxPlayers() + "");
					// PLAYER and DISPLAYNAME are filled with the joining player, not the
					// recipient, so everyone sees the newcomer's name in the header.
					header = header.replaceAll("PLAYER", e.getPlayer().getName());
					header = header.replaceAll("DISPLAYNAME", e.getPlayer().getDisplayName());
        	            		    
        	    footer = main.footer.replaceAll("ONLINE", online + "");
        	    footer = footer.replaceAll("MAX", Bukkit.getServer().getMaxPlayers() + "");
        	    footer = footer.replaceAll("PLAYER", e.getPlayer().getName());
        	    footer = footer.replaceAll("DISPLAYNAME", e.getPlayer().getDisplayName());
        	    // Each recipient receives the finished strings. Only the count and the joining
        	    // player feed into them, so every recipient gets the same text.
        	    Tablist.sendTablist(all, header, footer);
	                
				}
				e.setJoinMessage(null);
				// The config value is unboxed to boolean, so JoinNachichten has to be present as
				// true or false. Players with Prefix.NoJoinMessage get no broadcast even when join
				// messages are on.
				if((boolean) Config.cfg.get("JoinNachichten") && !e.getPlayer().hasPermission("Prefix.NoJoinMessage")) {	            	    		    
	                
				Bukkit.broadcastMessage(JoinPrefix + e.getPlayer().getDisplayName());
				}
 			}
 		}.runTaskLater(this, 1);
 	}
 	
 	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
 		// As on join, everyone is put back on the shared scoreboard.
 		for(Player all : Bukkit.getOnlinePlayers()) {
 			all.setScoreboard(sb);
 		}
 		
 		// One tick later, so the count and the tablist update are taken after the quit event has
 		// finished.
 		new BukkitRunnable() {
			
			@Override
			public void run() {
				// setPrefix runs for the player who left, reassigning their team and display name
				// from their permissions.
				setPrefix(e.getPlayer());
				for(Player all : Bukkit.getOnlinePlayers()) {
					String header;
					String footer;
					// Header and footer show the same number. As in onJoin, support players are not
					// counted.
					String online = Bukkit.getServer().getOnlinePlayers().stream().filter(players -> !support.contains(players)).count() + "";
					
					// The count string is the same for header and footer, and MAX again comes from
					// the server's slot count.
					header = main.header.replaceAll("ONLINE", online);
					header = header.replaceAll("MAX", Bukkit.getServer().getMaxPlayers() + "");
					// As in onJoin, PLAYER and DISPLAYNAME refer to the player the event is about,
					// here the one who left.
					header = header.replaceAll("PLAYER", e.getPlayer().getName());
					header = header.replaceAll("DISPLAYNAME", e.getPlayer().getDisplayName());
					
					footer = main.footer.replaceAll("ONLINE", online);
					footer = footer.replaceAll("MAX", Bukkit.getServer().getMaxPlayers() + "");
					footer = footer.replaceAll("PLAYER", e.getPlayer().getName());
					footer = footer.replaceAll("DISPLAYNAME", e.getPlayer().getDisplayName());
					
					// Sent to each remaining online player in turn.
					Tablist.sendTablist(all, header, footer);
				}
			}
		}.runTaskLater(this, 1);
	}
    
    /**
     * Only writes to the console. The static lists and fields keep their contents, and sb is
     * rebuilt on the next enable.
     */
    public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("ServerPrefix Plugin deaktiviert!");
	}
    
    //Events
    public void registerEvents() {
    	// JoinAndLeave and Chat are registered as separate listener objects, in addition to this
    	// class, which onEnable registered itself.
    	PluginManager pm = this.getServer().getPluginManager();
    	pm.registerEvents(new JoinAndLeave(), this);
    	pm.registerEvents(new Chat(), this);
    }
    
    //Commands
    public void registerCommands() {
    	
    	// getCommand returns null for a command that is not declared in the plugin descriptor, so
    	// b, sup and support must all be declared there before setExecutor can be called.
    	getCommand("b").setExecutor(new COMMAND_b());
    	getCommand("sup").setExecutor(new COMMAND_sup());
    	getCommand("support").setExecutor(new COMMAND_support());
    }
    
    //Chat
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
    	// The rank is recomputed on every chat message, so a permission change shows from the next
    	// message on. The chat event runs off the main thread, so the scoreboard is changed in a task
    	// on the main thread.
    	new BukkitRunnable() {
    		
    		// runTask with no delay still runs on the main thread at the next tick. The chat
    		// message itself is left unchanged.
    		@Override
    		public void run() {
    			setPrefix(e.getPlayer());
    		}
    	}.runTask(this);
    }
    
    public void setPrefix(Player p) {
    	// Permissions are tested from the highest rank down, and the first match wins. For
    	// example, a player holding both Prefix.Mod and Prefix.Premium ends up in 0020Mod with
    	// ModChat. A player with none of them falls through to 1000Spieler.
    	String team = "";
    	if (p.hasPermission("Prefix.Owner")) {
			team = "0000Owner";
			// The display name is rebuilt from getName on every call, so repeated calls replace
			// the old prefix rather than stacking prefixes.
			p.setDisplayName(OwnerChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Admin")) {
			team = "0010Admin";
			p.setDisplayName(AdminChat + p.getName());
		}
    	else if (p.hasPermission("Prefix.Dev")) {
			team = "0012Dev";
			p.setDisplayName(DevChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Mod")) {
			team = "0020Mod";
			p.setDisplayName(ModChat + p.getName());
		}
		else if (p.hasPermission("Prefix.SrBuilder")) {
			team = "0030SrBuilder";
			p.setDisplayName(SrBuilderChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Sup")) {
			team = "0040Sup";
			p.setDisplayName(SupChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Builder")) {
			team = "0050Builder";
			p.setDisplayName(BuilderChat + p.getName());
		}
		else if (p.hasPermission("Prefix.JrSup")) {
			team = "0060JrSup";
			p.setDisplayName(JrSupChat + p.getName());
		}
		else if (p.hasPermission("Prefix.JrBuilder")) {
			team = "0070JrBuilder";
			p.setDisplayName(JrBuilderChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Freund")) {
			team = "0080Freund";
			p.setDisplayName(FreundChat + p.getName());
		}
		else if (p.hasPermission("Prefix.YouTuberPlus")) {
			team = "0090YtPlus";
			p.setDisplayName(YoutuberPlusChat + p.getName());
		}
		else if (p.hasPermission("Prefix.YouTuber")) {
			team = "0100Youtuber";
			p.setDisplayName(YoutuberChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Legende")) {
			team = "0110Legende";
			p.setDisplayName(LegendeChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Ultra")) {
			team = "0120Ultra";
			p.setDisplayName(UltraChat + p.getName());
		}
		else if (p.hasPermission("Prefix.Premium")) {
			team = "0130Premium";
			p.setDisplayName(PremiumChat + p.getName());
		}
		else {
			team = "1000Spieler";
			p.setDisplayName(SpielerChat + p.getName());
		}
		
    	// Each team name chosen above was registered in onEnable, so getTeam finds it. Adding a
    	// player to a team removes them from any other team on the same scoreboard, so a rank
    	// change moves the player instead of leaving them in two teams.
    	sb.getTeam(team).addPlayer(p);
    	// Every online player is set to the shared scoreboard again, so the team change shows at
    	// once for all of them.
    	for(Player all : Bukkit.getOnlinePlayers()) {
    		all.setScoreboard(sb);
    	}
    }
}
