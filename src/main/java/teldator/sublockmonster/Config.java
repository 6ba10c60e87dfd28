/*
 * Turns config.yml into typed lookup tables: Material chances and EntityType weights for vanilla
 * spawns, string-keyed block chances and mob weights for the MythicMob-ItemsAdder feature, two
 * world lists and the raw Designate.spawn rules. LoadConfigFile re-reads the file, clears the
 * previous collections, then checks each key, logging a warning for any name that does not resolve
 * and skipping it. The MythicMob-ItemsAdder data is loaded only when that feature is on and
 * MythicMobs or ItemsAdder is present. The getters hand out the live objects rather than copies.
 */
package teldator.sublockmonster;

import dev.lone.itemsadder.api.CustomBlock;

import io.lumine.mythic.bukkit.MythicBukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.Plugin;

/**
 * Reads config.yml into maps and lists that the listener and Random hold by reference. The
 * constructor publishes itself as Config.instance, which the designate loops read directly.
 */
public class Config {    
	/**
	 * Holds the most recently constructed Config.
	 */
	public static Config instance;//配置文件类的实例
    private SuBlockMonster plugin;//引用SuBlockMonster主插件类
	/**
	 * The four maps are created once and only cleared and refilled afterwards, so maps handed out
	 * earlier stay current across reloads.
	 */
	private Map<Material, Double> blockSpawnChanceMap = new HashMap<>(); //存储方块刷怪的概率映射
    private Map<EntityType, Double> entitySpawnChanceMap = new HashMap<>(); //存储方块生成生物的概率映射
    private Map<String, Double> mmiablockSpawnChanceMap = new HashMap<>(); //存储方块刷怪的概率映射
    private Map<String, Double> mmiaentitySpawnChanceMap = new HashMap<>(); //存储方块生成生物的概率映射    
    /**
     * Stays null until a load runs with Designate.use true.
     */
    private List<Map<?, ?>> designatespawnConfig;//指定刷怪的配置
    private List<String> worldName;//世界名字
    private List<String> MmIaWorldName;//MM和IA生效的世界名称
    private Plugin MythicMobPlugin;//MythicMob插件对象
    private Plugin ItemsAdderPlugin;//ItemsAdder插件对象
	private FileConfiguration Config;//配置文件对象
    
    public Config (SuBlockMonster plugin){//构造函数，初始化引用插件类
    	this.plugin = plugin;
    	instance = this;
    }
    
	public void LoadConfigFile(){//加载配置文件
		// Runs first so getConfig reflects the file as it is on disk now.
		plugin.reloadConfig();//重新加载插件配置
		Config = plugin.getConfig();//获取配置对象
        MythicMobPlugin = plugin.getmythicmobplugin();//获取MythicMob插件实例
        ItemsAdderPlugin = plugin.getitemsadderplugin();//获取ItemsAdder插件实例
        //已使用的数据
        if(Config.getBoolean("MythicMob-ItemsAdder.use") && (MythicMobPlugin != null || ItemsAdderPlugin != null) && MmIaWorldName != null){//检测数据是否存在，检测插件是否开启，存在则清空
        	MmIaWorldName.clear();	
        }
        if(worldName != null){//检测数据是否存在，存在则清空
        	worldName.clear();
        }
        if(blockSpawnChanceMap != null){//检测数据是否存在，存在则清空
        	blockSpawnChanceMap.clear();
        }
        if(entitySpawnChanceMap != null){//检测数据是否存在，存在则清空
        	entitySpawnChanceMap.clear();
        }
        if(mmiaentitySpawnChanceMap != null){//检测数据是否存在，存在则清空
        	mmiaentitySpawnChanceMap.clear();
        }
        if(mmiablockSpawnChanceMap != null){//检测数据是否存在，存在则清空
        	mmiablockSpawnChanceMap.clear();
        }
        // Cleared in place; if Designate.use is now false, no new list is assigned below, so the
        // loops see an empty list.
        if(designatespawnConfig != null){//检测数据是否存在，存在则清空
        	designatespawnConfig.clear();
        }
        //获取数据
        if(Config.getStringList("World-use.world") != null){//检测数据是否存在，存在则获取
        	// The field is replaced with a new list on each load, so callers that kept the old one
        	// must fetch it again.
        	worldName = Config.getStringList("World-use.world");
        }
        if(Config.getBoolean("MythicMob-ItemsAdder.use") && (MythicMobPlugin != null || ItemsAdderPlugin != null) && Config.getStringList("MythicMob-ItemsAdder.World.world") != null){//检测数据是否存在，插件是否开启，存在则获取
        	MmIaWorldName = Config.getStringList("MythicMob-ItemsAdder.World.world");
        }
        ConfigurationSection blockSpawnConfig = Config.getConfigurationSection("block-spawn-chance");//获取方块生成配置信息
        if (blockSpawnConfig != null) {//判断方块生成配置信息是否存在
            for (String blockName : blockSpawnConfig.getKeys(false)) {//遍历方块生成配置信息中的每个方块
                // matchMaterial also accepts forms like diamond_ore or minecraft:diamond_ore, and
                // the resolved Material is the key stored.
                Material block = Material.matchMaterial(blockName);//尝试加载方块名称是否存在
                if (block == null) {//判断方块名称是否存在，不存在则输出warn
    		        Bukkit.getLogger().warning(String.format("[suBlockMonster]配置文件中方块名称'%s'无效", blockName));
                    continue;//跳过
                }
                // getDouble gives 0 for a missing or non-numeric value, and the listener never
                // spawns on 0.
                double spawnChance = blockSpawnConfig.getDouble(blockName);//获取方块生成配置信息中的生物概率
                blockSpawnChanceMap.put(block, spawnChance);//将方块和其对应的生成概率保存到映射中
            }
        }
        ConfigurationSection entitySpawnConfig = Config.getConfigurationSection("entity-spawn-chance");//获取生物生成配置信息
        if (entitySpawnConfig != null) {//判断生物生成配置信息是否存在
            for (String entityName : entitySpawnConfig.getKeys(false)) {//遍历生物生成配置信息中的每个生物
    	        EntityType entityType = getEntityType(entityName);//尝试加载实体名称是否存在
                if (entityType == null) {//判断实体名称是否存在，不存在则输出warn
    		        Bukkit.getLogger().warning(String.format("[suBlockMonster]配置文件中实体类型'%s'无效", entityName));
                    continue;//跳过
                }
                double spawnChance = entitySpawnConfig.getDouble(entityName);//获取生物生成配置信息中的生物概率
                // These weights feed the vanilla weighted pick; they are relative, so 3 and 1 mean
                // three to one, not probabilities.
                entitySpawnChanceMap.put(entityType, spawnChance);//将生物和其对应的生成概率保存到映射中
            }
        }
        //ItemsAdder和MythicMob数据获取
        if(Config.getBoolean("MythicMob-ItemsAdder.use") && (MythicMobPlugin != null || ItemsAdderPlugin != null)){//判断是否启用了MythicMobs和ItemsAdder插件
        	
            // MythicMobs和ItemsAdder方块生成配置信息部分
            ConfigurationSection mmiablockSpawnConfig = Config.getConfigurationSection("MythicMob-ItemsAdder.Block");//获取MythicMobs和ItemsAdder方块生成配置信息
            if (mmiablockSpawnConfig != null) {//判断方块生成配置信息是否存在
                for (String mmiablockName : mmiablockSpawnConfig.getKeys(false)) {//遍历方块生成配置信息中的每个方块
                    double spawnChance = mmiablockSpawnConfig.getDouble(mmiablockName);//获取方块生成配置信息中的生物概率
                    //apiItemsAdder
                    if(CustomBlock.isInRegistry(mmiablockName)){//判断ItemsAdder的方块名称是否存在
                        mmiablockSpawnChanceMap.put(mmiablockName, spawnChance);//将方块和其对应的生成概率保存到映射中
                    //原版
                    } else if(Material.matchMaterial(mmiablockName) != null){//尝试加载方块名称是否存在
                        mmiablockSpawnChanceMap.put(mmiablockName, spawnChance);//将方块和其对应的生成概率保存到映射中
                    } else {//判断方块名称是否存在，不存在则输出warn
    				    Bukkit.getLogger().warning(String.format("[suBlockMonster]配置文件中MythicMob-ItemsAdder方块名称'%s'无效", mmiablockName));
                    }
                }
            }
            
            // MythicMobs和ItemsAdder生物生成配置信息部分
            ConfigurationSection mmiaentitySpawnConfig = Config.getConfigurationSection("MythicMob-ItemsAdder.Entity");//获取MythicMobs和ItemsAdder生物生成配置信息
            if (mmiaentitySpawnConfig != null) {//判断生物生成配置信息是否存在
                for (String mmiaentityName : mmiaentitySpawnConfig.getKeys(false)) {//遍历实体生成配置信息中的每个实体
                	double spawnChance = mmiaentitySpawnConfig.getDouble(mmiaentityName);//获取生物生成配置信息中的生物概率
                	// MythicMob names are tried before vanilla types, and the name is stored as
                	// written, so the listener resolves the same string in the same order.
                	if(MythicMobPlugin != null && MythicBukkit.inst().getMobManager().getMythicMob(mmiaentityName).orElse(null) != null){//检测实体名称是否在MythicMob中存在
                		mmiaentitySpawnChanceMap.put(mmiaentityName, spawnChance);//将生物和其对应的生成概率保存到映射中（MythicMob）
                	}else if(getEntityType(mmiaentityName) != null){//尝试加载实体名称是否存在
                		mmiaentitySpawnChanceMap.put(mmiaentityName, spawnChance);//将生物和其对应的生成概率保存到映射中（原版）
                	}else{//判断实体名称是否存在，不存在则输出warn
        					Bukkit.getLogger().warning(String.format("[suBlockMonster]配置文件中MythicMob-ItemsAdder实体名称'%s'无效", mmiaentityName));
                		}
                    }
                }
            }
        	
        	//指定部分数据获取
        	if(Config.getBoolean("Designate.use")){//判断指定生成配置信息是否启用
                // Each list entry is one rule map; values keep their YAML types, which the
                // listener casts.
                designatespawnConfig = Config.getMapList("Designate.spawn");//获取指定生成配置信息
    	}
        
	}
	
	//获取原版生物类型，名称不存在则返回null
	private static EntityType getEntityType(String name){
		// Upper-casing lets zombie and ZOMBIE resolve alike; an unknown name gives null instead of
		// an exception.
		try {
			return EntityType.valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
	
	//配置文件获取api
	public FileConfiguration Config(){
		// Every getter below returns the live object held here, so callers share its state.
		return Config;
	}
	public List<String> worldName(){
		return worldName;
	}
	public List<String> MmIaWorldName(){
		return MmIaWorldName;
	}
	public Plugin MythicMobPlugin(){
		return MythicMobPlugin;
	}
	public Plugin ItemsAdderPlugin(){
		return ItemsAdderPlugin;
	}
	public Map<Material, Double> blockSpawnChanceMap(){
		return blockSpawnChanceMap;
	}
	public Map<String, Double> mmiablockSpawnChanceMap(){
		return mmiablockSpawnChanceMap;
	}
	public Map<EntityType, Double> entitySpawnChanceMap(){
		return entitySpawnChanceMap;
	}
	public Map<String, Double> mmiaentitySpawnChanceMap(){
		return mmiaentitySpawnChanceMap;
	}
	public List<Map<?, ?>> designatespawnConfig(){
		return designatespawnConfig;
	}
}
