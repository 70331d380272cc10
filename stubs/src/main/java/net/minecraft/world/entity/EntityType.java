// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.entity;

/** An entity kind; its id is its key in BuiltInRegistries.ENTITY_TYPE. */
public class EntityType {
}
