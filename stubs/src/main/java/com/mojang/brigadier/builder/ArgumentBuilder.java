// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

/** Builds a literal (no type) or argument node with its children. */
public class ArgumentBuilder<S> {

    private final CommandNode<S> node;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.node = type == null ? new LiteralCommandNode<>(name) : new CommandNode<>(name, type);
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        node.children.add(child.build());
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        node.command = command;
        return this;
    }

    public ArgumentBuilder<S> redirect(CommandNode<S> target) {
        node.redirect = target;
        return this;
    }

    public CommandNode<S> build() {
        return node;
    }
}
