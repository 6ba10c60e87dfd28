package org.bukkit.command;

/** Stand-in for Bukkit's plug-in command: a name and usage from plugin.yml, run by its executor. */
public class Command {
    private final String name;
    private final String usage;
    private CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it returns false, the sender gets the usage, with &lt;command&gt; as the label. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor != null && executor.onCommand(sender, this, label, args)) {
            return true;
        }
        if (usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return false;
    }
}
