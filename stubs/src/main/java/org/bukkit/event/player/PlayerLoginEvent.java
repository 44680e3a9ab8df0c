/*
 * Stand-in for the Bukkit API of that time. While a login is allowed, the server of that time
 * passed the player's IP as text in the kick message.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
    public enum Result {
        ALLOWED, KICK_OTHER
    }

    private final Player player;
    private Result result = Result.ALLOWED;
    private String message;

    public PlayerLoginEvent(Player player, String ip) {
        this.player = player;
        this.message = ip;
    }

    public Player getPlayer() {
        return player;
    }

    public Result getResult() {
        return result;
    }

    public String getKickMessage() {
        return message;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
    }
}
