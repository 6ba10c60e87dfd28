/*
 * Runs the built plug-in on a StandInServer in each test: start writes config files under a
 * temporary plugins folder, enables the MythicBukkit and ItemsAdder plug-ins a test asks for, then
 * loads this plug-in. Tests then feed console lines such as "break world STONE" and check the
 * captured console text and what each world recorded. start must come first because it creates
 * server, and stop tears it down unless the test already did.
 */
package teldator.sublockmonster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import dev.lone.itemsadder.api.ItemsAdder;

import io.lumine.mythic.bukkit.MythicBukkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each test starts the stand-in server with the plug-in from the build, as the console uses it. */
class SuBlockMonsterTest {
    /**
     * Every block chance is 1.0, so each break spawns; tests expect NOT_A_MOB to be warned about
     * and never drawn, which leaves SkeletonKing as the only spawn.
     */
    private static final String MYTHIC_ITEMSADDER = """
            MythicMob-ItemsAdder:
              use: true
              World: {use: true, world: [world]}
              Block: {COAL_ORE: 1.0, "ia:ruby_ore": 1.0}
              Entity: {SkeletonKing: 1, NOT_A_MOB: 1}
            """;
    /**
     * What the SkeletonKing from the mobs.yml written in start records when spawned: its SKELETON
     * base, its name and level 1.0.
     */
    private static final String KING = "SKELETON \"SkeletonKing\" level 1.0";

    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    /** Writes the config.yml (none: the default is saved) and enables the stand-ins asked for, then the plug-in. */
    private void start(String config, boolean mythicMobs, boolean itemsAdder) throws Exception {
        server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        if (mythicMobs) {
            // Written before enable because MythicBukkit and ItemsAdder read these files only in
            // onEnable.
            write("MythicMobs/mobs.yml", "SkeletonKing: SKELETON");
            server.enable(new MythicBukkit());
        }
        if (itemsAdder) {
            write("ItemsAdder/content.yml", "blocks: {\"ia:ruby_ore\": STONE}");
            server.enable(new ItemsAdder());
        }
        // With null no config.yml exists, so the plug-in's default one is saved, which the first
        // test checks.
        if (config != null) {
            write("suBlockMonster/config.yml", config);
        }
        // The plug-in goes last, from this class loader that holds the built plugin.yml, so the
        // plug-ins above are already enabled before it.
        server.load(getClass().getClassLoader());
    }

    private void write(String file, String text) throws Exception {
        File target = new File(folder, "plugins/" + file);
        target.getParentFile().mkdirs();
        Files.writeString(target.toPath(), text);
    }

    /** Runs the console lines, lets some ticks pass, and takes what spawned in the world since. */
    private List<String> spawned(String world, String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
        // Gives scheduled tasks 400 ms to run before the world's list is read.
        Thread.sleep(400);
        List<String> spawned = List.copyOf(server.getWorld(world).getSpawned());
        // Clearing after the copy makes each call return only what spawned since the previous
        // call.
        server.getWorld(world).getSpawned().clear();
        return spawned;
    }

    /** Waits up to the given seconds for the text in the output. */
    private void await(String text, int seconds) throws Exception {
        // Polls every 100 ms, at most seconds*10 times; with 0 it doesn't wait at all, so the text
        // must already be printed, as the enable and disable messages are when start or stop
        // returns.
        for (int i = 0; i < seconds * 10 && !out.toString(StandardCharsets.UTF_8).contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).contains(text), text + " not in:\n" + out);
    }

    @AfterEach
    void stop() {
        // server is still null if the constructor in start threw, and a test that stopped the
        // server itself sets it to null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void enableSavesTheDefaultConfigAndDisableSaysGoodbye() throws Exception {
        start(null, false, false);
        assertTrue(new File(folder, "plugins/suBlockMonster/config.yml").isFile());
        await("[suBlockMonster]§2插件启用成功!", 0);
        server.stop();
        server = null;
        await("[suBlockMonster]§4插件卸载成功！感谢使用!", 0);
    }

    @Test
    void vanillaBlockSpawnsByChanceAndWeightAndUnknownBlocksAreSkipped() throws Exception {
        // NOT_A_BLOCK and NOT_A_MOB must be warned about and skipped, DIRT at 0 never spawns and
        // SAND isn't listed, so only STONE spawns, and always ZOMBIE.
        start("block-spawn-chance: {NOT_A_BLOCK: 1.0, STONE: 1.0, DIRT: 0}\nentity-spawn-chance: {NOT_A_MOB: 1, ZOMBIE: 1}", false, false);
        await("[WARNING] [suBlockMonster]配置文件中方块名称'NOT_A_BLOCK'无效", 0);
        await("[WARNING] [suBlockMonster]配置文件中实体类型'NOT_A_MOB'无效", 0);
        assertEquals(List.of("ZOMBIE"), spawned("world", "break world STONE"));
        assertEquals(List.of(), spawned("world", "break world DIRT", "break world SAND"));
    }

    @Test
    void worldsNotListedSpawnNothing() throws Exception {
        // World-use limits the vanilla chances and MYTHIC_ITEMSADDER's own World list limits its
        // blocks, so no break in world_nether spawns anything.
        start("World-use: {use: true, world: [world]}\nblock-spawn-chance: {STONE: 1.0}\nentity-spawn-chance: {ZOMBIE: 1}\n"
                + MYTHIC_ITEMSADDER, true, true);
        assertEquals(List.of(), spawned("world_nether", "break world_nether STONE", "break world_nether COAL_ORE",
                "break world_nether ia:ruby_ore"));
        assertEquals(List.of("ZOMBIE"), spawned("world", "break world STONE"));
    }

    @Test
    void listedVanillaBlockSpawnsAMythicMob() throws Exception {
        start(MYTHIC_ITEMSADDER, true, true);
        await("[suBlockMonster]§2已检测到MythicMobs插件，可以使用MythicMobs功能", 0);
        await("[WARNING] [suBlockMonster]配置文件中MythicMob-ItemsAdder实体名称'NOT_A_MOB'无效", 0);
        assertEquals(List.of(KING), spawned("world", "break world COAL_ORE"));
    }

    @Test
    void listedVanillaBlockSpawnsAVanillaMobWithItemsAdderAlone() throws Exception {
        start("MythicMob-ItemsAdder: {use: true, Block: {COAL_ORE: 1.0}, Entity: {ZOMBIE: 1}}", false, true);
        assertEquals(List.of("ZOMBIE"), spawned("world", "break world COAL_ORE"));
    }

    @Test
    void listedCustomBlockSpawnsAMythicMob() throws Exception {
        start(MYTHIC_ITEMSADDER, true, true);
        // ia:ruby_ore sits on STONE in content.yml and no block-spawn-chance is set, so the one
        // expected spawn comes from the custom block entry alone.
        assertEquals(List.of(KING), spawned("world", "break world ia:ruby_ore"));
    }

    @Test
    void designateSpawnsMythicMobsForVanillaAndCustomBlocks() throws Exception {
        // Each Designate rule ties one world and block to one entity at a probability; Entity may
        // be a MythicMobs name (SkeletonKing) or a vanilla type (ZOMBIE).
        start("MythicMob-ItemsAdder: {use: true}\nDesignate:\n  use: true\n  spawn:\n"
                + "    - {World: world, Block: \"ia:ruby_ore\", Entity: ZOMBIE, Probability: 1.0}\n"
                + "    - {World: world, Block: DIAMOND_ORE, Entity: SkeletonKing, Probability: 1.0}", true, true);
        assertEquals(List.of(KING), spawned("world", "break world DIAMOND_ORE"));
        assertEquals(List.of("ZOMBIE"), spawned("world", "break world ia:ruby_ore", "break world_nether STONE"));//生成在破坏者身边
    }

    @Test
    void designateWithoutMythicMobsSpawnsOnlyForItsWorldAndBlock() throws Exception {
        start("Designate:\n  use: true\n  spawn:\n    - {World: world, Block: DIAMOND_ORE, Entity: creeper, Probability: 1.0}",
                false, false);
        assertEquals(List.of("CREEPER"), spawned("world", "break world DIAMOND_ORE"));
        assertEquals(List.of(), spawned("world", "break world STONE"));
        assertEquals(List.of(), spawned("world_nether", "break world_nether DIAMOND_ORE"));
    }

    @Test
    void bmReloadAppliesTheEditedConfigAndOtherUsesShowTheUsage() throws Exception {
        // STONE starts at 0, so a later ZOMBIE can only come from the reloaded file.
        start("block-spawn-chance: {STONE: 0}\nentity-spawn-chance: {ZOMBIE: 1}", false, false);
        // Both lines are expected to make the executor return false, so Command.execute sends the
        // usage, which contains /bm reload.
        server.run("bm");
        server.run("bm other");
        write("suBlockMonster/config.yml", "block-spawn-chance: {STONE: 1.0}\nentity-spawn-chance: {ZOMBIE: 1}");
        assertEquals(List.of("ZOMBIE"), spawned("world", "bm reload", "break world STONE"));
        await("[suBlockMonster]§2配置文件已成功重载！", 0);
        // split with limit -1 keeps a trailing empty piece, so pieces minus one counts
        // occurrences: "x/bm reloady/bm reload" splits into three pieces, giving 2.
        assertEquals(2, out.toString(StandardCharsets.UTF_8).split("/bm reload", -1).length - 1);//只有bm和bm other显示用法
    }

    @Test
    void updateCheckTellsNewerSameOrFailed() throws Exception {
        HttpServer updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array, so the handler sees the later change to "1.0" even though the
        // lambda can only capture an effectively final variable.
        String[] newest = {"2.0\n"};
        updates.createContext("/version.txt", exchange -> {
            exchange.sendResponseHeaders(200, newest[0].length());
            exchange.getResponseBody().write(newest[0].getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        updates.start();
        String url = "http://127.0.0.1:" + updates.getAddress().getPort() + "/version.txt";
        try {
            // Set before start because checkupdata: true makes the plug-in check on enable; the
            // expected text shows it checks version 1.0.
            System.setProperty("sublockmonster.update-url", url);
            start("checkupdata: true", false, false);
            await("[suBlockMonster]§6发现新版本:2.0 当前版本:1.0", 5);
            newest[0] = "1.0";
            CheckUpdata.CheckUpdates("1.0");
            await("[suBlockMonster]§2当前已是最新版本:1.0", 5);
        } finally {
            // In finally so the HTTP server stops even when an await fails; once it has stopped,
            // the next check can't connect and prints the failure.
            updates.stop(0);
        }
        CheckUpdata.CheckUpdates("1.0");
        await("[suBlockMonster]§4检查更新失败:", 5);
        System.clearProperty("sublockmonster.update-url");
    }

    @Test
    void configIsReadAgain200TicksAfterEnableWithItemsAdder() throws Exception {
        start(null, false, true);
        await("[suBlockMonster]§2已检测到ItemsAdder插件，可以使用ItemsAdder功能", 0);
        write("suBlockMonster/config.yml", "block-spawn-chance: {STONE: 1.0}\nentity-spawn-chance: {WITCH: 1}");
        // Allows up to 15 seconds for the reload the plug-in schedules 200 ticks after enabling
        // with ItemsAdder.
        await("[suBlockMonster]§2为适应ItemsAdder配置文件加载速度已重新加载配置文件", 15);
        // WITCH is only in the file written after enable, so it proves the delayed reload read
        // that file.
        assertEquals(List.of("WITCH"), spawned("world", "break world STONE"));
    }
}
