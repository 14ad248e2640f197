// Stand-in for the Bukkit API's Command: the command a sender ran.
package org.bukkit.command;

public class Command {
}
