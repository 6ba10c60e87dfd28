/*
 * Chooses an entry by weighted random choice from the entity weights Config loaded, with one
 * method for vanilla EntityType keys and one for MythicMob-ItemsAdder name keys. LoadConfig must
 * run first to take the map references from Config.
 */
package teldator.sublockmonster;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.EntityType;

public class Random {
    private SuBlockMonster plugin;
    private Map<EntityType, Double> entitySpawnChanceMap;
    private Map<String, Double> mmiaentitySpawnChanceMap;
    
    public Random(SuBlockMonster plugin) {//创建Random类的构造函数，接受一个plugin参数
        this.plugin = plugin;//将plugin参数赋值给plugin变量
    }
    
    public void LoadConfig(){
    	entitySpawnChanceMap = plugin.getconfig().entitySpawnChanceMap();
    	mmiaentitySpawnChanceMap = plugin.getconfig().mmiaentitySpawnChanceMap();
    }
    
    public EntityType getRandomEntityType() {//玩家破获方块时生成的随机生物
        List<Map.Entry<EntityType, Double>> sortedEntitySpawnChance = new ArrayList<>(entitySpawnChanceMap.entrySet());//将entitySpawnChanceMap转换为一个ArrayList，并进行排序
        // Sorting heaviest first changes only the order of checks, not each entry's chance.
        sortedEntitySpawnChance.sort(Map.Entry.<EntityType, Double>comparingByValue(Comparator.reverseOrder()));//将entitySpawnChanceMap转换为一个ArrayList，并进行排序
        double totalWeight = sortedEntitySpawnChance.stream().mapToDouble(Map.Entry::getValue).sum();//计算总权重
        // Example: weights ZOMBIE 3 and SKELETON 1 give a total of 4; a roll of 2.5 falls in
        // ZOMBIE's band up to 3 and a roll of 3.5 in SKELETON's band from 3 to 4, so ZOMBIE is
        // picked three times in four.
        double random = Math.random() * totalWeight;//生成一个在总权重范围内均匀分布的随机数
        double weightSum = 0;//权重累加值
        for (Map.Entry<EntityType, Double> entry : sortedEntitySpawnChance) {//遍历排序后的实体生成概率列表
            weightSum += entry.getValue();//累加权重
            if (random <= weightSum) {//如果随机数小于等于累加权重，则返回该实体
                return entry.getKey();
            }
        }
        // Reached when the map is empty, since the loop then has nothing to visit.
        return null;//返回null表示没有实体可以生成
    }
    
    /**
     * Same algorithm over mob names; the caller decides whether a name is a MythicMob, a vanilla
     * type or an ItemsAdder mob.
     */
    public String mmiagetRandomEntityType() {//玩家破获方块时生成的随机生物
        List<Map.Entry<String, Double>> sortedmmEntitySpawnChance = new ArrayList<>(mmiaentitySpawnChanceMap.entrySet());//将mmiaentitySpawnChanceMap转换为一个ArrayList，并进行排序
        sortedmmEntitySpawnChance.sort(Map.Entry.<String, Double>comparingByValue(Comparator.reverseOrder()));//将mmiaentitySpawnChanceMap转换为一个ArrayList，并进行排序
        double totalWeight = sortedmmEntitySpawnChance.stream().mapToDouble(Map.Entry::getValue).sum();//计算总权重
        double random = Math.random() * totalWeight;//生成一个在总权重范围内均匀分布的随机数
        double weightSum = 0;//权重累加值
        for (Map.Entry<String, Double> entry : sortedmmEntitySpawnChance) {//遍历排序后的实体生成概率列表
            weightSum += entry.getValue();//累加权重          
             if (random <= weightSum) {//如果随机数小于等于累加权重，则返回该实体
                return entry.getKey();
            }
        }
        return null;//返回null表示没有实体可以生成
    }
}
