/*
 * Plugin entry point that, on enable, saves the default config, looks up the MythicMobs and
 * ItemsAdder plugins, then builds the Config, Random and BlockEventListener helpers and has each
 * load its settings before registering the bm command. ReLoadConfig repeats that loading in the
 * same order, and it runs again after a delay when ItemsAdder is present. The getters give other
 * classes the shared Config, the detected plugins and the random entity choices, so they work only
 * after onEnable has set these fields.
 */
package teldator.sublockmonster;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class SuBlockMonster extends JavaPlugin {

    private Config Config;
    private Random Random;
    private BlockEventListener BlockEventListener;
    private Plugin MythicMobPlugin;
    private Plugin ItemsAdderPlugin;
    /**
     * Read once at construction from the plugin description and passed to the update check.
     */
    private final String pluginversion = this.getDescription().getVersion();
    private FileConfiguration config;

    @Override
    public void onEnable() {
        this.saveDefaultConfig();//保存默认配置文件

        MythicMobPlugin = Bukkit.getPluginManager().getPlugin("MythicMobs");
        ItemsAdderPlugin = Bukkit.getPluginManager().getPlugin("ItemsAdder");

        //加载设置
        Config = new Config(this);
        Config.LoadConfigFile();
        config = Config.Config();
        Random = new Random(this);
        Random.LoadConfig();
        BlockEventListener = new BlockEventListener(this);
        BlockEventListener.LoadConfig();
        // Replaces the plugin-manager lookups above with the references Config reports, so the
        // availability messages and the delayed reload below depend on Config's values.
        MythicMobPlugin = Config.MythicMobPlugin();
        ItemsAdderPlugin = Config.ItemsAdderPlugin();
        CommandHandler commandHandler = new CommandHandler(this);
        getCommand("bm").setExecutor(commandHandler);//注册命令
        Metrics metrics = new Metrics(this, 0);//bStats插件ID
        Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§2插件启用成功!");
        Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§2作者:exampleauthor Minecraft服务器技术讨论群:100000001和100000002");
        // The config here is the one Config returned, not the plugin's raw getConfig().
        if (config.getBoolean("checkupdata")) {
            CheckUpdata.CheckUpdates(pluginversion);
        }
        if (MythicMobPlugin != null) {
            Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§2已检测到MythicMobs插件，可以使用MythicMobs功能");
        }
        if (ItemsAdderPlugin != null) {
            Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§2已检测到ItemsAdder插件，可以使用ItemsAdder功能");
        }
        //延迟刷新配置文件
        if (ItemsAdderPlugin != null) {
            // 200 ticks is about 10 seconds at 20 ticks per second, and the reload runs off the
            // main server thread.
            this.getServer().getScheduler().runTaskLaterAsynchronously(this, () -> {
                ReLoadConfig();
                Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§2为适应ItemsAdder配置文件加载速度已重新加载配置文件");
            }, 200L);
        }
    }

    public Config getconfig() {
        return Config;
    }

    public Plugin getmythicmobplugin() {
        return MythicMobPlugin;
    }

    public Plugin getitemsadderplugin() {
        return ItemsAdderPlugin;
    }

    public EntityType getrandomentitytype() {
        return Random.getRandomEntityType();
    }

    public String mmiagetrandomentitytype() {
        return Random.mmiagetRandomEntityType();
    }

    /**
     * Config is reloaded first and the cached config field refreshed before Random and
     * BlockEventListener reload, matching the order in onEnable.
     */
    public void ReLoadConfig() {
        Config.LoadConfigFile();
        config = Config.Config();
        Random.LoadConfig();
        BlockEventListener.LoadConfig();
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§4插件卸载成功！感谢使用!");
    }

}
