/*
 * Handles a command that prints the IP of one online player, found by name among the plug-in's
 * current logins, for senders holding ipcompare.admin.
 */
package net.synomex.IPCompare.commands;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class IpCommandExecutor implements CommandExecutor {
  
  private IPCompare plugin;
  
  public IpCommandExecutor(IPCompare plugin) {
    this.plugin = plugin;
  }
  
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // False makes the server print usage. This check runs before the permission check, so any
    // sender with a wrong argument count sees usage.
    if (args.length != 1) {
      return false;
    }
    if (!sender.hasPermission("ipcompare.admin")) {
      sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
      return true;
    }
    for (Login l : plugin.getCurrentPlayers()) {
      // Exact, case-sensitive name match; the first match wins.
      if (l.getName().equals(args[0])) {
        sender.sendMessage(ChatColor.GREEN + l.getName() + " has the ip " + l.getIp());
        return true;
      }
    }
    sender.sendMessage(ChatColor.RED + "The player " + args[0] + " is not online.");
    return true;
  }
}
