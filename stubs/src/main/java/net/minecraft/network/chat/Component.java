// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.ModList;

/** Text: literal, or a translation key with arguments, translated through the mods' en_us lang files. */
public class Component {

    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean translate;

    private Component(String text, Object[] args, boolean translate) {
        this.text = text;
        this.args = args;
        this.translate = translate;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    /** The English text; a key with no entry gives the key. */
    public String getString() {
        if (!translate) {
            return text;
        }
        String pattern = language().getOrDefault(text, text);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            // Java's full format syntax applies here, whereas the game's parser only supports %s,
            // indexed %1$s and %%.
            return String.format(pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        // Gives the plain text, whereas the game's components print a structured debug form.
        return getString();
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            List<String> namespaces = new ArrayList<>(ModList.get().getModIds());
            namespaces.add("minecraft");
            for (String namespace : namespaces) {
                try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (in != null) {
                        language.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read the lang file of " + namespace, e);
                }
            }
        }
        return language;
    }
}
