// Stand-in for Brigadier's CommandDispatcher: parses a typed command word by word down the tree
// (literals first, then arguments, skipping nodes the source may not use) and runs it.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // This stub replaces a same-named command, while Brigadier merges the new node's command
        // and children into the existing one.
        root.children.removeIf(c -> c.name.equals(node.name));
        root.children.add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // The stub splits on whitespace, unlike Brigadier, whose reader lets an argument span
        // spaces.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : words) {
            node = step(node.children, word, source, args);
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return node.command.run(new CommandContext<>(source, args));
    }

    private CommandNode<S> step(List<CommandNode<S>> children, String word, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        for (CommandNode<S> c : children) {
            if (c.type == null && c.name.equals(word) && c.requirement.test(source)) return c;
        }
        CommandSyntaxException error = null;
        for (CommandNode<S> c : children) {
            if (c.type == null || !c.requirement.test(source)) continue;
            try {
                args.put(c.name, c.type.parse(word));
                return c;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command, see below for error");
    }
}
