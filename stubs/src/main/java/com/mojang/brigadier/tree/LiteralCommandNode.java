// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> extends CommandNode<S> {

    public LiteralCommandNode(String name) {
        super(name, null);
    }
}
