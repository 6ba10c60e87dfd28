/*
 * Handles the bm reload subcommand by having the main plugin reload its configuration and
 * confirming this to the sender.
 */
package teldator.sublockmonster;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {//处理命令的类，实现了CommandExecutor接口
    private final SuBlockMonster plugin;//引用SuBlockMonster主插件类
    
    public CommandHandler(SuBlockMonster plugin) {//构造函数，初始化引用插件类
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {//处理命令
        // Any other subcommand, or none, returns false, which makes Bukkit show the command's
        // usage message.
        if (command.getName().equalsIgnoreCase("bm") && args.length > 0 && args[0].equalsIgnoreCase("reload")) {//判断是否为bm reload命令
            plugin.ReLoadConfig();//重新加载配置文件
            sender.sendMessage("[suBlockMonster]§2配置文件已成功重载！");//发送消息给命令发送者
            return true;//命令处理成功，返回true
        }
        return false;//命令未处理或者无效，返回false
    }
}
