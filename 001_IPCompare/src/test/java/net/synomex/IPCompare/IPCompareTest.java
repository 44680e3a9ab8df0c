/*
 * Checks a build of the IPCompare plug-in on the console-driven test server. Before each test, the
 * server gets a fresh temporary working folder and prints both its console and its log into one
 * buffer. The plug-in is loaded from target/classes and enabled before the test body runs. Tests
 * then send console lines and look for text in what each line printed. They cover the files
 * written at start, the warned list toggled by /warntoggle, and the lists rebuilt after reload.
 */
package net.synomex.IPCompare;

import static org.junit.Assert.assertFalse;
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
 * Runs part 001 in the server stand-in, as the server loads it from its plugin.yml.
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
	
	/**
	 * Clearing the buffer first makes the returned text hold only this line's output. A line
	 * starting "NAME:" runs as that online player, whose messages come back prefixed "[NAME] ".
	 */
	private String run(String line) throws Exception {
		out.reset();
		server.line(line);
		return out.toString();
	}
	
	@Test
	public void startWritesDefaultConfigAndPlayerList() throws Exception {
		String config = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/IPCompare/config.yml").toPath()));
		assertTrue(config.contains("max-number-connection-from-ip: 1"));
		assertTrue(config.contains("limit-type: none"));
		assertTrue(new File(folder.getRoot(), "plugins/IPCompare/PlayerList").exists());
	}
	
	@Test
	public void warntoggleTogglesWarnedList() throws Exception {
		run("join Alice 127.0.0.2");
		run("join Bob 127.0.0.3");
		assertTrue(run("warntoggle Bob").contains("Bob added to warned list."));
		assertTrue(run("join Carol 127.0.0.2").contains("[Bob] The player Carol has the same ip as Alice"));
		assertTrue(run("warntoggle Bob").contains("Bob removed from warned list."));
		assertFalse(run("join Dave 127.0.0.2").contains("[Bob]"));
		assertTrue(run("warntoggle Zed").contains("Player not found."));
		assertTrue(run("Bob: warntoggle Bob").contains("[Bob] You do not have permission to use this command!"));
		assertTrue(run("warntoggle").contains("/warntoggle PLAYER"));
	}
	
	@Test
	public void reloadRebuildsOnlineAndWarnedLists() throws Exception {
		run("join Admin 127.0.0.1 op");
		run("join Alice 127.0.0.2");
		// Reload enables a new plug-in instance while the server keeps its online players, so the
		// next checks need the plug-in to take up Admin and Alice again.
		run("reload");
		assertTrue(run("ip Alice").contains("Alice has the ip 127.0.0.2"));
		assertTrue(run("join Bob 127.0.0.2").contains("[Admin] The player Bob has the same ip as Alice"));
	}
}
