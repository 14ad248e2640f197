/*
 * Drives the VipVote plug-in end to end through the Server class. run builds a new Server with six
 * online players over a temporary plugins folder, feeds it command lines and returns what it
 * printed. Meanwhile a handler on the "Minecraft" logger gathers log messages into logs. Each run
 * ends by disabling the plug-in, after which config() rereads config.yml from disk. That file,
 * which write() can seed beforehand, carries votes from one run to the next.
 */
package me.Droid.vipvote;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class VipVoteTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	List<String> logs = new ArrayList<String>();
	File file;

	@Before
	public void setUp() {
		// The folder name must match the name in plugin.yml, since the server gives the plug-in
		// new File(plugins, name) as its data folder.
		file = new File(plugins.getRoot(), "VipVote/config.yml");
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord r) { logs.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
	}

	// Returns what the server printed.
	String run(String lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8"), "alice", "bob", "carol", "dave", "erin", "frank")
				.run(new BufferedReader(new StringReader(lines)));
		return out.toString("UTF-8");
	}

	FileConfiguration config() throws IOException {
		FileConfiguration config = new FileConfiguration();
		config.load(file);
		return config;
	}

	void write(String yaml) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), yaml.getBytes("UTF-8"));
	}

	@Test
	public void enableWritesDefaultsKeepsExistingAndDisableLogs() throws Exception {
		run("");
		assertEquals("pex promote [NAME]", config().getString("config.promotion"));
		assertEquals("5", config().getString("config.numberofvoters"));
		assertTrue(logs.contains("-----VipVote v1.0 has been ENABLED!-----"));
		assertTrue(logs.contains("-----VipVote has been DISABLED!-----"));
		// Seeding a file with only numberofvoters shows that an existing config is kept as it is:
		// the default promotion is not added back.
		write("config:\n  numberofvoters: '7'\n");
		run("");
		assertEquals("7", config().getString("config.numberofvoters"));
		assertNull(config().getString("config.promotion"));
	}

	@Test
	public void voteIsRecordedAndBothAreTold() throws Exception {
		String out = run("alice vipvote bob");
		assertTrue(out.contains("[to alice] §6You have voted for §cbob"));
		assertTrue(out.contains("[to bob] §calice§6 has voted for you!"));
		assertTrue(config().contains("data.voters.alice"));
		assertEquals(Arrays.asList("alice"), config().getList("data.players.bob"));
	}

	@Test
	public void fifthVoterPromotes() throws Exception {
		// Four votes stay below the default threshold of 5, so no promotion command is dispatched.
		// The fifth, in a later run, crosses it because the earlier votes were saved to the file.
		assertFalse(run("alice vipvote frank\nbob vipvote frank\ncarol vipvote frank\ndave vipvote frank").contains("pex"));
		String out = run("erin vipvote frank");
		for (String name : new String[] { "alice", "bob", "carol", "dave", "erin", "frank" })
			assertTrue(out.contains("[to " + name + "] §cfrank §6has brought §c5 §6players on the server and got VIP!"));
		assertTrue(out.contains("console issued server command: /pex promote frank"));
	}

	@Test
	public void refusals() throws Exception {
		// console op dave sets dave's op flag, which hasPermission reports for every permission,
		// hence the VIP refusal. Once alice's vote for bob succeeds, her vote for carol is refused
		// as a second vote.
		String out = run("console vipvote bob\nalice vipvote\nalice vipvote zed\nalice vipvote alice\nconsole op dave\n"
				+ "alice vipvote dave\nalice vipvote bob\nalice vipvote carol\nalice vipvote bob carol");
		String usage = "\n[to alice] /vipvote [player]";
		for (String expected : new String[] { "[to console] §cThis command can only be run by a player!",
				"[to alice] §cUsage: /vipvote [player]", "[to alice] §cPlayer not found!" + usage,
				"[to alice] §cYou can't vote yourself!", "[to alice] §4dave is already VIP or higher!",
				"[to alice] §cYou can only vote once!", "[to alice] §cToo many arguments!" + usage })
			assertTrue(expected, out.contains(expected));
		assertEquals(Arrays.asList("alice"), config().getList("data.players.bob"));
		assertFalse(config().contains("data.players.carol"));
	}

	@Test
	public void nonNumericThresholdWarnsAndShowsUsage() throws Exception {
		write("config:\n  numberofvoters: five\n");
		assertTrue(run("alice vipvote bob").contains("[to alice] /vipvote [player]"));
		assertTrue(logs.contains("[VipVote] Something went wrong!"));
	}
}
