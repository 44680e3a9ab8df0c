/*
 * Stand-in for the Bukkit API of that time: the event types and priorities a listener registers for.
 */
package org.bukkit.event;

public abstract class Event {
    public enum Type {
        PLAYER_PRELOGIN, PLAYER_LOGIN, PLAYER_QUIT
    }

    public enum Priority {
        /**
         * Only Lowest here, unlike Bukkit's six priorities.
         */
        Lowest
    }
}
