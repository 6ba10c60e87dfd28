/*
 * Fetches the first line at the update address on a background thread and tells the console
 * whether it equals the given version; CheckUpdates returns at once, so the message arrives later.
 */
package teldator.sublockmonster;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;

/**
 * 检查更新：在另一个线程读取更新地址返回内容的第一行作为最新版本号，与当前版本比较后输出到控制台。
 * 更新地址由系统属性 sublockmonster.update-url 指定。
 */
public class CheckUpdata {

    public static void CheckUpdates(String version) {//检查更新
        String url = System.getProperty("sublockmonster.update-url", "https://example.com/suBlockMonster/version.txt");//更新地址
        CompletableFuture.runAsync(() -> {//异步执行，不阻塞服务器线程
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                // For an empty response readLine gives null and trim throws, which the catch
                // reports as a failure; matching is exact text after trim, so "2.0\n" equals "2.0"
                // but "1.0.0" differs from "1.0".
                String latest = reader.readLine().trim();//第一行为最新版本号
                if (latest.equals(version)) {
                    Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§2当前已是最新版本:" + version);
                } else {
                    Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§6发现新版本:" + latest + " 当前版本:" + version);
                }
            } catch (Exception e) {//无法连接或内容为空
                Bukkit.getConsoleSender().sendMessage("[suBlockMonster]§4检查更新失败:" + e);
            }
        });
    }
}
