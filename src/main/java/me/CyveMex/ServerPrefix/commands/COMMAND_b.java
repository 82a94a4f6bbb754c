package me.CyveMex.ServerPrefix.commands;

import me.CyveMex.ServerPrefix.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class COMMAND_b implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String alias, String[] args) {

		if(cmd.getName().equalsIgnoreCase("b")) {
			if(!(cs instanceof Player)) {
				cs.sendMessage(main.nocons);
			} else {
				Player p = (Player) cs;
				if(p.hasPermission("Chat.Bold")) {
					if(args.length == 0) {
						// Toggles p's membership in main.bold; any argument only prints the usage
						// hint.
						if(main.bold.contains(p)) {
							main.bold.remove(p);
							p.sendMessage(main.prefix + "§7Du schreibst nun nicht mehr Fett");
						}else {
							main.bold.add(p);
							p.sendMessage(main.prefix + "§7Du schreibst nun Fett");
						}
					}else {
						p.sendMessage(main.prefix + "Nutze /b");
					}
				} else {
					p.sendMessage(main.noperm);
				}
			}
		}
		// Always true, so Bukkit never prints the command's own usage text.
		return true;
	}

}
