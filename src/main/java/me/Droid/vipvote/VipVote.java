/*
 * Lets a player vote once for another online player and promotes that player when their vote count
 * reaches a configured threshold. onEnable calls loadYAML, which sets the shared data field to the
 * plugin config and writes defaults when config.yml is missing, so onCommand relies on enable
 * having run first. Votes are kept in that config: data.voters.<name> marks who has voted, and
 * data.players.<name> lists who voted for a player. Each accepted vote is saved at once; a
 * promotion broadcasts a colour-coded message and runs a console command.
 */
package me.Droid.vipvote;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class VipVote extends JavaPlugin {
	public final Logger logger = Logger.getLogger("Minecraft");

	public static VipVote plugin;

	/**
	 * Holds the object returned by getConfig(); null until loadYAML runs from onEnable, and both
	 * config settings and vote records are read from and written to it.
	 */
	FileConfiguration data;

	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info("-----" + pdfFile.getName()
				+ " has been DISABLED!-----");

	}

	@Override
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		loadYAML();
		logger.info("-----" + pdfFile.getName() + " v" + pdfFile.getVersion()
				+ " has been ENABLED!-----");
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		Player player = null;

		if (sender instanceof Player)
			player = (Player) sender;

		// Console and command blocks are rejected here, so every later step can treat the sender
		// as a Player.
		if (player == null) {
			sender.sendMessage(ChatColor.RED
					+ "This command can only be run by a player!");
			return true;
		}

		// Only matches when the typed label is exactly vipvote, ignoring case; any other label
		// falls through to return false.
		if (commandLabel.equalsIgnoreCase("vipvote")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.RED + "Usage: /vipvote [player]");
				return true;
			} else if (args.length == 1) {
				Player votePlayer = player.getServer().getPlayer(args[0]);
				if (votePlayer == null) {
					player.sendMessage(ChatColor.RED + "Player not found!");
					// Returning false makes Bukkit show the command's usage text as well as this
					// message.
					return false;
				} else if (player == votePlayer) {
					player.sendMessage(ChatColor.RED + "You can't vote yourself!");
					return true;
				} else if (data.contains("data.voters." + player.getName())) {
					player.sendMessage(ChatColor.RED + "You can only vote once!");
					return true;
				} else if (votePlayer.hasPermission("vipvote.vote")) {
					player.sendMessage(ChatColor.DARK_RED + votePlayer.getName() + " is already VIP or higher!");
					return true;
				} else {
					try {
						//Mark the voter as having voted
						int voteCount = 0;
						if (!data.contains("data.voters." + player.getName())) {
							data.set("data.voters." + player.getName(), true);
							saveConfig();
						}

						//Add a vote to the player voted
						//Then count his votes
						if (data.contains("data.players." + votePlayer.getName())) {
							// The stored list is copied into a mutable list before the voter is
							// appended; for example, stored [A, B] plus voter C gives voters
							// length 3, so voteCount is 3.
							ArrayList<String> votePlayerList = new ArrayList<String>((List<String>) data.getList("data.players." + votePlayer.getName()));
							votePlayerList.add(player.getName());
							String[] voters = new String[votePlayerList.size()];

							for (int j = 0; j < votePlayerList.size(); j++) {
								voters[j] = votePlayerList.get(j);
							}

							voteCount = voters.length;

							for (int i = 0; i < voters.length; i++) {
								String oldString = voters[i];
								String newString = oldString.replace("- ", "");
								votePlayerList.add(newString);
							}

							data.set("data.players." + votePlayer.getName(),
									Arrays.asList(voters));
							votePlayerList.clear();
							saveConfig();
						} else {
							// First vote for this player: the list starts with just the voter, so
							// voteCount is 1.
							String[] playerList = new String[1];
							playerList[0] = player.getName();
							voteCount = playerList.length;
							data.set("data.players." + votePlayer.getName(),
									Arrays.asList(playerList));
							saveConfig();
						}

						//If the player has at least the number of votes needed to be promoted
						//Send the message
						//Then run the command
						String numberOfVoters = data.getString("config.numberofvoters");
						// The threshold is stored as a string, 5 by default; a non-numeric value
						// throws here and is handled by the catch below, which logs and returns
						// false.
						int threshold = Integer.parseInt(numberOfVoters);
						// With the default threshold, the fifth vote and every later one trigger
						// the broadcast and promotion command again.
						if (voteCount >= threshold) {
							String msg = data.getString("config.message");

							String parsedMsg = msg.replace("[NAME]", votePlayer.getName());
							parsedMsg = parsedMsg.replace("[NUMBER]", numberOfVoters);
							// Each &-code is swapped for its chat colour or format; an & followed
							// by any other character is left unchanged.
							parsedMsg = parsedMsg.replace("&0",ChatColor.BLACK + "");
							parsedMsg = parsedMsg.replace("&1",ChatColor.DARK_BLUE + "");
							parsedMsg = parsedMsg.replace("&2",ChatColor.DARK_GREEN + "");
							parsedMsg = parsedMsg.replace("&3",ChatColor.DARK_AQUA + "");
							parsedMsg = parsedMsg.replace("&4",ChatColor.DARK_RED + "");
							parsedMsg = parsedMsg.replace("&5",ChatColor.DARK_PURPLE + "");
							parsedMsg = parsedMsg.replace("&6",ChatColor.GOLD + "");
							parsedMsg = parsedMsg.replace("&7",ChatColor.GRAY + "");
							parsedMsg = parsedMsg.replace("&8",ChatColor.DARK_GRAY + "");
							parsedMsg = parsedMsg.replace("&9",ChatColor.BLUE + "");
							parsedMsg = parsedMsg.replace("&a",ChatColor.GREEN + "");
							parsedMsg = parsedMsg.replace("&b",ChatColor.AQUA + "");
							parsedMsg = parsedMsg.replace("&c",ChatColor.RED + "");
							parsedMsg = parsedMsg.replace("&d",ChatColor.LIGHT_PURPLE + "");
							parsedMsg = parsedMsg.replace("&e",ChatColor.YELLOW + "");
							parsedMsg = parsedMsg.replace("&f",ChatColor.WHITE + "");
							parsedMsg = parsedMsg.replace("&k",ChatColor.MAGIC + "");
							parsedMsg = parsedMsg.replace("&l",ChatColor.BOLD + "");
							parsedMsg = parsedMsg.replace("&m",ChatColor.STRIKETHROUGH + "");
							parsedMsg = parsedMsg.replace("&n",ChatColor.UNDERLINE + "");
							parsedMsg = parsedMsg.replace("&o",ChatColor.ITALIC + "");
							parsedMsg = parsedMsg.replace("&r",ChatColor.RESET + "");

							for (Player p : Bukkit.getOnlinePlayers()) {
								p.sendMessage(parsedMsg);
							}

							// [NAME] becomes the voted player's name, so the default becomes pex
							// promote followed by that name, run with console permissions.
							String command = data.getString("config.promotion").replace("[NAME]", votePlayer.getName());

							getServer().dispatchCommand(getServer().getConsoleSender(), command);
						}

						player.sendMessage(ChatColor.GOLD + "You have voted for "
								+ ChatColor.RED + votePlayer.getName());

						votePlayer.sendMessage(ChatColor.RED + player.getName()
								+ ChatColor.GOLD + " has voted for you!");

						data.getConfigurationSection("data").set(args[0], null);
						return true;

					} catch (Exception e) {
						logger.warning("[" + this.getDescription().getName() + "] Something went wrong!");
						e.printStackTrace();
						return false;
					}
				}

			} else if (args.length > 1) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				return false;
			}
		}
		return false;
	}

	public void loadYAML() {
		try {
			data = getConfig();
			File f = new File(getDataFolder() + File.separator + "config.yml");

			// Defaults are written only when config.yml does not yet exist, so an existing file's
			// values are never overwritten.
			if (!f.exists()) {
				f.getParentFile().mkdirs();

				data.set("config.promotion", "pex promote [NAME]");
				data.set("config.numberofvoters", "5");
				data.set("config.message","&c[NAME] &6has brought &c[NUMBER] &6players on the server and got VIP!");

				saveConfig();

				logger.info("[" + this.getDescription().getName()
						+ "] Created config.yml file!");
			}

		} catch (Exception e1) {
			e1.printStackTrace();

		}

	}

}
