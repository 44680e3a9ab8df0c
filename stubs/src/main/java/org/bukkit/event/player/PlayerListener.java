/*
 * Stand-in for the Bukkit API of that time: a plug-in's listener overrides the handlers it needs.
 */
package org.bukkit.event.player;

public class PlayerListener {
    public void onPlayerPreLogin(PlayerPreLoginEvent event) {
    }

    public void onPlayerLogin(PlayerLoginEvent event) {
    }

    public void onPlayerQuit(PlayerQuitEvent event) {
    }
}
