// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class BoolArgumentType {

    private BoolArgumentType() {
    }

    public static ArgumentType<Boolean> bool() {
        return word -> switch (word) {
            case "true" -> true;
            case "false" -> false;
            // Bad input throws IllegalArgumentException here, where Brigadier throws
            // CommandSyntaxException.
            default -> throw new IllegalArgumentException("Expected true or false, found '" + word + "'");
        };
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
