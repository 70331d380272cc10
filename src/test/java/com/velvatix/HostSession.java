package com.velvatix;

import java.nio.file.Files;

import net.neoforged.fml.loading.StandInLoader;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the mods through the stand-in loader before JUnit loads any test class, so that the
 * mixins apply to every host class the tests touch.
 */
public class HostSession implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            StandInLoader.load(Files.createTempDirectory("velvatix-game"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
