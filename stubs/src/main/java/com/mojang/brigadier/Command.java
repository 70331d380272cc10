// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {

    int run(CommandContext<S> context);
}
