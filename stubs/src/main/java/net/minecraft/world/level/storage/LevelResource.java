// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.level.storage;

/** A path inside the world folder. */
public record LevelResource(String id) {

    public static final LevelResource ROOT = new LevelResource(".");
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
}
