// Stand-in for the Bukkit API's Player: an online player of the stand-in server.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public boolean op;

	public Player(Server server, String name) {
		super(server, name);
	}

	// An op holds every permission, as for one that plugin.yml does not declare.
	public boolean hasPermission(String name) {
		return op;
	}
}
