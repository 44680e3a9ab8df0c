/*
 * Bukkit plugin main class: enabling it creates the data folder, loads the config, binds five
 * commands to their executors, registers one listener for login, pre-login and quit events, makes
 * sure the PlayerList file exists and then calls loadArrays. loadArrays deserializes the stored
 * login list and rebuilds the warned and currently-online lists from the players on the server.
 * The three lists live here and are handed out by reference through the getters, so executors and
 * the listener change this shared state in place.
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
import net.synomex.IPCompare.commands.WarnToggleCommandExecutor;
import net.synomex.IPCompare.listeners.IPComparePlayerListener;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class IPCompare extends JavaPlugin {
	
	private Logger log = Logger.getLogger("Minecraft");
	private CompareCommandExecutor compareCommandExecutor;
	private IplistCommandExecutor iplistCommandExecutor;
	private IpCommandExecutor ipCommandExecutor;
	private ListipsCommandExecutor listipsCommandExecutor;
	private WarnToggleCommandExecutor warnToggleCommandExecutor;
	/**
	 * Built with this plugin at field setup, but it receives no events until onEnable registers
	 * it.
	 */
	private IPComparePlayerListener playerListener = new IPComparePlayerListener(this);
	private String pluginDirPath;
	public File configFile;
	public IPCompareConfig config;
	public File playerListFile;
	public ObjectOutputStream playerListWriter;
	private ObjectInputStream playerListReader;
	
	/**
	 * Login records read back from the PlayerList file; a failed read leaves it as the empty list
	 * made in the constructor.
	 */
	private ArrayList<Login> playerList;
	/**
	 * One Login per online player, in the form "name - ip".
	 */
	private ArrayList<Login> currentIps;
	/**
	 * Online players who get warnings; rebuilt on each load and changed by the warntoggle command.
	 */
	private ArrayList<Player> warned;

	public IPCompare() {
		super();
		playerList = new ArrayList<Login>();
		currentIps = new ArrayList<Login>();
		warned = new ArrayList<Player>();
	}

	/* (non-Javadoc)
	 * @see org.bukkit.plugin.Plugin#onDisable()
	 */
	@Override
	public void onDisable() {
		logMessage("Disabled!");
	}

	/* (non-Javadoc)
	 * @see org.bukkit.plugin.Plugin#onEnable()
	 */
	@Override
	public void onEnable() {
		
		if(!this.getDataFolder().exists()) {this.getDataFolder().mkdir();}
		pluginDirPath = this.getDataFolder().getAbsolutePath();
		
		configFile = new File(pluginDirPath+File.separator+"config.yml");
		config = new IPCompareConfig(configFile);
		
		compareCommandExecutor = new CompareCommandExecutor(this);
		getCommand("compare").setExecutor(compareCommandExecutor);
		
		iplistCommandExecutor = new IplistCommandExecutor(this);
		getCommand("iplist").setExecutor(iplistCommandExecutor);
		
		ipCommandExecutor = new IpCommandExecutor(this);
		getCommand("ip").setExecutor(ipCommandExecutor);
		
		listipsCommandExecutor = new ListipsCommandExecutor(this);
		getCommand("listips").setExecutor(listipsCommandExecutor);
		
		warnToggleCommandExecutor = new WarnToggleCommandExecutor(this);
		getCommand("warntoggle").setExecutor(warnToggleCommandExecutor);
		
		// The same listener object handles all three event types at the lowest priority.
		getServer().getPluginManager().registerEvent(Event.Type.PLAYER_LOGIN, playerListener, Event.Priority.Lowest, this);
		getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Lowest, this);
		getServer().getPluginManager().registerEvent(Event.Type.PLAYER_PRELOGIN, playerListener, Event.Priority.Lowest, this);
		
		try {
			// A newly created file is empty, so the read in loadArrays fails, but the length check
			// there keeps the empty file from being renamed.
			playerListFile = new File(pluginDirPath+File.separator+"PlayerList");
			if (!playerListFile.exists()) {
				playerListFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Must run after playerListFile is set, since loadArrays opens that file.
		loadArrays();
		
		logMessage("Enabled!");
	}

	public void logMessage(String msg) {
		PluginDescriptionFile pdFile = this.getDescription();
		log.info("["+pdFile.getName()+"] "+pdFile.getVersion()+": "+msg);
	}
	
	public void loadArrays() {
		logMessage("Loading array of players.");
		try (FileInputStream playerListInput = new FileInputStream(playerListFile)) {
			playerListReader = new ObjectInputStream(
					playerListInput);
			// Unchecked cast; a file holding some other object type throws here and lands in the
			// catch like any read failure.
			playerList = (ArrayList<Login>) playerListReader.readObject();
			logMessage("Finished loading array of players.");
		} catch (Exception e) {
			logMessage("FAILED TO LOAD ARRAY OF PLAYERS! FATAL ERROR");
			// A file that holds data but can't be read is kept aside, so the next save doesn't
			// write over it.
			if (playerListFile.length() > 0)
				playerListFile.renameTo(new File(playerListFile.getPath() + ".unreadable"));
		}
		// Cleared first so a reload doesn't add duplicates; ops always qualify even without the
		// permission.
		getWarned().clear();
		for(Player p : getServer().getOnlinePlayers()) {
			if(p.hasPermission("ipcompare.warn")||p.isOp()) {
				getWarned().add(p);
				logMessage("Player "+p.getName()+" added to warned list");
			}
		}
		getCurrentPlayers().clear();
		for(Player p : getServer().getOnlinePlayers()){
			getCurrentPlayers().add(new Login(p.getName()+" - "+p.getAddress().toString().substring(1,p.getAddress().toString().indexOf(":"))));
			System.out.println(p.getName()+" - "+p.getAddress().toString().substring(1,p.getAddress().toString().indexOf(":")));
		}
	}

	public ArrayList<Login> getPlayers() {
		return playerList;
	}
	
	public ArrayList<Login> getCurrentPlayers() {
		return currentIps;
	}
	
	public ArrayList<Player> getWarned() {
		return warned;
	}

	/**
	 * Page count at 15 entries per page; the division is on ints, so 31 gives 31/15 = 2, ceil(2) =
	 * 2, plus 1 = 3. 30 gives exactly 2, 14 gives 1 and an empty list gives 0.
	 */
	public double getPageNumber(ArrayList<Login> array) {
		if ((array.size() % 15)==0) {
			return array.size()/15;
		}
		else {
			return Math.ceil(array.size()/15)+1;
		}
	}

}
