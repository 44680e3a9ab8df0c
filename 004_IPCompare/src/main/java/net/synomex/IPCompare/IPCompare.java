/*
 * Runs a server plugin that records which player names have joined from which IP address, alerts
 * chosen staff when different names share an address, and can refuse logins over a per-address
 * limit. onEnable builds the config, wires four commands and the player listener, makes sure the
 * stored list file exists, and then calls loadArrays. loadArrays reads the saved list and rebuilds
 * the online and warned lists from players already connected. The three lists are held here and
 * returned by reference, so commands and the listener read and change them directly; getPageNumber
 * gives commands a shared count of fifteen-entry pages.
 */
package net.synomex.IPCompare;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import net.synomex.IPCompare.commands.CompareCommandExecutor;
import net.synomex.IPCompare.commands.IpCommandExecutor;
import net.synomex.IPCompare.commands.IplistCommandExecutor;
import net.synomex.IPCompare.commands.ListipsCommandExecutor;
import net.synomex.IPCompare.listeners.IPComparePlayerListener;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class IPCompare extends JavaPlugin
{
    private Logger log = Logger.getLogger("Minecraft");
    private CompareCommandExecutor compareCommandExecutor;
    private IplistCommandExecutor iplistCommandExecutor;
    private IpCommandExecutor ipCommandExecutor;
    private ListipsCommandExecutor listipsCommandExecutor;
    /**
     * Built at field initialization with this instance, but it only receives events once onEnable
     * registers it.
     */
    private IPComparePlayerListener playerListener = new IPComparePlayerListener(this);
    private String pluginDirPath;

    public File configFile;
    public IPCompareConfig config;

    public File playerListFile;
    public ObjectOutputStream playerListWriter;
    private ObjectInputStream playerListReader;
    /**
     * Every stored name and address pair, replaced by the list read in loadArrays.
     */
    private ArrayList<Login> playerList = new ArrayList<Login>();
    /**
     * Logins of connected players, added on login and removed on quit or refusal.
     */
    private ArrayList<Login> currentIps = new ArrayList<Login>();
    /**
     * Players who receive shared-address alerts: operators and holders of ipcompare.warn.
     */
    private ArrayList<Player> warned = new ArrayList<Player>();

    //Log what needs to be logged
    public void onDisable()
    {
        this.logMessage("Disabled!");
    }

    //Initializes everything
    public void onEnable()
    {
        // The folder must exist before config.yml and PlayerList can be created inside it.
        if(!getDataFolder().exists())
            getDataFolder().mkdir();
        pluginDirPath = getDataFolder().getAbsolutePath();
        configFile = new File(pluginDirPath + File.separator + "config.yml");
        config = new IPCompareConfig(configFile);
        compareCommandExecutor = new CompareCommandExecutor(this);
        getCommand("compare").setExecutor(compareCommandExecutor);
        iplistCommandExecutor = new IplistCommandExecutor(this);
        getCommand("iplist").setExecutor(iplistCommandExecutor);
        ipCommandExecutor = new IpCommandExecutor(this);
        getCommand("ip").setExecutor(ipCommandExecutor);
        listipsCommandExecutor = new ListipsCommandExecutor(this);
        getCommand("listips").setExecutor(listipsCommandExecutor);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_LOGIN,playerListener,Event.Priority.Lowest,this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT,playerListener,Event.Priority.Lowest,this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_PRELOGIN,playerListener,Event.Priority.Lowest,this);

        try
        {
            playerListFile = new File(pluginDirPath + File.separator + "PlayerList");
            // Created here because loadArrays opens it next; a fresh empty file makes that read
            // fail, so the stored list stays empty.
            if(!playerListFile.exists())
                playerListFile.createNewFile();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        loadArrays();

        logMessage("Enabled!");
    }

    public void logMessage(String msg)
    {
		//Prints out messages in the console
        PluginDescriptionFile pdFile = this.getDescription();
        log.info("[" + pdFile.getName() + "] " + pdFile.getVersion() + ": "+msg);
    }

    public void loadArrays()
    {
        this.logMessage("Loading array of players.");
        // Any read failure, including an empty file, leaves playerList as it was before the call.
        try(FileInputStream playerListInput = new FileInputStream(playerListFile))
        {
            playerListReader = new ObjectInputStream(playerListInput);
            playerList = (ArrayList<Login>)playerListReader.readObject();
            this.logMessage("Finished loading array of players.");
        }
        catch(Exception e)
        {
            this.logMessage("FAILED TO LOAD ARRAY OF PLAYERS! FATAL ERROR");
            // A file that holds data but can't be read is kept aside, so the next save doesn't
            // write over it.
            if(playerListFile.length() > 0)
                playerListFile.renameTo(new File(playerListFile.getPath() + ".unreadable"));
        }

        // Clearing first keeps a repeated call from adding online players twice.
        getWarned().clear();
        for(Player p : this.getServer().getOnlinePlayers())
        {
            if(p.hasPermission("ipcompare.warn") || p.isOp())
            {
                getWarned().add(p);
                this.logMessage("Player " + p.getName() + " added to warned list");
            }
        }

        getCurrentPlayers().clear();
        for(Player p : this.getServer().getOnlinePlayers())
        {
            getCurrentPlayers().add(new Login(p.getName() + " - " + p.getAddress().toString().substring(1,p.getAddress().toString().indexOf(":"))));
            System.out.println(p.getName() + " - " + p.getAddress().toString().substring(1,p.getAddress().toString().indexOf(":")));
        }
    }

    public ArrayList<Login> getPlayers()
    {
        return playerList;
    }

    public ArrayList<Login> getCurrentPlayers()
    {
        return currentIps;
    }

    public ArrayList<Player> getWarned()
    {
        return warned;
    }

    /**
     * For 30 entries, 30 % 15 is 0, so the result is 30/15 = 2. For 31 entries, the integer
     * quotient 2 plus one gives 3 pages. An empty list gives 0.
     */
    public double getPageNumber(ArrayList<Login> array)
    {
        if(array.size() % 15 == 0)
           return array.size()/15;
        else
            return Math.ceil(array.size()/15) + 1;
    }
}
