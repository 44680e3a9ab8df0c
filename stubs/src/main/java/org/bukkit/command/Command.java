/*
 * Stand-in for the Bukkit API of that time: a command as plugin.yml declares it.
 */
package org.bukkit.command;

public class Command {
    private final String usage;

    public Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
