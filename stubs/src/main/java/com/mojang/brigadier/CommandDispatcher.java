// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

/** Parses a command word by word through the registered trees and runs the last node's command. */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(ArgumentBuilder<S> literal) {
        LiteralCommandNode<S> node = (LiteralCommandNode<S>) literal.build();
        // A name that is already registered is replaced here, while Brigadier merges the new
        // node's command and children into the existing node.
        root.children.removeIf(child -> child.name.equals(node.name));
        root.children.add(node);
        return node;
    }

    /** Throws IllegalArgumentException, with the reply, when the input matches no command. */
    public int execute(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) {
            while (node.redirect != null) {
                node = node.redirect;
            }
            CommandNode<S> next = null;
            String error = "Unknown or incomplete command: " + input;
            // The first child that parses wins, in the order added. Brigadier parses every
            // candidate and keeps the best.
            for (CommandNode<S> child : node.children) {
                if (child.type == null) {
                    if (child.name.equals(word)) {
                        next = child;
                        break;
                    }
                    continue;
                }
                try {
                    context.putArgument(child.name, child.type.parse(word));
                    next = child;
                    break;
                } catch (IllegalArgumentException e) {
                    error = e.getMessage();
                }
            }
            if (next == null) {
                throw new IllegalArgumentException(error);
            }
            node = next;
        }
        if (node.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.command.run(context);
    }
}
