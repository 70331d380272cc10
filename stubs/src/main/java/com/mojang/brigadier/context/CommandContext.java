// Stand-in for the host, written from this mod's calls (see README).
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** The source of a command and the arguments parsed so far. */
public class CommandContext<S> {

    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        return type.cast(arguments.get(name));
    }

    public void putArgument(String name, Object value) {
        arguments.put(name, value);
    }
}
