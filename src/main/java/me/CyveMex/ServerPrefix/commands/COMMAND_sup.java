package me.CyveMex.ServerPrefix.commands;

import me.CyveMex.ServerPrefix.listener.JoinAndLeave;
import me.CyveMex.ServerPrefix.main;
import me.CyveMex.ServerPrefix.utils.Config;
import me.CyveMex.ServerPrefix.utils.Teleport;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class COMMAND_sup implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String alias, String[] args) {
		if(cmd.getName().equalsIgnoreCase("sup")) {
			if(!(cs instanceof Player)) {
				cs.sendMessage(main.nocons);
			} else {
				Player p = (Player) cs;
				if(p.hasPermission("server.support")) {
					if(args.length == 0) {
						if(main.support.contains(p)) {
							main.support.remove(p);
							p.setAllowFlight(false);
							p.sendMessage(main.prefix + "§7Du supportest nun nicht mehr");
							Teleport.teleport(p.getName(), p);
							p.setGameMode(GameMode.SURVIVAL);
							for(Player all : Bukkit.getServer().getOnlinePlayers()) {
								all.showPlayer(p);
								if(all != p) {
									all.sendMessage("§8[§a+§8] §7" + p.getDisplayName());
									JoinAndLeave.updateTablist(all);
								}
								for(Player supporter : main.support) {
									supporter.showPlayer(p);
									// p was removed above, so this hides only the remaining
									// supporters from p.
									p.hidePlayer(supporter);
								}
							}
							// Return here so leaving does not fall through into entering support
							// mode.
							return true;
						}
						main.support.add(p);
						p.setAllowFlight(true);
						p.sendMessage(main.prefix + "§7Du supporteset nun");
						p.setGameMode(GameMode.SPECTATOR);
						// Stored under the player name; Teleport.teleport with the same key
						// restores it on leaving.
						Config.set(p.getName(), p.getLocation());
						for(Player all : Bukkit.getServer().getOnlinePlayers()) {
							// Hides p from everyone first; the inner loop then shows p again to
							// supporters, so this order matters.
							all.hidePlayer(p);
							if(all != p) {
								all.sendMessage("§8[§c-§8] §7" + p.getDisplayName());
								JoinAndLeave.updateTablist(all);
							}
							for(Player supporter : main.support) {
								supporter.showPlayer(p);
								p.showPlayer(supporter);
							}
						}
						return true;
					} else if(args.length == 1) {
						if(p.hasPermission("server.support")) {
							try {
								Player p2 = Bukkit.getPlayer(args[0]);
								// An unknown name gives null from Bukkit.getPlayer; that fails
								// this check or throws into the catch below, so p2 is not used
								// unresolved.
								if(Bukkit.getOnlinePlayers().contains(p2)) {
									// Players holding support.support cannot be watched, and the
									// sender needs support.support on top of server.support;
									// without it the command ends with no message.
									if(!p2.hasPermission("support.support")) {
										if(p.hasPermission("support.support")) {
											// Already supporting: only moves next to the target
											// and keeps the location saved on entering.
											if(main.support.contains(p)) {
												p.setAllowFlight(true);
												p.sendMessage(main.prefix + "§7Du beobachtest nun " + p2.getName());
												
												p.setGameMode(GameMode.SPECTATOR);
												// One block offset on each axis, e.g. a target at
												// (10, 64, 10) puts the watcher at (11, 65, 11).
												p.teleport(p2.getLocation().add(1, 1, 1));
												
												for(Player supporter : main.support) {
													if(supporter != p) {
														supporter.sendMessage(main.prefix + p.getName() + "beobachtest nun" + p2.getName());
													}
												}
												return true;
											}
											main.support.add(p);
											p.setAllowFlight(true);
											p.sendMessage(main.prefix + "§7Du beobachtest nun " + p2.getName());
											
											// Saved before the teleport, so leaving returns p to
											// where it stood, not to the target.
											Config.set(p.getName(), p.getLocation());
											p.setGameMode(GameMode.SPECTATOR);
											p.teleport(p2.getLocation().add(1, 1, 1));
											for(Player all : Bukkit.getServer().getOnlinePlayers()) {
												all.hidePlayer(p);
												if(all != p) {
													all.sendMessage("§8[§c-§8] §7" + p.getDisplayName());
													JoinAndLeave.updateTablist(all);
												}
												for(Player supporter : main.support) {
													supporter.showPlayer(p);
													p.showPlayer(supporter);
													if(supporter != p) {
														supporter.sendMessage(main.prefix + p.getName() + "beobachtest nun" + p2.getName());
													}
												}
											}
											return true;
										}
									}else {
										p.sendMessage(main.prefix + "§7Du kannst kein Supporter beobachten");
									}
								}else {
									p.sendMessage(main.prefix + "§7Spieler nicht gefunden, Nutze /sup [Spieler]");
								}
							} catch(Exception e) {
								p.sendMessage(main.prefix + "§7Nutze /sup oder /sup [Spieler]");
							}
						} else {
							p.sendMessage(main.noperm);
						}
					}
				} else {
					p.sendMessage(main.noperm);
				}
			}
		}
		return true;
	}

}
