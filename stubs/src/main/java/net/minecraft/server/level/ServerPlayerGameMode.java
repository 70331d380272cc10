// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {

    GameType mode = GameType.DEFAULT_MODE;

    public GameType getGameModeForPlayer() {
        return mode;
    }
}
