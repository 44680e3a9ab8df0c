/*
 * Stand-in for the Bukkit API of that time: the chat colours the plug-in uses.
 */
package org.bukkit;

public enum ChatColor {
    /**
     * Only three of Bukkit's colours are defined here.
     */
    RED('c'), GREEN('a'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Drops the colour codes, for printing on the console. */
    public static String stripColor(String text) {
        return text.replaceAll("\u00A7.", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
