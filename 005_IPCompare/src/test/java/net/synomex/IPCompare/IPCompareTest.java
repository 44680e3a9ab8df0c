/*
 * Checks this build of IPCompare on the console-driven test server, each test starting from an
 * empty temporary folder with the plug-in freshly loaded. The tests cover the default config and
 * player list, logins kept once across a restart, and an unreadable player list set aside. They
 * also cover shared-IP alerts to warned players and the log, the connection limit under each type,
 * clean-up on quit, and the warned list rebuilt on reload. The limit helper rewrites config.yml
 * and reloads so the plug-in reads the new type.
 */
package net.synomex.IPCompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs part 005 in the server stand-in, as the server loads it from its plugin.yml.
 */
public class IPCompareTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		server.load(new File("target/classes"));
	}

	private String run( String line ) throws Exception {
		out.reset();
		server.line(line);
		return out.toString();
	}

	private void limit( String type ) throws Exception {
		Files.write(new File(folder.getRoot(), "plugins/IPCompare/config.yml").toPath(),
				("max-number-connection-from-ip: 1\nlimit-type: " + type + "\n").getBytes());
		run("reload");
	}

	@Test
	public void startWritesDefaultConfigAndPlayerList() throws Exception {
		String config = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/IPCompare/config.yml").toPath()));
		assertTrue(config.contains("max-number-connection-from-ip: 1"));
		assertTrue(config.contains("limit-type: none"));
		assertTrue(new File(folder.getRoot(), "plugins/IPCompare/PlayerList").exists());
	}

	@Test
	public void loginsAreStoredOnceAndKeptOverARestart() throws Exception {
		run("join Alice 127.0.0.2");
		run("quit Alice");
		run("join Alice 127.0.0.2");
		run("join Bob 127.0.0.3");
		File playerList = new File(folder.getRoot(), "plugins/IPCompare/PlayerList").getCanonicalFile();
		for (File handle : new File("/proc/self/fd").listFiles())
			assertNotEquals(playerList, handle.getCanonicalFile());
		run("stop");
		start();
		String list = run("iplist");
		assertTrue(list.contains("Number of players: 2"));
		assertTrue(list.contains("Alice - 127.0.0.2"));
		assertTrue(list.contains("Bob - 127.0.0.3"));
		run("stop");
		// Overwrites the saved list with text that is not a list while no server runs.
		Files.write(playerList.toPath(), "not a list".getBytes());
		start();
		run("join Carol 127.0.0.4");
		// The old bytes must be found unchanged in PlayerList.unreadable once Carol's join has
		// run, whether the plug-in moved the file at load or at its next save.
		assertEquals("not a list", new String(Files.readAllBytes(new File(playerList.getPath() + ".unreadable").toPath())));
	}

	@Test
	public void sharedIpIsToldToWarnedPlayersAndLog() throws Exception {
		run("join Admin 127.0.0.1 op");
		run("join Warden 127.0.0.4 ipcompare.warn");
		run("join Alice 127.0.0.2");
		String alert = run("join Bob 127.0.0.2");
		assertTrue(alert.contains("[Admin] The player Bob has the same ip as Alice"));
		assertTrue(alert.contains("[Warden] The player Bob has the same ip as Alice"));
		assertTrue(alert.contains("[INFO] [IPCompare] 1.0: The player Bob has the same ip as Alice"));
		assertFalse(alert.contains("[Alice]"));
	}

	@Test
	public void connectionLimitByTypeAtPreLogin() throws Exception {
		run("join Alice 127.0.0.2");
		assertTrue(run("join Bob 127.0.0.2").contains("Bob joined the game."));

		limit("general");
		run("join Carol 127.0.0.3");
		run("quit Carol");
		assertTrue(run("join Carol 127.0.0.3").contains("Carol joined the game."));
		// A refusal at pre-login or at login both print "[NAME] message", so this text alone does
		// not show which event refused Dave.
		assertTrue(run("join Dave 127.0.0.3").contains("[Dave] The limited amounts of connections from your ip have exceeded the limit."));

		limit("online");
		run("join Erin 127.0.0.5");
		// Under online, Erin being online is enough to refuse Finn; after she quits, he gets in.
		assertTrue(run("join Finn 127.0.0.5").contains("exceeded the limit"));
		run("quit Erin");
		assertTrue(run("join Finn 127.0.0.5").contains("Finn joined the game."));
	}

	@Test
	public void leavingTakesPlayerOffOnlineAndWarnedLists() throws Exception {
		run("join Admin 127.0.0.1 op");
		run("join Alice 127.0.0.2");
		run("quit Admin");
		run("quit Alice");
		assertTrue(run("ip Alice").contains("The player Alice is not online."));
		// Player objects still print after quitting, so a missing "[Admin]" shows the plug-in
		// dropped Admin from its warned list.
		assertFalse(run("join Bob 127.0.0.2").contains("[Admin]"));
	}

	@Test
	public void reloadRebuildsWarnedList() throws Exception {
		run("join Admin 127.0.0.1 op");
		run("join Alice 127.0.0.2");
		run("reload");
		assertTrue(run("join Bob 127.0.0.2").contains("[Admin] The player Bob has the same ip as Alice"));
	}
}
