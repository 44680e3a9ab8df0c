/*
 * Handles the compare command, which lists every known player whose recorded ip equals the single
 * argument. It needs the ipcompare.admin permission and answers with a red message if the ip was
 * never recorded.
 */
package net.synomex.IPCompare.commands;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CompareCommandExecutor implements CommandExecutor {
  
  private IPCompare plugin;
  
  public CompareCommandExecutor(IPCompare plugin) {
    this.plugin = plugin;
  }
  
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // Returning false lets Bukkit show the command's usage text.
    if (args.length != 1) {
      return false;
    }
    if (!sender.hasPermission("ipcompare.admin")) {
      sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
      return true;
    }
    // This first pass only checks that the ip appears at all, so an unknown ip gets its own
    // message before anything is listed.
    boolean inList = false;
    for (Login l : plugin.getPlayers()) {
      if (l.getIp().equals(args[0])) {
        inList = true;
      }
    }
    if (!inList) {
      sender.sendMessage(ChatColor.RED + "The ip you tried to compare is not in the list of players and ips.");
      return true;
    }
    // Counts entries whose ip differs; matching entries are reported one by one as they are found.
    int otherIps = 0;
    for (int i = 0; i < plugin.getPlayers().size(); i++) {
      if (plugin.getPlayers().get(i).getIp().equals(args[0])) {
        sender.sendMessage(ChatColor.GREEN + plugin.getPlayers().get(i).getName() + " has the ip " + args[0] + "!");
      }
      else {
        otherIps++;
      }
    }
    if (otherIps == plugin.getPlayers().size()) {
      sender.sendMessage(ChatColor.GREEN + "No players have the same ip as " + args[0]);
    }
    return true;
  }
}
