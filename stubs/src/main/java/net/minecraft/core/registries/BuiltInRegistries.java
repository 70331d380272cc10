// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {

    public static final Registry<Item> ITEM = new Registry<>(Item::new);
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>(EntityType::new);

    private BuiltInRegistries() {
    }
}
