package standin;

import dev.lone.itemsadder.api.ItemsAdder;
import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import io.lumine.mythic.bukkit.MythicBukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for the Minecraft server that hosts Bukkit plug-ins. It ticks 20 times a second on its
 * server thread, runs sync tasks there and async tasks on other threads, enables plug-ins, and
 * takes console lines: a plug-in command, {@code break <world> <block>} and {@code stop}.
 * Started with {@code java -jar}, it loads plugins/*.jar from the folder it runs in, after the
 * MythicMobs and ItemsAdder stand-ins asked for with {@code --with MythicMobs --with ItemsAdder}.
 */
public class StandInServer implements Server, BukkitScheduler {
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor(
            run -> new Thread(run, "Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2);
    private long tick;

    private record Task(long due, Runnable run) implements BukkitTask {
    }

    /** Starts ticking, with folder holding plugins/ and everything printed to out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        console = out::println;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        serverThread.scheduleAtFixedRate(this::tick, 50, 50, TimeUnit.MILLISECONDS);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        if (Arrays.asList(args).contains("MythicMobs")) {
            server.enable(new MythicBukkit());
        }
        if (Arrays.asList(args).contains("ItemsAdder")) {
            server.enable(new ItemsAdder());
        }
        File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
        System.exit(0);
    }

    /** Creates the plug-in whose plugin.yml this class loader holds, and enables it. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
        enable((JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance());
    }

    /** Enables the plug-in on the server thread; once enabled, getPlugin finds it. */
    public void enable(JavaPlugin plugin) {
        onServerThread(() -> {
            plugin.setEnabled(true);
            plugins.add(plugin);
            pluginManager.addPlugin(plugin);
        });
    }

    /** Runs one console line on the server thread and returns when it is done. */
    public void run(String line) {
        onServerThread(() -> {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("break")) {
                breakBlock(getWorld(words[1]), words[2]);
                return;
            }
            for (JavaPlugin plugin : plugins) {
                Command command = plugin.getCommand(words[0]);
                if (command != null) {
                    command.execute(console, words[0], Arrays.copyOfRange(words, 1, words.length));
                    return;
                }
            }
            logger.info("Unknown command. Type a plug-in command, break <world> <block> or stop.");
        });
    }

    /**
     * A player in the world breaks a block of that Material, or an ItemsAdder custom block by its
     * id: then its base block's BlockBreakEvent comes first, and the CustomBlockBreakEvent after.
     */
    private void breakBlock(World world, String block) {
        Player player = new Player(new Location(world, 0.5, 64, 0.5));
        Material base = ItemsAdder.BLOCKS.get(block);
        pluginManager.callEvent(new BlockBreakEvent(new Block(base != null ? base : Material.valueOf(block)), player));
        if (base != null) {
            pluginManager.callEvent(new CustomBlockBreakEvent(block, player));
        }
    }

    /** Disables the plug-ins and stops the threads. */
    public void stop() {
        onServerThread(() -> plugins.forEach(plugin -> plugin.setEnabled(false)));
        serverThread.shutdown();
        async.shutdownNow();
    }

    /** The world of that name, made on first use. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    private void onServerThread(Runnable run) {
        CompletableFuture.runAsync(logged(run), serverThread).join();
    }

    /** Logs what the task throws, so the server goes on. */
    private Runnable logged(Runnable run) {
        return () -> {
            try {
                run.run();
            } catch (RuntimeException | Error e) {
                logger.log(Level.SEVERE, "Exception in a task or command", e);
            }
        };
    }

    private void tick() {
        List<Task> due;
        synchronized (tasks) {
            tick++;
            due = tasks.stream().filter(task -> task.due() <= tick).toList();
            tasks.removeAll(due);
        }
        due.forEach(task -> logged(task.run()).run());
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable run) {
        synchronized (tasks) {
            Task task = new Task(tick + 1, run);
            tasks.add(task);
            return task;
        }
    }

    @Override
    public void runTaskAsynchronously(Plugin plugin, Runnable run) {
        async.execute(logged(run));
    }

    @Override
    public void runTaskLaterAsynchronously(Plugin plugin, Runnable run, long delay) {
        async.schedule(logged(run), delay * 50, TimeUnit.MILLISECONDS);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }
}
