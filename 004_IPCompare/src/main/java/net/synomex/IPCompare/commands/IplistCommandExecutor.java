/*
 * Handles /iplist, which pages through the stored name and address list fifteen entries at a time
 * for senders with ipcompare.admin.
 */
package net.synomex.IPCompare.commands;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class IplistCommandExecutor implements CommandExecutor
{
    private IPCompare plugin;

    public IplistCommandExecutor(IPCompare plugin)
    {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Returning false makes the server print the command's usage.
        if(args.length > 1)
            return false;
        if(!sender.hasPermission("ipcompare.admin"))
        {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            return true;
        }
        // An empty list is reported before any argument is parsed, so the argument is ignored
        // then.
        if(plugin.getPlayers().isEmpty())
        {
            sender.sendMessage(ChatColor.RED + "There are no players in the list!");
            return true;
        }

        // A non-numeric argument shows the usage before any other output is sent.
        int page;
        if(args.length == 0)
            page = 1;
        else
            try
            {
                page = Integer.parseInt(args[0]);
            } catch(NumberFormatException e)
            {
                return false;
            }
        sender.sendMessage(ChatColor.YELLOW + "=====================" + ChatColor.RED + " IPCompare " + ChatColor.YELLOW  + "=====================");
        // The header and counts are sent before the page is checked, so an out-of-range page still
        // shows them.
        sender.sendMessage(ChatColor.YELLOW + "Number of players: " + ChatColor.GREEN + plugin.getPlayers().size());
        sender.sendMessage(ChatColor.YELLOW + "Number of pages: " + ChatColor.GREEN + plugin.getPageNumber(plugin.getPlayers()));
        // The page is widened to compare with the double from getPageNumber. With 31 entries there
        // are 3 pages, so page 4 is refused.
        if(page < 1 || page > plugin.getPageNumber(plugin.getPlayers()))
        {
            sender.sendMessage(ChatColor.RED + "That page does not exist!");
            return true;
        }
        else
        {
            // The last index is clamped to the end of the list. Page 3 of 31 entries gives min(44,
            // 30) = 30 and a start of 45 - 15 = 30, so it shows one line.
            int pageEnd = ((page * 15)-1 > (plugin.getPlayers().size() - 1)) ? (plugin.getPlayers().size() - 1) : ((page * 15)-1);
            int pageStart;
            if(page == 1)
                pageStart = 0;
            else
                pageStart = ((page * 15) - 15);

            for(int i = pageStart; i <= pageEnd; i++)
            {
                sender.sendMessage(ChatColor.YELLOW + plugin.getPlayers().get(i).getLogin());
            }
        }

        return true;
    }
}
