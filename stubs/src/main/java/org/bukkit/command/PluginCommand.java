/*
 * Stand-in for the Bukkit API of that time: a plug-in's command and the executor it was given.
 */
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // In Bukkit an unset executor falls back to the owning plugin; here it throws
        // NullPointerException.
        return executor.onCommand(sender, this, label, args);
    }
}
