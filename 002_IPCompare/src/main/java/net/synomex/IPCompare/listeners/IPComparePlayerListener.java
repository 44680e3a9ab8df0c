/*
 * Keeps the plugin's lists in step with players joining and leaving. On login the pair is added to
 * the online list, and it is added to the saved list only when new, after which the whole saved
 * list is written out again. On quit the player's entry is dropped from the online list by name.
 */
package net.synomex.IPCompare.listeners;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class IPComparePlayerListener extends PlayerListener {
  private IPCompare plugin;
  
  public IPComparePlayerListener(IPCompare plugin) {
    this.plugin = plugin;
  }
  
  @Override
  public void onPlayerLogin(PlayerLoginEvent event) {
    Login login = new Login(event.getPlayer().getName(), event.getKickMessage());
    // Added before the duplicate check, so a known pair still counts as online.
    plugin.getCurrentPlayers().add(login);
    // Only record and save name/ip pairs that aren't known yet
    for (Login l : plugin.getPlayers()) {
      if (l.getName().equals(login.getName()) && l.getIp().equals(login.getIp())) {
        return;
      }
    }
    try {
      plugin.getPlayers().add(login);
      // A fresh stream truncates the file and writes the entire list, so the file always mirrors
      // the in-memory list after a new pair.
      plugin.playerListWriter = new ObjectOutputStream(new FileOutputStream(plugin.playerListFile));
      plugin.playerListWriter.writeObject(plugin.getPlayers());
      plugin.playerListWriter.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
  @Override
  public void onPlayerQuit(PlayerQuitEvent event) {
    Login login = null;
    // Matches by name only; if several entries match, the last one is removed, and if none
    // matches, remove receives null.
    for (Login l : plugin.getCurrentPlayers()) {
      if (l.getName().equals(event.getPlayer().getName()))
        login = l;
    }
    plugin.getCurrentPlayers().remove(login);
  }
}
