package com.zenvanex.debugstick;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Writes the default config.yml when absent, registers the debug stick listener, and reloads its
 * config on "debugstick reload". JavaPlugin.reloadConfig() is not overridden: ConfigManager calls it.
 */
public class Debugstick extends JavaPlugin {

    private DebugstickListen listener;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        listener = new DebugstickListen(this);
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            return false;
        }
        listener.reloadConfig();
        sender.sendMessage("DebugStick config reloaded.");
        return true;
    }
}
