// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier.arguments;

/** Parses one word of a command; throws IllegalArgumentException with the reply for bad input. */
@FunctionalInterface
public interface ArgumentType<T> {

    T parse(String word);
}
