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

import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/*
 * Main class of IPCompare. Loads objects and variables of importance.
 * Stores the ArrayList of Login objects in memory and variables such as the plugin directory path.
 */
public class IPCompare extends JavaPlugin {

	/* Variables */
	private Logger log = Logger.getLogger("Minecraft");

	private CompareCommandExecutor compareCommandExecutor;
	private IplistCommandExecutor iplistCommandExecutor;
	private IpCommandExecutor ipCommandExecutor;
	private ListipsCommandExecutor listipsCommandExecutor;

	private IPComparePlayerListener playerListener = new IPComparePlayerListener(this);

	private String pluginDirPath;

	public File playerListFile;
	public ObjectOutputStream playerListWriter;

	private ObjectInputStream playerListReader;

	private ArrayList<Login> playerList = new ArrayList<Login>();
    /**
     * Logins of players currently online, kept apart from the persisted playerList.
     */
    private ArrayList<Login> currentIps = new ArrayList<Login>();



	@Override
	public void onDisable() {
		logMessage("Disabled!");
	}

	@Override
	public void onEnable() {

		// Create plugin dir if it does not exist.
		if (!this.getDataFolder().exists())
			this.getDataFolder().mkdir();

		// Absolute path of the data folder, used to build the player list file path.
		pluginDirPath = this.getDataFolder().getAbsolutePath();

		// Load command executor classes
		compareCommandExecutor = new CompareCommandExecutor(this);
		getCommand("compare").setExecutor(compareCommandExecutor);

		iplistCommandExecutor = new IplistCommandExecutor(this);
		getCommand("iplist").setExecutor(iplistCommandExecutor);
		
		ipCommandExecutor = new IpCommandExecutor(this);
		getCommand("ip").setExecutor(ipCommandExecutor);
		
		listipsCommandExecutor = new ListipsCommandExecutor(this);
		getCommand("listips").setExecutor(listipsCommandExecutor);

		// Register events
		getServer().getPluginManager().registerEvent(Event.Type.PLAYER_LOGIN, playerListener, Event.Priority.Lowest, this);
		getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Lowest, this);

		// Load player list file
		try {
			// The file lives in the plugin data folder, which is created first so createNewFile
			// has a parent directory.
			playerListFile = new File(pluginDirPath + File.separator + "PlayerList");
			if (!playerListFile.exists())
				playerListFile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run after playerListFile is assigned above, since loadArray opens that file.
		loadArray();

		logMessage("Enabled!");

	}

	/*
	 * Used to log anything to the console. Pleasant format, too.
	 */
	public void logMessage(String msg) {

		PluginDescriptionFile pdFile = this.getDescription();
		log.info("[" + pdFile.getName() + "] " + pdFile.getVersion() + ": " + msg);
	}

	/*
	 * Loads the ArrayList into memory.
	 */
	@SuppressWarnings("unchecked")
	public void loadArray() {

		// Load the ArrayList from the file.
		logMessage("Loading array of players.");
		try (FileInputStream playerListInput = new FileInputStream(playerListFile)) {
			playerListReader = new ObjectInputStream(playerListInput);
			// A freshly created empty file cannot be deserialized, so the read fails and
			// playerList keeps the empty list it was initialized with.
			playerList = (ArrayList<Login>) playerListReader.readObject();
			logMessage("Finished loading array of players.");
		} catch (Exception e) {

			// Array could not be read and we need to log it.
			logMessage("FAILED TO LOAD ARRAY OF PLAYERS! FATAL ERROR");
			// A file that holds data but can't be read is kept aside, so the next save doesn't
			// write over it.
			if (playerListFile.length() > 0)
				playerListFile.renameTo(new File(playerListFile.getPath() + ".unreadable"));
		}
	}
	
	/**
	 * Returns the live list, so callers see and alter the same object the plugin holds.
	 */
	public ArrayList<Login> getPlayers() {
		return playerList;
	}

	public ArrayList<Login> getCurrentPlayers() {
		return currentIps;
	}
	
	/**
	 * Full pages of 15 plus one for any remainder; 31 entries gives 31 / 15 = 2, ceil(2) + 1 = 3
	 * pages, while 30 gives exactly 2 and an empty list gives 0.
	 */
	public double getPageNumber(ArrayList<Login> array) {
		if (array.size() % 15 == 0)
			return array.size() / 15;
		else
			return (Math.ceil(array.size() / 15) + 1);
	}
}
