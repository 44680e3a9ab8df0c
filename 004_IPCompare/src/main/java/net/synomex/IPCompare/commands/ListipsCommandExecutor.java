/*
 * Handles /listips, which shows every stored address for one exact, case-sensitive player name to
 * senders with ipcompare.admin.
 */
package net.synomex.IPCompare.commands;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ListipsCommandExecutor implements CommandExecutor
{
    private IPCompare plugin;

    public ListipsCommandExecutor(IPCompare plugin)
    {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Anything other than one argument returns false, so the usage is shown.
        if(args.length != 1)
            return false;
        if(!sender.hasPermission("ipcompare.admin"))
        {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            return true;
        }

        // The first pass only chooses between the heading and the not-found message; the second
        // pass prints the lines.
        boolean inList = false;
        for(Login l : plugin.getPlayers())
        {
            if(l.getName().equals(args[0]))
                inList = true;
        }

        if(inList)
        {
            sender.sendMessage(ChatColor.GREEN + "Ips for the player " + args[0]);
            for(Login l : plugin.getPlayers())
            {
                // Each stored entry for the name prints one line, so the output is as long as that
                // name's recorded pairs.
                if(l.getName().equals(args[0]))
                    sender.sendMessage(ChatColor.YELLOW + "- " + l.getIp());
            }
        }
        else
            sender.sendMessage(ChatColor.RED + "This player has no ips in the list, therefore was never on this server.");

        return true;
    }
}
