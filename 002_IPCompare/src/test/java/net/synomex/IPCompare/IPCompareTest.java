/*
 * Checks this build of IPCompare on the console-driven test server, each test starting from an
 * empty temporary folder with the plug-in loaded from target/classes. It sends console lines and
 * checks what they printed. The tests cover the player list made at start with no config file, and
 * logins saved once per name and IP and kept across a stop and restart. They also cover removal
 * from the online list on quit, and the /compare and /ip commands with their permission and usage
 * replies.
 */
package net.synomex.IPCompare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs part 002 in the server stand-in, as the server loads it from its plugin.yml.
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
    assertFalse(new File(folder.getRoot(), "plugins/IPCompare/config.yml").exists());
  }
  
  @Test
  public void loginsAreStoredOnceAndKeptOverARestart() throws Exception {
    run("join Alice 127.0.0.2");
    run("quit Alice");
    run("join Alice 127.0.0.2");
    run("join Bob 127.0.0.3");
    // /proc/self/fd holds one link per file the JVM has open, so this Linux-only check fails if
    // the plug-in still holds PlayerList open after the joins.
    File playerList = new File(folder.getRoot(), "plugins/IPCompare/PlayerList").getCanonicalFile();
    for (File handle : new File("/proc/self/fd").listFiles())
      assertNotEquals(playerList, handle.getCanonicalFile());
    // stop only calls onDisable, and start() then builds a new server on the same folder, so the
    // list must come back from disk.
    run("stop");
    start();
    String list = run("iplist");
    // The count is two, not three, because Alice's second join from the same IP adds no new entry.
    assertTrue(list.contains("Number of players: 2"));
    assertTrue(list.contains("Alice - 127.0.0.2"));
    assertTrue(list.contains("Bob - 127.0.0.3"));
  }
  
  @Test
  public void leavingTakesPlayerOffOnlineList() throws Exception {
    run("join Alice 127.0.0.2");
    run("quit Alice");
    assertTrue(run("ip Alice").contains("The player Alice is not online."));
  }
  
  @Test
  public void compareNamesEveryStoredNameOfAnIp() throws Exception {
    run("join Alice 127.0.0.2");
    run("join Bob 127.0.0.2");
    run("join Carol 127.0.0.3");
    String names = run("compare 127.0.0.2");
    assertTrue(names.contains("Alice has the ip 127.0.0.2!") && names.contains("Bob has the ip 127.0.0.2!"));
    assertFalse(names.contains("Carol"));
    assertTrue(run("compare 127.0.0.9").contains("not in the list of players and ips"));
    assertTrue(run("Alice: compare 127.0.0.2").contains("[Alice] You do not have permission to use this command!"));
    assertTrue(run("compare").contains("/compare IP"));
  }
  
  @Test
  public void ipShowsTheIpOfAnOnlinePlayer() throws Exception {
    run("join Alice 127.0.0.2");
    assertTrue(run("ip Alice").contains("Alice has the ip 127.0.0.2"));
    assertTrue(run("ip Bob").contains("The player Bob is not online."));
    assertTrue(run("Alice: ip Alice").contains("[Alice] You do not have permission to use this command!"));
    assertTrue(run("ip").contains("/ip PLAYER"));
  }
}
