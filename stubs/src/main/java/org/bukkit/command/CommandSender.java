// Stand-in for the Paper server: who sent a command, and gets its replies.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
