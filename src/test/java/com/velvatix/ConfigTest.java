/*
 * Checks the commands that configure the activity log: the retention in days, and the logging
 * switches that each silence one group of recorders. The methods run in a fixed order so that the
 * retention test comes first, as its own comment requires. recordEverything triggers every
 * recorded kind once and returns which event types reached the database, so the switch test can
 * compare these sets with each switch off and back on.
 */
package com.velvatix;

import static com.velvatix.ActivityLogTest.event;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatix.data.activity.ActivityEvent;
import com.velvatix.data.activity.ActivityEventType;
import com.velvatix.data.activity.ActivityLogDatabase;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigTest extends HostTest {

    /** The first tick after the database opens purges, so this test must tick first. */
    @Test
    @Order(1)
    void retentionIsStoredAndOlderEventsArePurged() {
        // Events 31 and 29 days old fall on either side of a 30-day retention, so the purge must
        // drop only the older one.
        long day = 86_400_000L;
        ActivityLogDatabase.enqueue(event(System.currentTimeMillis() - 31 * day, ActivityEventType.CRAFT, null, "minecraft:old", null, null));
        ActivityLogDatabase.enqueue(event(System.currentTimeMillis() - 29 * day, ActivityEventType.CRAFT, null, "minecraft:recent", null, null));
        // Admin joins before the commands, so the console's change is also echoed to Admin as the
        // second line.
        player("Admin");
        // The console may set the value, 0 is rejected as outside 1 to 365, and Bob, who is not an
        // operator, lacks permission level 4.
        assertEquals("""
            [Server] Activity log retention set to 30 days.
            [Admin] [Server: Activity log retention set to 30 days.]
            [Server] The number must be from 1 to 365, found 0
            Bob joined the game
            [Bob] You need permission level 4 to use this command.""",
            run("/velvatix config retention 30", "/velvatix config retention 0", "Bob: /velvatix config retention 5"));
        assertEquals(0, ActivityLogDatabase.queryByItem("minecraft:old", null, 10).size());
        assertEquals(1, ActivityLogDatabase.queryByItem("minecraft:recent", null, 10).size());

        // Restarting on the same game folder shows that the 30 days were stored, not only held in
        // memory.
        server.stop();
        server = new MinecraftServer(gameDir, List.of(), false);
        server.start();
        assertEquals(30, ActivityLogDatabase.getRetentionDays());
    }

    @Test
    @Order(2)
    void eachLoggingSwitchSilencesItsRecordersUntilItIsBackOn() throws IOException {
        // Each switch name maps to the event types its recorders produce. Together the three sets
        // form all, which is what recordEverything must return with every switch on.
        Map<String, Set<String>> recorders = Map.of(
            "itemcreation", Set.of("CRAFT", "SMELT", "MOB_DROP"),
            "containers", Set.of("CONTAINER_ADD"),
            "playerinventory", Set.of("GIVE_COMMAND", "CREATIVE_GRAB", "TRANSFER"));
        Set<String> all = new TreeSet<>();
        recorders.values().forEach(all::addAll);
        // A file that is not valid JSON leaves every kind on.
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("velvatix_activity_log.json"), "{ \"containerEvents\": fals");
        assertEquals(all, recordEverything());
        // Turning one switch off must remove exactly its types, and turning it back on restores
        // them before the next switch is tried, so the map's iteration order does not matter.
        for (Map.Entry<String, Set<String>> part : recorders.entrySet()) {
            assertTrue(run("/velvatix config logging " + part.getKey() + " false").startsWith("[Server] Activity logging for " + part.getKey() + " set to false."));
            Set<String> expected = new TreeSet<>(all);
            expected.removeAll(part.getValue());
            assertEquals(expected, recordEverything());
            run("/velvatix config logging " + part.getKey() + " true");
        }
        assertEquals(all, recordEverything());
        // Besides taking effect, the switch is written to velvatix_activity_log.json under the key
        // containerEvents, and is then turned back on.
        run("/velvatix config logging containers false");
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("velvatix_activity_log.json")).contains("\"containerEvents\": false"));
        run("/velvatix config logging containers true");
    }

    /** Does what each recorder records and returns the types logged. */
    private Set<String> recordEverything() {
        // Events older than start come from earlier calls in the same test, and both queries below
        // ignore them.
        long start = System.currentTimeMillis();
        ServerPlayer admin = player("Admin");
        admin.craft(stack("minecraft:torch", 1));
        admin.smelt(stack("minecraft:iron_ingot", 1));
        // The zombie's drop has no actor, so its MOB_DROP is collected through queryByItem rather
        // than queryByPlayer.
        new LivingEntity(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("zombie")), server.overworld())
            .die(stack("minecraft:rotten_flesh", 1));
        BlockPos pos = new BlockPos(0, 64, 0);
        server.overworld().setBlockEntity(new ChestBlockEntity(pos));
        admin.getInventory().setItem(0, stack("minecraft:diamond", 1));
        admin.useBlock(pos);
        // Moving the diamond into the chest produces the CONTAINER_ADD.
        admin.shiftClick(27);
        admin.closeContainer();
        run("Admin: /give Admin minecraft:apple 1");
        admin.setGameMode(GameType.CREATIVE);
        // In the player's inventory menu, slot 40 is hotbar slot 4, which is emptied first. The
        // creative slot packet then places tnt into an empty slot while Admin is in creative mode.
        admin.getInventory().setItem(4, ItemStack.EMPTY);
        admin.connection.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(40, stack("minecraft:tnt", 1)));
        admin.setGameMode(GameType.SURVIVAL);
        // Steve picking up Admin's bread yields a TRANSFER with Admin as actor.
        player("Steve").pickUp(admin.drop(stack("minecraft:bread", 1)));
        // The tick flushes the queued events before they are queried.
        server.tick();
        Set<String> types = new TreeSet<>();
        for (ActivityEvent event : ActivityLogDatabase.queryByPlayer(admin.getUUID(), 100)) {
            if (event.time() >= start) {
                types.add(event.type().name());
            }
        }
        ActivityLogDatabase.queryByItem("minecraft:rotten_flesh", null, 100).stream()
            .filter(event -> event.time() >= start).forEach(event -> types.add(event.type().name()));
        return types;
    }
}
