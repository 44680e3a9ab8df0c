/*
 * Reacts to players joining and leaving. On login it records the player as online, alerts the
 * warned list when another stored name used the same address, stores any new name and address pair
 * and rewrites the whole saved list, then applies the configured connection limit. On quit it
 * removes the player from the online and warned lists, matching by name.
 */
package net.synomex.IPCompare.listeners;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class IPComparePlayerListener extends PlayerListener
{
    private IPCompare plugin;

    public IPComparePlayerListener(IPCompare plugin)
    {
        this.plugin = plugin;
    }

    //Tracks the login, warns about shared ips, stores new logins and applies the connection limit
    public void onPlayerLogin(PlayerLoginEvent event)
    {
        Login login = new Login(event.getPlayer().getName(), event.getKickMessage());
        plugin.getCurrentPlayers().add(login);
        // The joining player enters the warned list before the comparison, so they are among those
        // told about a match.
        if(event.getPlayer().hasPermission("ipcompare.warn") || event.getPlayer().isOp())
        {
            plugin.getWarned().add(event.getPlayer());
            plugin.logMessage("The player " + login.getName() + " has been added to the warned list");
        }
        //====================Compare
        for(Login l : plugin.getPlayers())
        {
            // Each stored entry with this address but another name sends its own alert, so an
            // address shared with three other names sends three.
            if(l.getIp().equals(login.getIp()))
            {
                if(!l.getName().equals(login.getName()))
                {
                    if(!plugin.getWarned().isEmpty())
                    {
                        for(Player p : plugin.getWarned())
                        {
                            p.sendMessage(ChatColor.RED + "The player " + login.getName() + " has the same ip as " + l.getName());
                        }
                    }
                    plugin.logMessage("The player " + login.getName() + " has the same ip as " + l.getName());
                }
            }
        }
        //====================Add
        int otherLogins = 0;
        for(Login l : plugin.getPlayers())
            if(l.getName().equals(login.getName()) && l.getIp().equals(login.getIp()))
                continue;
            else
                otherLogins++;
        // otherLogins counts entries that are not this exact name and address, so it equals the
        // size only when there is no match. With [A@1, B@1], A from 1 gives 1 of 2 and is skipped;
        // A from 2 gives 2 of 2 and is added.
        if(otherLogins == plugin.getPlayers().size())
        {
            try
            {
                plugin.getPlayers().add(login);
                // A new stream over the file replaces its contents with the full list on every
                // addition.
                plugin.playerListWriter = new ObjectOutputStream(new FileOutputStream(plugin.playerListFile));
                plugin.playerListWriter.writeObject(plugin.getPlayers());
                plugin.playerListWriter.close();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        if(event.getPlayer().isOp() || event.getPlayer().hasPermission("ipcompare.nolimit")) return;
        if(plugin.config.getConfigFile().getString("limit-type").equals("none")) return;
        int uses = 0;
        // general counts stored entries on this address, including one just added above; online
        // counts connected players, including this one.
        if(plugin.config.getConfigFile().getString("limit-type").equals("general"))
            for(Login l : plugin.getPlayers())
                if(l.getIp().equals(login.getIp()))
                    uses++;
        if(plugin.config.getConfigFile().getString("limit-type").equals("online"))
            for(Login l : plugin.getCurrentPlayers())
                if(l.getIp().equals(login.getIp()))
                    uses++;
        System.out.println(uses);
        // With a maximum of 1 and limit-type online, a second player from an address already in
        // use counts 2 and is refused.
        if(uses > plugin.config.getConfigFile().getInt("max-number-connection-from-ip"))
        {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, "The limited amounts of connections from your ip have exceeded the limit.");
            // A refused login never gets online and no quit follows it, so it leaves the online
            // and warned lists here.
            plugin.getCurrentPlayers().remove(login);
            plugin.getWarned().remove(event.getPlayer());
        }
    }

    //Removes the leaving player from the online and warned lists
    public void onPlayerQuit(PlayerQuitEvent event)
    {
        Login login = null;
        for(Login l : plugin.getCurrentPlayers())
        {
            // If several online entries carry the name, the last one found is removed; if none
            // does, remove(null) changes nothing.
            if(l.getName().equals(event.getPlayer().getName()))
                login = l;
        }
        plugin.getCurrentPlayers().remove(login);
        Player player = null;
        for(Player p : plugin.getWarned())
        {
            if(p.getName().equals(event.getPlayer().getName()))
                player = p;
        }
        plugin.getWarned().remove(player);

    }
}
