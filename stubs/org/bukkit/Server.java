// Stand-in for a Minecraft server: loads the plug-in named in plugin.yml and runs the command lines it reads.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final CommandSender console = new CommandSender(this, "console");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	// Enables the plug-in in a data folder under plugins.
	public Server(File plugins, PrintStream out, String... names) throws Exception {
		this.out = out;
		for (String name : names)
			players.put(name.toLowerCase(), new Player(this, name));
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) yml.get("commands");
		String name = (String) yml.get("name");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(plugins, name));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("plugins"), System.out, args).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	// Runs lines "SENDER COMMAND [ARGS]", then disables the plug-in.
	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+", 2);
			CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
			if (sender != null && words.length > 1)
				dispatchCommand(sender, words[1]);
		}
		plugin.onDisable();
	}

	public void print(String line) {
		out.println(line);
	}

	public Player getPlayer(String name) {
		// Only exact names match here, ignoring case, whereas Bukkit's getPlayer also returns an
		// online player whose name starts with the given text.
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		print(sender.getName() + " issued server command: /" + line);
		String[] words = line.trim().split("\\s+");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		Player target = args.length == 1 ? getPlayer(args[0]) : null;
		if (sender == console && label.equals("op") && target != null)
			target.op = true;
		else if (commands.containsKey(label) && !plugin.onCommand(sender, new Command(), label, args))
			sender.sendMessage(String.valueOf(commands.get(label).get("usage")));
		return true;
	}
}
