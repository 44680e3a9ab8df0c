/*
 * Handles the warntoggle command: with exactly one name argument and the ipcompare.admin
 * permission, it removes the named player from the plugin's shared warned list if present, or else
 * adds the matching online player.
 */
package net.synomex.IPCompare.commands;

import net.synomex.IPCompare.IPCompare;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WarnToggleCommandExecutor implements CommandExecutor {
	
	private IPCompare plugin;

	public WarnToggleCommandExecutor(IPCompare plugin) {
		super();
		this.plugin = plugin;
	}

	/* (non-Javadoc)
	 * @see org.bukkit.command.CommandExecutor#onCommand(org.bukkit.command.CommandSender, org.bukkit.command.Command, java.lang.String, java.lang.String[])
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Returning false makes Bukkit show the command's usage text.
		if(args.length!=1) {
			return false;
		}
		
		if (!sender.hasPermission("ipcompare.admin")) {
			sender.sendMessage(ChatColor.RED+"You do not have permission to use this command!");
			return true;
		}
		
		Player player = null;
		// Exact, case-sensitive match on names already in the list, so a listed player can be
		// removed even when the server lookup would not find them.
		for (int i = 0; i < plugin.getWarned().size(); i++) {
			if (plugin.getWarned().get(i).getName().equals(args[0])) {
				player = plugin.getWarned().get(i);
				break;
			}
		}
		if (player==null) {
			// Only reached when the name is not listed; a null result ends with "Player not
			// found." and nothing is added.
			player = plugin.getServer().getPlayer(args[0]);
			if (player==null) {
				sender.sendMessage(ChatColor.RED+"Player not found.");
				return true;
			}
			plugin.getWarned().add(player);
			sender.sendMessage(ChatColor.GREEN+player.getName()+" added to warned list.");
		}
		else {
			plugin.getWarned().remove(player);
			sender.sendMessage(ChatColor.GREEN+player.getName()+" removed from warned list.");
		}
		
		return true;
	}
}
