package net.synomex.IPCompare.commands;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/*
 * Shows a list of all players that are logged.
 * If there is many pages, you can show different pages.
 */
public class IplistCommandExecutor implements CommandExecutor {

	private IPCompare plugin;
	
	public IplistCommandExecutor(IPCompare plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		int page;
		int pageEnd;
		int pageStart;
		
		// Check for invalid syntax and permission
		if (args.length > 1) {
			return false;
		} else if (!sender.hasPermission("ipcompare.admin")) {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
			return true;
		}

		// Only a notice; execution continues and the page check below ends the command.
		if (plugin.getPlayers().isEmpty())
			sender.sendMessage(ChatColor.RED + "There are no players in the list!");

		// Check if there is a page command
		if (args.length == 0)
			page = 1;
		else
			try {
				page = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				return false;
			}

		sender.sendMessage(ChatColor.YELLOW + "=====================" + ChatColor.RED + " IPCompare " + ChatColor.YELLOW + "=====================");
		sender.sendMessage(ChatColor.YELLOW + "Number of players: " + ChatColor.GREEN + plugin.getPlayers().size());
		sender.sendMessage(ChatColor.YELLOW + "Number of pages: " + ChatColor.GREEN + plugin.getPageNumber(plugin.getPlayers()));

		// Prevent indexoutofboundaries exception
		if (page < 1 || page > plugin.getPageNumber(plugin.getPlayers())) {
			sender.sendMessage(ChatColor.RED + "That page does not exist!");
			return true;
		}

		// Last index is capped at the final entry; page 2 of 20 entries gives min(29, 19) = 19.
		pageEnd = page * 15 - 1 > (plugin.getPlayers().size() - 1) ? (plugin.getPlayers().size() - 1) : page * 15 - 1;

		if (page == 1) {
			pageStart = 0;
		} else {
			// Page 2 starts at index 15, page 3 at 30; page 1 gives 0 by the same formula.
			pageStart = page * 15 - 15;
		}
		
		// Displays 15 entries of the ArrayList for whatever page
		for (int i = pageStart; i <= pageEnd; i++) {
			sender.sendMessage(ChatColor.YELLOW + plugin.getPlayers().get(i).getLogin());
		}

		return true;
	}

}
