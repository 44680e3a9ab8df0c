/*
 * Checks the /iplist command of this build on the test server after a fresh load into an empty
 * temporary folder. It covers the empty-list reply, paging by 15 entries, refusal of pages out of
 * range, permission, and usage.
 */
package net.synomex.IPCompare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Runs part 003 in the server stand-in, as the server loads it from its plugin.yml.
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

	private String run(String line) throws Exception {
		out.reset();
		server.line(line);
		return out.toString();
	}

	@Test
	public void startCreatesPlayerList() throws Exception {
		assertTrue(new File(folder.getRoot(), "plugins/IPCompare/PlayerList").exists());
	}

	@Test
	public void iplistShowsPagesOf15() throws Exception {
		String empty = run("iplist");
		assertTrue(empty.contains("There are no players in the list!") && empty.contains("That page does not exist!"));
		for (int i = 1; i <= 20; i++)
			run("join P" + i + " 127.0.0." + i);
		// Twenty joins in order fill page 1 with P1 to P15 and page 2 with P16 to P20, which holds
		// only if the list keeps join order.
		String page = run("iplist 2");
		assertTrue(page.contains("Number of pages: 2"));
		assertFalse(page.contains("P15 - "));
		assertTrue(page.contains("P16 - 127.0.0.16") && page.contains("P20 - 127.0.0.20"));
		assertTrue(run("iplist 3").contains("That page does not exist!"));
		assertTrue(run("P1: iplist").contains("[P1] You do not have permission to use this command!"));
		assertTrue(run("iplist 1 2").contains("/iplist [PAGE]"));
		// A page that is not a number must end in usage, since an exception escaping the executor
		// would print the server's internal error instead.
		assertTrue(run("iplist x").contains("/iplist [PAGE]"));
	}
}
