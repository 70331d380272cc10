// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class IntegerArgumentType {

    private IntegerArgumentType() {
    }

    public static ArgumentType<Integer> integer(int min, int max) {
        return word -> {
            int value;
            try {
                value = Integer.parseInt(word);
            } catch (NumberFormatException e) {
                // Bad or out-of-range numbers throw IllegalArgumentException here, where Brigadier
                // throws CommandSyntaxException.
                throw new IllegalArgumentException("Expected a whole number, found '" + word + "'");
            }
            if (value < min || value > max) {
                throw new IllegalArgumentException("The number must be from " + min + " to " + max + ", found " + value);
            }
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
