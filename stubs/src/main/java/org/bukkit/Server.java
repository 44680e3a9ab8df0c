/*
 * Stand-in for the Bukkit server of that time, not the real server. It loads one plug-in from its
 * jar (or classes folder) as that server did, then runs console lines:
 *   join NAME IP [op] [PERMISSION ...], quit NAME, NAME: COMMAND [ARGS], COMMAND [ARGS], reload, stop.
 * Tests drive this same class.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final Logger log = Logger.getLogger("Minecraft");
    private final List<Player> online = new ArrayList<Player>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private URLClassLoader loader;
    private PluginDescriptionFile description;
    private PluginManager pluginManager;
    private JavaPlugin plugin;

    /** A server whose working folder is folder and whose console prints on out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        log.setUseParentHandlers(false);
        for (Handler handler : log.getHandlers()) {
            log.removeHandler(handler);
        }
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            String line = in.readLine();
            try {
                if (!server.line(line == null ? "stop" : line)) {
                    return;
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /** Loads the plug-in from a jar or classes folder holding plugin.yml, and enables it. */
    public void load(File jar) throws Exception {
        loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        enable();
    }

    private void enable() throws Exception {
        pluginManager = new PluginManager(log);
        commands.clear();
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            commands.put(command.getKey(), new PluginCommand((String) command.getValue().get("usage")));
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        plugin.initialize(this, description, new File(plugins, description.getName()));
        plugin.onEnable();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean line(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return true;
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (words[0].equals("reload")) {
            plugin.onDisable();
            enable();
        } else if (words[0].equals("join")) {
            join(words[1], InetAddress.getByName(words[2]), Arrays.asList(words).subList(3, words.length));
        } else if (words[0].equals("quit")) {
            Player player = getPlayer(words[1]);
            if (player == null) {
                out.println(words[1] + " is not online.");
                return true;
            }
            pluginManager.callEvent(Event.Type.PLAYER_QUIT, new PlayerQuitEvent(player));
            online.remove(player);
            out.println(player.getName() + " left the game.");
        } else if (words[0].endsWith(":")) {
            String name = words[0].substring(0, words[0].length() - 1);
            Player player = getPlayer(name);
            if (player == null) {
                out.println(name + " is not online.");
            } else {
                command(player, Arrays.copyOfRange(words, 1, words.length));
            }
        } else {
            command(console, words);
        }
        return true;
    }

    private void join(String name, InetAddress address, List<String> rest) {
        PlayerPreLoginEvent preLogin = new PlayerPreLoginEvent(name, address);
        pluginManager.callEvent(Event.Type.PLAYER_PRELOGIN, preLogin);
        if (preLogin.getResult() != PlayerPreLoginEvent.Result.ALLOWED) {
            out.println("[" + name + "] " + preLogin.getKickMessage());
            return;
        }
        Player player = new Player(name, new InetSocketAddress(address, 50000 + online.size()), rest.contains("op"), rest, out);
        PlayerLoginEvent login = new PlayerLoginEvent(player, address.getHostAddress());
        pluginManager.callEvent(Event.Type.PLAYER_LOGIN, login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            out.println("[" + name + "] " + login.getKickMessage());
            return;
        }
        online.add(player);
        out.println(name + " joined the game.");
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[0];
        // Only the command names from plugin.yml are registered here, so an alias declared there
        // gives "Unknown command." in this stub, while Bukkit registers aliases too.
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            if (!command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length))) {
                // A command declared without usage has a null usage here, so a false return throws
                // and lands in the catch below. Bukkit gives such a command a default usage and
                // prints nothing when it is empty.
                sender.sendMessage(command.getUsage().replace("<command>", label));
            }
        } catch (RuntimeException e) {
            log.log(Level.SEVERE, "Exception executing command '" + label + "'", e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<Player> getOnlinePlayers() {
        return online;
    }

    /** The online player of exactly that name, or null. */
    public Player getPlayer(String name) {
        // Bukkit's getPlayer of that era returns an online player whose name starts with the given
        // text, ignoring case; this stub takes only the exact name, case included.
        for (Player player : online) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}
