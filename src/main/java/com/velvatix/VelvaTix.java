/*
 * Wires the mod into the NeoForge event system. The constructor registers menu types, common setup
 * and payload registration on the mod bus, and puts command, server lifecycle, tick and login
 * listeners plus four event-handler objects on the game bus. On server start the audit log and
 * activity-log database are initialised with the server, and mod availability is refreshed. Each
 * post-tick drives the database and server stop closes it, so database work happens between those
 * two events. Two payloads are registered: a client-to-server request to switch the inventory
 * view, and a server-to-client packet carrying activity-log results.
 */
package com.velvatix;

import com.velvatix.commands.VelvaTixCommands;
import com.velvatix.data.VelvaTixAuditLog;
import com.velvatix.data.VelvaTixOfflineSessionTracker;
import com.velvatix.data.activity.ActivityLogDatabase;
import com.velvatix.data.activity.ActivityLogEventHandler;
import com.velvatix.data.activity.ContainerActivityTracker;
import com.velvatix.data.activity.ContainerInspectHandler;
import com.velvatix.data.activity.TransferCorrelationTracker;
import com.velvatix.integration.ModAvailability;
import com.velvatix.menu.VelvaTixMenus;
import com.velvatix.network.ActivityLogResultsPacket;
import com.velvatix.network.SwitchInventoryViewPacket;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(VelvaTix.MOD_ID)
public class VelvaTix {

    public static final String MOD_ID = "velvatix";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Listeners are split by bus. Registration, setup and payload events arrive on the mod bus
     * passed in here, while commands, server lifecycle, ticks and logins come through
     * NeoForge.EVENT_BUS.
     */
    public VelvaTix(IEventBus modEventBus, ModContainer modContainer) {
        VelvaTixMenus.MENU_TYPES.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::onRegisterPayloads);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onServerStarting);
        NeoForge.EVENT_BUS.addListener(this::onServerStopping);
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedIn);
        // The handlers are registered as instances, so their non-static annotated methods receive
        // game-bus events.
        NeoForge.EVENT_BUS.register(new ActivityLogEventHandler());
        NeoForge.EVENT_BUS.register(new ContainerActivityTracker());
        NeoForge.EVENT_BUS.register(new TransferCorrelationTracker());
        NeoForge.EVENT_BUS.register(new ContainerInspectHandler());
        LOGGER.info("VelvaTix loading...");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("VelvaTix common setup complete.");
    }

    private void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(MOD_ID);
        // optional() lets a peer without these payloads still connect. Because of this, the
        // inventory screen checks hasChannel before it sends anything.
        registrar.optional()
                .playToServer(
                        SwitchInventoryViewPacket.TYPE,
                        SwitchInventoryViewPacket.CODEC,
                        (packet, context) -> SwitchInventoryViewPacket.handle(packet, context)
                )
                .playToClient(
                        ActivityLogResultsPacket.TYPE,
                        ActivityLogResultsPacket.CODEC,
                        (packet, context) -> ActivityLogResultsPacket.handle(packet, context)
                );
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        VelvaTixCommands.register(event.getDispatcher());
    }

    private void onServerStarting(ServerStartingEvent event) {
        // The audit log is set up before the activity database. Both receive the starting server,
        // and the availability refresh runs again on every server start in the same process.
        VelvaTixAuditLog.init(event.getServer());
        ActivityLogDatabase.init(event.getServer());
        ModAvailability.refresh();
    }

    private void onServerStopping(ServerStoppingEvent event) {
        // Closing here pairs with the init in onServerStarting, so a later server start opens the
        // database afresh.
        ActivityLogDatabase.close();
    }

    private void onServerTick(ServerTickEvent.Post event) {
        // The Post phase runs once per server tick, after the tick's own work.
        ActivityLogDatabase.onServerTick();
    }

    private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern check filters out non-server entities and binds the player in one step.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // A UUID that the offline session tracker flags as being edited is kicked right after
        // login with a translated reason, so that player cannot play while the flag is set.
        if (VelvaTixOfflineSessionTracker.isEditing(player.getUUID())) {
            player.connection.disconnect(Component.translatable("command.velvatix.editingkick"));
        }
    }
}
