/*
 * Spawns mobs at a player's location when blocks are broken, through three independent sections
 * per break: a vanilla section that rolls a Material chance and picks a weighted vanilla
 * EntityType, a MythicMob-ItemsAdder section that rolls a chance keyed by block name and picks a
 * weighted mob name, and a designate section that walks per-world rules. Vanilla breaks come
 * through onBlockBreak, and ItemsAdder custom blocks through onIaBlockBreak, which has only the
 * last two sections. All lookups read collections taken from the plugin's Config in LoadConfig, so
 * LoadConfig has to run before the first break is handled. Designate rules are matched off the
 * main thread, and each spawn is scheduled back onto it.
 */
package teldator.sublockmonster;

import dev.lone.itemsadder.api.CustomMob;
import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.bukkit.MythicBukkit;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.Plugin;

public class BlockEventListener implements Listener {
    private SuBlockMonster plugin;
    /**
     * Feature switches such as World-use.use are read from this on each event rather than cached
     * in fields.
     */
    private FileConfiguration config;
    /**
     * World names for the vanilla section, consulted only while World-use.use is true; matching is
     * exact and case-sensitive.
     */
    private List<String> worldName;
    /**
     * World names for the MythicMob-ItemsAdder section; Config leaves this null unless, at load
     * time, that feature was on and MythicMobs or ItemsAdder was present.
     */
    private List<String> MmIaWorldName;
    /**
     * Chance per vanilla Material, meant as a value from 0 to 1 that is compared with
     * Math.random().
     */
    private Map<Material, Double> blockSpawnChanceMap;
    /**
     * Chances keyed by the string Config accepted: a Material name or an ItemsAdder namespaced id
     * such as ns:ore.
     */
    private Map<String, Double> mmiablockSpawnChanceMap;
    /**
     * Each MythicMobs lookup in this listener runs only when this is non-null.
     */
    private Plugin MythicMobPlugin;
    private Plugin ItemsAdderPlugin;
    private BlockBreakEvent lastBreakEvent;
    
    /**
     * Registering here makes the listener live as soon as it is built, while its fields are still
     * null.
     */
    public BlockEventListener(SuBlockMonster plugin) {//构造函数，初始化事件监听器
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);//注册事件监听器
    }
    
    /**
     * Copies references, not contents: Config clears and refills its maps in place, so map changes
     * on reload show up here, but Config replaces its world lists with new objects, so this must
     * run again after each reload to see new world names.
     */
    public void LoadConfig(){//加载配置
    	MythicMobPlugin = plugin.getmythicmobplugin();
    	ItemsAdderPlugin = plugin.getitemsadderplugin();
    	config = plugin.getconfig().Config();
    	worldName = plugin.getconfig().worldName();
    	MmIaWorldName = plugin.getconfig().MmIaWorldName();
    	blockSpawnChanceMap = plugin.getconfig().blockSpawnChanceMap();
    	mmiablockSpawnChanceMap = plugin.getconfig().mmiablockSpawnChanceMap();
    }

    /**
     * One break can trigger all three sections at once, for example a vanilla zombie, a MythicMob
     * and a designate spawn from the same block.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {//处理方块破坏事件   
    	// Keeps the most recent vanilla break event.
    	lastBreakEvent = event;
    	//World-use开启
        if (config.getBoolean("World-use.use")) {       	
        	// The player's world, not the block's, decides whether this section runs.
        	if(worldName.contains(event.getPlayer().getWorld().getName())){//检测到世界填写正确
                Material block = event.getBlock().getType();
                // Unlisted blocks get 0.0, which fails the spawnChance > 0 test before any roll;
                // with a chance of 0.25, Math.random() is below it on about one break in four, and
                // a value of 1 or more spawns every time.
                double spawnChance = blockSpawnChanceMap.getOrDefault(block, 0.0);
                if (spawnChance > 0 && Math.random() < spawnChance) {
                    // 在玩家位置随机生成一个生物
                	EntityType entityType = plugin.getrandomentitytype();
                	if(entityType != null){
                	// The mob appears at the player's feet, not at the broken block.
                	event.getPlayer().getWorld().spawnEntity(event.getPlayer().getLocation(), entityType);
                	}
                }
        	}
    	}
        else{//World-use未开启
                    // Without the world filter, the same chance roll applies in every world.
                    Material block = event.getBlock().getType();//获取被破坏的方块类型
                    double spawnChance = blockSpawnChanceMap.getOrDefault(block, 0.0);//获取该方块的刷新概率
                    if (spawnChance > 0 && Math.random() < spawnChance) {//概率判定
                        // 在玩家位置随机生成一个生物
                    	EntityType entityType = plugin.getrandomentitytype();//随机生物
                    	if(entityType != null){
                    	event.getPlayer().getWorld().spawnEntity(event.getPlayer().getLocation(), entityType);
                    	}
                }
        }
        
        //Mythicmob_ItemsAdder开启
        if (config.getBoolean("MythicMob-ItemsAdder.use") && (MythicMobPlugin != null || ItemsAdderPlugin != null)) {
            //World-use开启
            if (config.getBoolean("MythicMob-ItemsAdder.World.use")) {
            	if(MmIaWorldName.contains(event.getPlayer().getWorld().getName())){//判断是否在需要刷怪的世界
            	// Keys are matched against the upper-case Material enum name, so only config keys
            	// written like DIAMOND_ORE hit here, though Config also accepted other spellings
            	// through matchMaterial.
            	if(mmiablockSpawnChanceMap.containsKey(event.getBlock().getType().name())){
                    String blockname = event.getBlock().getType().name();//获取被破坏的方块类型
                    double spawnChance = mmiablockSpawnChanceMap.getOrDefault(blockname, 0.0);//获取该方块的刷新概率
                    if (spawnChance > 0 && Math.random() < spawnChance) {//概率判定
                        // 在玩家位置随机生成一个生物
                        String entity = plugin.mmiagetrandomentitytype();//随机生物
                        Location spawnLocation = event.getPlayer().getLocation();
                        // A MythicMob with this name is tried first, so a MythicMob named like a
                        // vanilla type is spawned instead of the vanilla mob.
                        if(MythicMobPlugin != null && MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null) != null){
                        	MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null);
                        	// The 1.0 is the MythicMobs mob level.
                        	mob.spawn(BukkitAdapter.adapt(spawnLocation), 1.0);                	
                        }else if(EntityType.valueOf(entity.toUpperCase()) != null){
                        	// The name is upper-cased, so zombie and ZOMBIE give the same vanilla
                        	// type.
                        	EntityType entityType = EntityType.valueOf(entity.toUpperCase());
                        	event.getPlayer().getWorld().spawnEntity(event.getPlayer().getLocation(), entityType);
                        }else{
                        	CustomMob.spawn(entity, event.getPlayer().getLocation());
                        }
                    	}
            	}
            }
            } else{//World-use未开启
            // Same lookup and spawn order as the world-filtered branch, applied in any world.
            if(mmiablockSpawnChanceMap.containsKey(event.getBlock().getType().name())){
                String blockname = event.getBlock().getType().name();//获取被破坏的方块类型
                double spawnChance = mmiablockSpawnChanceMap.getOrDefault(blockname, 0.0);//获取该方块的刷新概率
                if (spawnChance > 0 && Math.random() < spawnChance) {//概率判定
                    // 在玩家位置随机生成一个生物
                    String entity = plugin.mmiagetrandomentitytype();//随机生物
                    Location spawnLocation = event.getPlayer().getLocation();
                    if(MythicMobPlugin != null && MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null) != null){
                    	MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null);
                    	mob.spawn(BukkitAdapter.adapt(spawnLocation), 1.0);                	
                    }else if(EntityType.valueOf(entity.toUpperCase()) != null){
                    	EntityType entityType = EntityType.valueOf(entity.toUpperCase());
                    	event.getPlayer().getWorld().spawnEntity(event.getPlayer().getLocation(), entityType);
                    }else{
                    	CustomMob.spawn(entity, event.getPlayer().getLocation());
                    }
                	}
        	}
            }
        }
        
        //指定方块开启
            if(config.getBoolean("Designate.use")){//指定方块开启状态判定
                // The type is captured on the main thread; by the time the async task runs, the
                // broken block may already be gone.
                Material block = event.getBlock().getType();//获取被破坏的方块类型
                // Rule matching runs off the main thread, and every spawn is handed back with
                // runTask because Bukkit expects world changes on the main thread.
                Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {//异步执行
                    // The MythicMob branch needs MythicMobs itself here; with only ItemsAdder
                    // present, the else loop below treats every Entity as a vanilla type.
                    if (config.getBoolean("MythicMob-ItemsAdder.use") && MythicMobPlugin != null){ //MythicMob_ItemsAdder开启状态判定
                        // Each rule is one map from Designate.spawn with World, Block, Entity and
                        // Probability keys, read through the shared Config.instance.
                        for (Map<?, ?> spawn : Config.instance.designatespawnConfig()) {  //遍历指定刷怪配置                        
                            String worldName = (String) spawn.get("World"); //获取对应的世界名称
                            String blockType = (String) spawn.get("Block"); //获取方块类型
                            String entity = (String) spawn.get("Entity"); //获取生物名称                  
                            // The value is cast to Double, so Probability must be written as a
                            // decimal such as 0.1 in the YAML; with 0.1, a matching break spawns
                            // about one time in ten.
                            Double probability = (Double) spawn.get("Probability"); //获取刷怪概率                        
                            // Block is compared with the Material name, so it must be the exact
                            // upper-case enum name, such as DIAMOND_ORE.
                            if (event.getPlayer().getWorld().getName().equals(worldName) && block.name().equals(blockType)) { //判断所在世界与方块类型是否相匹配
                                // Every matching rule rolls on its own, so two rules for the same
                                // world and block can both spawn on one break.
                                if (new java.util.Random().nextDouble() < probability) { //随机数判断是否生成生物
                                    // The MythicMob is resolved on this async thread; only the
                                    // spawn is scheduled back.
                                    if(MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null) != null){//判断是否为MythicMob
                                        MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null); //根据名字获取MythicMob                                
                                        Bukkit.getScheduler().runTask(plugin, () -> {         //切换为同步线程                                       
                                            // Read when the sync task runs, a tick or more later,
                                            // so the mob appears where the player stands then.
                                            Location spawnLocation = event.getPlayer().getLocation();//获取生成位置
                                            mob.spawn(BukkitAdapter.adapt(spawnLocation), 1); //生成MythicMob
                                        });
                                    }
                                    else{
                                        Bukkit.getScheduler().runTask(plugin, () -> {//切换为同步线程                                        
                                            Location spawnLocation = event.getPlayer().getLocation(); //获取生成位置
                                            EntityType entitytype = EntityType.valueOf(entity.toUpperCase()); //转换为传统生物类型
                                            event.getPlayer().getWorld().spawnEntity(spawnLocation, entitytype); //生成传统生物   
                                        });
                                    }
                                }
                            }               
                        } 
                    } 
                    else{ //MythicMob_ItemsAdder未开启
                        // Without MythicMobs support, every rule's Entity is treated as a vanilla
                        // type name.
                        for (Map<?, ?> spawn : Config.instance.designatespawnConfig()) { //遍历指定刷怪配置                        
                            String worldName = (String) spawn.get("World");//获取对应的世界名称
                            String blockType = (String) spawn.get("Block");//获取方块类型
                            String entity = (String) spawn.get("Entity"); //获取生物名称                         
                            Double probability = (Double) spawn.get("Probability"); //获取刷怪概率                         
                            if (event.getPlayer().getWorld().getName().equals(worldName) && block.name().equals(blockType)) { //判断所在世界与方块类型是否相匹配
                                if (new java.util.Random().nextDouble() < probability) { //随机数判断是否生成生物                                    
                                    Bukkit.getScheduler().runTask(plugin, () -> {//切换为同步线程                                      
                                        Location spawnLocation = event.getPlayer().getLocation(); //获取生成位置
                                        EntityType entitytype = EntityType.valueOf(entity.toUpperCase()); //转换为传统生物类型
                                        event.getPlayer().getWorld().spawnEntity(spawnLocation, entitytype); //生成传统生物 
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }
        
		/**
		 * Handles ItemsAdder custom blocks, which are keyed by their namespaced id
		 * (namespace:name). The player and world come from the event itself.
		 */
		@EventHandler
        public void onIaBlockBreak(CustomBlockBreakEvent event) {//处理自定义方块破坏事件  	
            //Mythicmob_ItemsAdder开启
            if (config.getBoolean("MythicMob-ItemsAdder.use") && (MythicMobPlugin != null || ItemsAdderPlugin != null)) {
            //World-use开启
            if (config.getBoolean("MythicMob-ItemsAdder.World.use")) {
                if(MmIaWorldName.contains(event.getPlayer().getWorld().getName())){//判断是否在需要刷怪的世界
                // Custom blocks are matched by their namespaced id, the same form Config checked
                // with CustomBlock.isInRegistry.
                if(mmiablockSpawnChanceMap.containsKey(event.getNamespacedID())){
                	String blockname = event.getNamespacedID();//获取被破坏的方块类型
                	double spawnChance = mmiablockSpawnChanceMap.getOrDefault(blockname, 0.0);//获取该方块的刷新概率
                	if (spawnChance > 0 && Math.random() < spawnChance) {//概率判定
                		// 在玩家位置随机生成一个生物
                        String entity = plugin.mmiagetrandomentitytype();//随机生物
                        Location spawnLocation = event.getPlayer().getLocation();
                        // Unlike vanilla breaks, a name that is not a MythicMob goes straight to
                        // ItemsAdder's CustomMob, with no vanilla type in between.
                        if(MythicMobPlugin != null && MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null) != null){
                        	MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null);
                        	mob.spawn(BukkitAdapter.adapt(spawnLocation), 1.0);                	
                        }else{
                        	CustomMob.spawn(entity, event.getPlayer().getLocation());
                        }
                	}
                }
                }
            }
            else{//World-use未开启
                	// Same as the world-filtered branch, but in any world.
                	if(mmiablockSpawnChanceMap.containsKey(event.getNamespacedID())){
                		String blockname = event.getNamespacedID();//获取被破坏的方块类型
                		double spawnChance = mmiablockSpawnChanceMap.getOrDefault(blockname, 0.0);//获取该方块的刷新概率
                		if (spawnChance > 0 && Math.random() < spawnChance) {//概率判定
                			// 在玩家位置随机生成一个生物
                        	String entity = plugin.mmiagetrandomentitytype();//随机生物
                        	Location spawnLocation = event.getPlayer().getLocation();
                        	if(MythicMobPlugin != null && MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null) != null){
                        		MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null);
                        		mob.spawn(BukkitAdapter.adapt(spawnLocation), 1.0);                	
                        	}else{
                        		CustomMob.spawn(entity, spawnLocation);
                        	}
                		}
                	}
            }
            } 
            
            //指定方块开启
            if(config.getBoolean("Designate.use")){//指定方块开启状态判定
        		// Captured before the async hop, like the Material in onBlockBreak.
        		String spaceid = event.getNamespacedID();
                Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {//异步执行
                    // Here ItemsAdder alone is enough, and with the feature off no designate rule
                    // fires for custom blocks, since there is no else branch.
                    if (config.getBoolean("MythicMob-ItemsAdder.use") && (MythicMobPlugin != null || ItemsAdderPlugin != null)) { //MythicMob_ItemsAdder开启状态判定
                        for (Map<?, ?> spawn : Config.instance.designatespawnConfig()) { //遍历指定刷怪配置                        
                            String worldName = (String) spawn.get("World"); //获取对应的世界名称
                            String blockType = (String) spawn.get("Block"); //获取方块类型
                            String entity = (String) spawn.get("Entity"); //获取生物名称                  
                            Double probability = (Double) spawn.get("Probability"); //获取刷怪概率                        
                            // Block must be the exact id, such as ns:ore.
                            if (event.getPlayer().getWorld().getName().equals(worldName) && blockType.equals(spaceid)) { //判断所在世界与方块类型是否相匹配
                                if (new java.util.Random().nextDouble() < probability) { //随机数判断是否生成生物
                                    // A name that is not a MythicMob falls to the vanilla
                                    // EntityType branch here, not to CustomMob.
                                    if(MythicMobPlugin != null && MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null) != null){//判断是否为MythicMob
                                        MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(entity).orElse(null); //根据名字获取MythicMob                                
                                        Bukkit.getScheduler().runTask(plugin, () -> {                                 
                                            Location spawnLocation = event.getPlayer().getLocation(); //获取生成位置
                                            mob.spawn(BukkitAdapter.adapt(spawnLocation), 1); //生成MythicMob
                                        });
                                    }
                                    else{
                                        Bukkit.getScheduler().runTask(plugin, () -> {//切换为同步线程                                        
                                            Location spawnLocation = event.getPlayer().getLocation(); //获取生成位置
                                            EntityType entitytype = EntityType.valueOf(entity.toUpperCase()); //转换为传统生物类型
                                            event.getPlayer().getWorld().spawnEntity(spawnLocation, entitytype); //生成传统生物   
                                        });
                                    }
                                }
                            }               
                        } 
                    } 
            });
        	}
    	}
}
