/*
 * Stand-in for the Bukkit API of that time: a player, with the address it came from. A message to
 * it is printed on the server's console as "[NAME] text".
 */
package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final InetSocketAddress address;
    private final boolean op;
    private final List<String> permissions;
    private final PrintStream out;

    public Player(String name, InetSocketAddress address, boolean op, List<String> permissions, PrintStream out) {
        this.name = name;
        this.address = address;
        this.op = op;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }
}
