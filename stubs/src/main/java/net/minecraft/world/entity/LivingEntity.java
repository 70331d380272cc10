// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class LivingEntity extends Entity {

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
    }

    /** Dies where it stands and drops the loot, each stack as an item entity. */
    public List<ItemEntity> die(ItemStack... loot) {
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : loot) {
            drops.add(new ItemEntity(level(), blockPosition(), stack));
        }
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, drops));
        return drops;
    }
}
