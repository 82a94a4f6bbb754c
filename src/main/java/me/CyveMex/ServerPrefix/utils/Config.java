/*
 * Holds the plugin's three YAML files under plugins/ServerPrefix and their loaded contents as
 * shared static state. The files are read once, when the class is first used. Other classes read
 * cfg and locations directly, and the methods here write defaults or a location back and save the
 * file. reset fills Config.yml with default prefixes, chat and tab list templates and rank tags.
 * resetInfo writes a help text to Info.yml, and set stores a location that Teleport.teleport reads
 * back by the same keys.
 */
package me.CyveMex.ServerPrefix.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	/**
	 * These are relative paths, so they resolve against the server's working directory.
	 */
	public static File Config = new File("plugins/ServerPrefix/", "Config.yml");
	public static File Info = new File("plugins/ServerPrefix/", "Info.yml");
	public static File Locations = new File("plugins/ServerPrefix/", "locations.yml");

	
	/**
	 * Loaded once when the class initialises; edits made to the files on disk afterwards are not
	 * seen through these fields.
	 */
	public static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(Config);
	public static YamlConfiguration infocfg = YamlConfiguration.loadConfiguration(Info);
	public static YamlConfiguration locations = YamlConfiguration.loadConfiguration(Locations);
	
	/**
	 * Overwrites each listed key with its default, leaves any other keys in cfg as they are, then
	 * saves. A failing save throws nothing to the caller, and the in-memory values still apply.
	 */
	public static void reset() {
		cfg.set("Prefix", "&9Server &6>> &7");
		cfg.set("ChatSuffix", " &8>>&7 ");
		cfg.set("TeamChatPrefix", "&2TeamChat &8| &2");
		cfg.set("TeamChatSuffix", " &8>>&7 ");
		cfg.set("JoinNachichten", true);
		cfg.set("JoinPrefix", "&8[&a+&8] &7");
		cfg.set("LeaveNachichten", true);
		cfg.set("LeavePrefix", "&8[&c-&8] &7");
		cfg.set("TablistHeader", "&6&lServerDomain.de&r\n&7TeamSpeak >> &eTeamSpeak.de\n&7Forum >> &ewww.Forum.de\n&8&m-------------------");
		// ONLINE and MAX are the tokens that JoinAndLeave.updateTablist replaces.
		cfg.set("TablistFooter", "&8&m-------------------\n&7Online >> &6ONLINE&7/&eMAX");
		cfg.set("OwnerTablist", "&4O &8>> &4");
		cfg.set("AdminTablist", "&4A &8>> &4");
		cfg.set("DevTablist", "&9D &8>> &9");
		cfg.set("ModTablist", "&2M &8>> &2");
		cfg.set("SrBuilderTablist", "&9Sr &8>> &9");
		cfg.set("SupTablist", "&2S &8>> &2");
		cfg.set("BuilderTablist", "&9B &8>> &9");
		cfg.set("JrSupTablist", "&2Jr &8>> &2");
		cfg.set("JrBuilderTablist", "&9Jr &8>> &9");
		cfg.set("FreundTablist", "&3F &8>> &3");
		cfg.set("YoutuberPlusTablist", "&5Yt&4+ &8>> &5");
		cfg.set("YoutuberTablist", "&5Yt &8>> &5");
		cfg.set("LegendeTablist", "&cL &8>> &c");
		cfg.set("UltraTablist", "&bU &8>> &b");
		cfg.set("PremiumTablist", "&6P &8>> &6");
		cfg.set("SpielerTablist", "&7S &8>> &7");
		cfg.set("OwnerChat", "&4Owner &8| &4");
		cfg.set("AdminChat", "&4Admin &8| &4");
		cfg.set("DevChat", "&9Developer &8| &9");
		cfg.set("ModChat", "&2Mod &8| &2");
		cfg.set("SrBuilderChat", "&9SrBuilder &8| &9");
		cfg.set("SupChat", "&2Sup &8| &2");
		cfg.set("BuilderChat", "&9Builder &8| &9");
		cfg.set("JrSupChat", "&2JrSup &8| &2");
		cfg.set("JrBuilderChat", "&9JrBuilder &8| &9");
		cfg.set("FreundChat", "&3Freund &8| &3");
		cfg.set("YoutuberPlusChat", "&5Youtuber&4+ &8| &5");
		cfg.set("YoutuberChat", "&5Youtuber &8| &5");
		cfg.set("LegendeChat", "&cLegende &8| &c");
		cfg.set("UltraChat", "&bUltra &8| &b");
		cfg.set("PremiumChat", "&6Premium &8| &6");
		cfg.set("SpielerChat", "&7Spieler &8| &7");
		try {
			cfg.save(Config);
		} catch (IOException e) {
		}
	}
	
	/**
	 * Writes the location as six keys under name; for example, "spawn" gives spawn.X, spawn.Y,
	 * spawn.Z, spawn.Yaw, spawn.Pitch and spawn.World, with the world stored by its name. Calling
	 * again with the same name overwrites them, and the file is saved at once.
	 */
	public static void set(String name, Location loc) {
		locations.set(name + ".X", loc.getX());
		locations.set(name + ".Y", loc.getY());
		locations.set(name + ".Z", loc.getZ());
		locations.set(name + ".Yaw", loc.getYaw());
		locations.set(name + ".Pitch", loc.getPitch());
		locations.set(name + ".World", loc.getWorld().getName());
		try {
			locations.save(Locations);
		} catch (IOException e) {
		}
	}
	
	/**
	 * Overwrites the help entries in Info.yml: the permission list, the tab list tokens and the
	 * team chat and support hints.
	 */
	public static void resetInfo() {
		infocfg.set("Plugin Informationen", "v1.0");
		infocfg.set("Permissions", "Owner: Prefix.Owner\nAdmin: Prefix.Admin\nDev: Prefix.Dev\nMod: Prefix.Mod\nSrBuilder Prefix.SrBuilder\nSup: Prefix.Sup\nBuilder: Prefix.Builder\nJrSup: Prefix.JrSup\nJrBuilder: Prefix.JrBuilder\nFreund: Prefix.Freund\nYoutuberPlus: Prefix.YouTuberPlus\nYoutuber: Prefix.YouTuber\nLegende: Prefix.Legende\nUltra: Prefix.Ultra\nPremium: Prefix.Premium\nSpieler: Standart Gruppe hat keine Permission\n/b Command: Chat.Bold\nFarbig schreiben: Chat.Color\nKeine Join Message: Prefix.NoJoinMessage\nKeine Leave Message: Prefix.NoLeaveMessage");
		infocfg.set("TabList", "ONLINE: Online SpielerAnzahl\nMAX: Maximale SpielerAnzahl\nPLAYER: Spieler name\nDISPLAYNAME: Displayname vom Spieler");
		infocfg.set("Support", "Mit @team oder @t kannst du in den TeamChat schreiben\nMit /sup oder /support kommst du in den SupportModus\nIn den TeamChat schreiben: Chat.Team\nIn den SupportModus gehen: Server.Support");
		try {
			infocfg.save(Info);
		} catch (IOException e) {
		}
	}

}
