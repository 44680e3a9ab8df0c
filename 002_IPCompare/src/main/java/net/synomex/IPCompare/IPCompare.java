/*
 * Runs a Bukkit plugin that records each player's name and ip and keeps them across restarts. On
 * enable it hooks up four command executors and one login/quit listener, all sharing this
 * instance. It then loads the saved list of logins from the PlayerList file in the data folder.
 * The listener later rewrites that file through the public playerListFile and playerListWriter
 * fields, so the file must be set before any login arrives.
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

import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class IPCompare extends JavaPlugin {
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
  /**
   * Every known name/ip pair. It is replaced wholesale by loadArray and grown and saved by the
   * listener.
   */
  private ArrayList<Login> playerList = new ArrayList<Login>();
  /**
   * Logins of players who are online now; the listener adds on login and removes on quit.
   */
  private ArrayList<Login> currentIps = new ArrayList<Login>();
  
  public void onDisable() {
    logMessage("Disabled!");
  }

  public void onEnable() {
    // The folder must exist before the PlayerList file is created inside it below.
    if (!getDataFolder().exists())
      getDataFolder().mkdir();
    pluginDirPath = getDataFolder().getAbsolutePath();
    compareCommandExecutor = new CompareCommandExecutor(this);
    getCommand("compare").setExecutor(compareCommandExecutor);
    iplistCommandExecutor = new IplistCommandExecutor(this);
    getCommand("iplist").setExecutor(iplistCommandExecutor);
    ipCommandExecutor = new IpCommandExecutor(this);
    getCommand("ip").setExecutor(ipCommandExecutor);
    listipsCommandExecutor = new ListipsCommandExecutor(this);
    getCommand("listips").setExecutor(listipsCommandExecutor);
    // Both events go to the same listener object, which keeps the current list in step with who is
    // online.
    getServer().getPluginManager().registerEvent(Event.Type.PLAYER_LOGIN, playerListener, Event.Priority.Lowest, this);
    getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Lowest, this);
    try {
      playerListFile = new File(pluginDirPath + File.separator + "PlayerList");
      if (!playerListFile.exists()) {
        playerListFile.createNewFile();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Runs after playerListFile is set, since loadArray opens that file.
    loadArray();
    logMessage("Enabled!");
  }
  
  public void logMessage(String msg) {
    PluginDescriptionFile pdFile = this.getDescription();
    log.info("[" + pdFile.getName() + "] " + pdFile.getVersion() + ": " + msg);
  }
  
  @SuppressWarnings("unchecked")
  public void loadArray() {
    logMessage("Loading array of players.");
    // A newly created, empty file makes the ObjectInputStream constructor throw, which lands in
    // the catch below; playerList then stays the empty list it started as.
    try (FileInputStream playerListInput = new FileInputStream(playerListFile)) {
      playerListReader = new ObjectInputStream(playerListInput);
      playerList = (ArrayList<Login>) playerListReader.readObject();
      logMessage("Finished loading array of players.");
    }
    catch (Exception e) {
      logMessage("FAILED TO LOAD ARRAY OF PLAYERS! FATAL ERROR");
      // A file that holds data but can't be read is kept aside, so the next save doesn't write
      // over it.
      if (playerListFile.length() > 0)
        playerListFile.renameTo(new File(playerListFile.getPath() + ".unreadable"));
    }
  }
  
  public ArrayList<Login> getPlayers() {
    return playerList;
  }
  
  public ArrayList<Login> getCurrentPlayers() {
    return currentIps;
  }
  
  /**
   * Integer division makes the ceil a no-op, so the +1 does the rounding up: 20 entries give 20/15
   * = 1, plus 1 = 2 pages; 30 entries give exactly 2; 0 entries give 0.
   */
  public double getPageNumber(ArrayList<Login> array) {
    if (array.size() % 15 == 0)
      return array.size() / 15;
    else
      return Math.ceil(array.size() / 15) + 1;
  }
}
