// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Folders under the game folder the loader was started with. */
public enum FMLPaths {
    CONFIGDIR("config");

    static Path gameDir = Path.of("run");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return gameDir.resolve(relative);
    }
}
