/*
 * Records which player names log in from which IP addresses, and alerts staff when different names
 * share one address. onEnable first makes the data folder, then reads the config, sets up the
 * command executors and the player-event listener, and loads the stored name/IP logins from a
 * serialized file. The listener adds to that list and rewrites the file. Three in-memory lists are
 * shared through getters: every stored login, the logins of players now online, and the online
 * players with the warn permission or op status who get alerts.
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

public class IPCompare extends JavaPlugin {
	
	/**
	 * logMessage adds the plugin name and version to the front of each line written to this
	 * logger.
	 */
	private Logger log = Logger.getLogger("Minecraft");
	
	private CompareCommandExecutor compareCommandExecutor;
	private IplistCommandExecutor iplistCommandExecutor;
	private IpCommandExecutor ipCommandExecutor;
	private ListipsCommandExecutor listipsCommandExecutor;
	
	/**
	 * Built when the field is set up, with a reference to this plugin, so the listener works on
	 * the same lists held below.
	 */
	private IPComparePlayerListener playerListener = new IPComparePlayerListener(
			this);
	
	private String pluginDirPath;
	
	public File configFile;
	
	public IPCompareConfig config;
	
	public File playerListFile;
	
	public ObjectOutputStream playerListWriter;
	private ObjectInputStream playerListReader;

	/**
	 * loadArray replaces this list when the file reads back. Otherwise it stays the empty list
	 * made here.
	 */
	private ArrayList<Login> playerList = new ArrayList<Login>();
	private ArrayList<Login> currentIps = new ArrayList<Login>();
	
	private ArrayList<Player> warned = new ArrayList<Player>();

	public void onDisable() {
		logMessage("Disabled!");
	}

	public void onEnable() {
		// The folder must exist before config.yml is read and the PlayerList file is created
		// inside it.
		if (!this.getDataFolder().exists()) {
			this.getDataFolder().mkdir();
		}
		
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
		
		this.getServer().getPluginManager()
		.registerEvent(Event.Type.PLAYER_LOGIN, playerListener, Event.Priority.Lowest, this);
		this.getServer().getPluginManager()
		.registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Lowest, this);
		this.getServer().getPluginManager()
		.registerEvent(Event.Type.PLAYER_PRELOGIN, playerListener, Event.Priority.Lowest, this);
		
		try {
			this.playerListFile = new File(pluginDirPath + File.separator + "PlayerList");
			// A newly created file is empty, so the loadArray call after it fails and leaves the
			// list empty, and nothing is renamed.
			if (!this.playerListFile.exists()) {
				this.playerListFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadArray();
		
		// Players already online when the plugin is enabled fire no login event, so the warned
		// list is rebuilt from them here.
		refreshWarned();
		
		logMessage("Enabled!");
	}

	public void logMessage( String msg ) {
		PluginDescriptionFile pdFile = this.getDescription();
		log.info("[" + pdFile.getName() + "] " + pdFile.getVersion()
				+ ": " + msg);
	}
	
	public void loadArray() {
		logMessage("Loading array of players.");
		try (FileInputStream playerListInput = new FileInputStream(this.playerListFile)) {
			this.playerListReader = new ObjectInputStream(playerListInput);
			// The cast is unchecked; the file holds whatever list the listener last serialized.
			this.playerList = (ArrayList<Login>) playerListReader.readObject();
			logMessage("Finished loading array of players.");
		} catch (Exception e) {
			logMessage("FAILED TO LOAD ARRAY OF PLAYERS! FATAL ERROR");
			// A file that holds data but can't be read is kept aside, so the next save doesn't
			// write over it.
			if (this.playerListFile.length() > 0)
				this.playerListFile.renameTo(new File(this.playerListFile.getPath() + ".unreadable"));
		}
	}
	
	public void refreshWarned() {
		this.getWarned().clear();
		for ( Player p : this.getServer().getOnlinePlayers() ) {
			if ( p.hasPermission("ipcompare.warn") || p.isOp()) {
				this.getWarned().add(p);
				logMessage("Player " + p.getName() + " added to warned list");
			}
		}
	}
	
	public ArrayList<Login> getPlayers() {
		return this.playerList;
	}
	
	public ArrayList<Login> getCurrentPlayers() {
		return currentIps;
	}
	
	public ArrayList<Player> getWarned() {
		return warned;
	}
	
	public double getPageNumber(ArrayList<Login> array) {
		// Traced: 31 entries give 31/15 = 2 under integer division, ceil keeps 2, and adding 1
		// gives 3 pages; 30 entries give exactly 2, and 0 entries give 0.
		if (array.size() % 15 == 0) {
			return array.size() / 15;
		} else {
			return Math.ceil(array.size() / 15) + 1;
		}
	}

}
