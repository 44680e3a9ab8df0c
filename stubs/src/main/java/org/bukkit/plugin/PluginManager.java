/*
 * Stand-in for the Bukkit API of that time: keeps the registered listeners and hands each event
 * to those registered for its type. A listener's exception is logged and the server goes on.
 */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Event.Type, List<PlayerListener>> listeners = new EnumMap<Event.Type, List<PlayerListener>>(Event.Type.class);
    private final Logger log;

    public PluginManager(Logger log) {
        this.log = log;
        for (Event.Type type : Event.Type.values()) {
            listeners.put(type, new ArrayList<PlayerListener>());
        }
    }

    public void registerEvent(Event.Type type, PlayerListener listener, Event.Priority priority, JavaPlugin plugin) {
        // The priority and plugin arguments are ignored in this stub, so listeners run in the
        // order they registered, unlike Bukkit, which orders each event's listeners by priority.
        listeners.get(type).add(listener);
    }

    public void callEvent(Event.Type type, Object event) {
        for (PlayerListener listener : listeners.get(type)) {
            try {
                if (type == Event.Type.PLAYER_PRELOGIN) {
                    listener.onPlayerPreLogin((PlayerPreLoginEvent) event);
                } else if (type == Event.Type.PLAYER_LOGIN) {
                    listener.onPlayerLogin((PlayerLoginEvent) event);
                } else {
                    listener.onPlayerQuit((PlayerQuitEvent) event);
                }
            } catch (RuntimeException e) {
                log.log(Level.SEVERE, "Could not pass event " + type + " to the plug-in", e);
            }
        }
    }
}
