// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** {@code /give <player> <item> [count]}. */
public class GiveCommand {

    private GiveCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Vanilla takes an entity selector and an item argument; here both are single words.
        dispatcher.register(Commands.literal("give")
            .then(Commands.argument("targets", StringArgumentType.word())
                .then(Commands.argument("item", StringArgumentType.word())
                    .executes(context -> give(context, 1))
                    .then(Commands.argument("count", IntegerArgumentType.integer(1, 6400))
                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "count")))))));
    }

    /** The target is one player's name; one who is not online joins first, as on a console line. */
    private static int give(CommandContext<CommandSourceStack> context, int count) {
        CommandSourceStack source = context.getSource();
        if (!source.hasPermission(2)) {
            source.sendFailure(Component.literal("You do not have permission to use /give"));
            return 0;
        }
        String name = StringArgumentType.getString(context, "targets");
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(name);
        // Vanilla fails when no player matches; this stub makes the named player join.
        if (target == null) {
            target = source.getServer().getPlayerList().join(name);
        }
        ItemInput item = new ItemInput(BuiltInRegistries.ITEM.get(ResourceLocation.parse(StringArgumentType.getString(context, "item"))));
        return giveItem(source, item, List.of(target), count);
    }

    /** Stacks of at most 64 into each target's inventory; what does not fit is lost. */
    private static int giveItem(CommandSourceStack source, ItemInput item, Collection<ServerPlayer> targets, int count) {
        for (ServerPlayer target : targets) {
            for (int left = count; left > 0; ) {
                ItemStack stack = item.createItemStack(Math.min(left, 64));
                left -= stack.getCount();
                // Vanilla drops what does not fit at the player's feet; here the rest is lost.
                target.getInventory().add(stack);
            }
        }
        String names = String.join(", ", targets.stream().map(target -> target.getGameProfile().getName()).toList());
        source.sendSuccess(() -> Component.literal("Gave " + count + " " + BuiltInRegistries.ITEM.getKey(item.item()) + " to " + names), true);
        return targets.size();
    }
}
