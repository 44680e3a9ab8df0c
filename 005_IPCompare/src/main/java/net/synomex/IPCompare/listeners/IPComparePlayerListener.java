/*
 * Applies the per-IP connection limit before login. On login, it alerts warned players about other
 * names already stored on the same address and saves any new name/address pair. The handlers
 * change the plugin's shared lists: login adds to the current-player and warned lists, and quit
 * removes from them.
 */
package net.synomex.IPCompare.listeners;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import net.synomex.IPCompare.IPCompare;
import net.synomex.IPCompare.Login;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class IPComparePlayerListener extends PlayerListener {


	private IPCompare plugin;

	public IPComparePlayerListener( IPCompare plugin ) {
		this.plugin = plugin;
	}
	
	public void onPlayerPreLogin( PlayerPreLoginEvent event ) {
		// A login that another handler has already refused is left alone.
		if ( event.getResult() != PlayerPreLoginEvent.Result.ALLOWED ) {
			return;
		}
		if (plugin.config.getConfigFile().getString("limit-type").equals("none")) {
			return;
		}
		// Drops the first character of InetAddress.toString(), which begins with "/" when no host
		// name is attached.
		Login login = new Login(event.getName(), event.getAddress().toString().substring(1));
		int uses = 0;
		// "general" counts stored logins from this IP under other names. "online" counts current
		// sessions from this IP, including any under the same name.
		if (this.plugin.config.getConfigFile().getString("limit-type").equals("general")) {
			for (Login l : this.plugin.getPlayers()) {
				if (l.getIp().equals(login.getIp()) && !l.getName().equals(login.getName())) {
					uses++;
				}
			}
		}
		if (this.plugin.config.getConfigFile().getString("limit-type").equals("online")) {
			for (Login l : this.plugin.getCurrentPlayers()) {
				if (l.getIp().equals(login.getIp())) {
					uses++;
				}
			}
		}
		// Reaching the limit is enough to refuse. For example, with a maximum of 2, two other
		// names already on the IP refuse the next one.
		if (uses >= this.plugin.config.getConfigFile().getInt("max-number-connection-from-ip")) {
			event.disallow(PlayerPreLoginEvent.Result.KICK_OTHER, "The limited amounts of connections from your ip have exceeded the limit.");
		}
	}
	
	public void onPlayerLogin( PlayerLoginEvent event ) {
		Login login = new Login(
				event.getPlayer().getName(),
				event.getKickMessage()
				);
		this.plugin.getCurrentPlayers().add(login);
		if (event.getPlayer().hasPermission("ipcompare.warn") || event.getPlayer().isOp()) {
			this.plugin.getWarned().add(event.getPlayer());
			this.plugin.logMessage("The player " + login.getName() + " has been added to the warned list");
		}
		for ( Login l : this.plugin.getPlayers() ) {
			if ( l.getIp().equals( login.getIp() ) ) {
				if ( !l.getName().equals( login.getName() ) ) {
					if (!plugin.getWarned().isEmpty()) {
						for (Player p : this.plugin.getWarned()) {
							p.sendMessage(ChatColor.RED + "The player " + login.getName() + " has the same ip as " + l.getName());
						}
					}
					this.plugin.logMessage( "The player " + login.getName() + " has the same ip as " + l.getName() );
				}
			}
		}
		// A name/IP pair that is already stored returns here, so each pair is saved only once and
		// the file is left as it is.
		for (Login l : this.plugin.getPlayers()) {
			if (l.getName().equals(login.getName()) && l.getIp().equals(login.getIp())) {
				return;
			}
		}
		try {
			this.plugin.getPlayers().add(login);
			// The whole list is serialized again over the old file contents, in the form loadArray
			// reads back.
			this.plugin.playerListWriter = new ObjectOutputStream(new FileOutputStream(this.plugin.playerListFile));
			this.plugin.playerListWriter.writeObject(this.plugin.getPlayers());
			this.plugin.playerListWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onPlayerQuit( PlayerQuitEvent event ) {
		Login login = null;
		// If a name matches more than once, the last match is the one removed.
		for (Login l : this.plugin.getCurrentPlayers()) {
			if (l.getName().equals(event.getPlayer().getName())) {
				login = l;
			}
		}
		this.plugin.getCurrentPlayers().remove(login);
		if (this.plugin.getWarned().contains(event.getPlayer())) {
			this.plugin.getWarned().remove(event.getPlayer());
		}
	}
}
