// Stand-in for the Paper server: a command of plugin.yml.
package org.bukkit.command;

public class Command {
}
