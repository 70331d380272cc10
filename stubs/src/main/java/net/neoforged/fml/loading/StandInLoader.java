// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Loads the mods on the classpath, as NeoForge does for a client that also runs the server. */
public final class StandInLoader {

    private static final Pattern KEY = Pattern.compile("(?m)^\\s*(modId|config)\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;

    private StandInLoader() {
    }

    /**
     * Finds the mods by their META-INF/neoforge.mods.toml, has Mixin apply their mixin configs to
     * every class loaded from then on, constructs each {@link Mod} class with its own mod bus,
     * registers the client's {@link EventBusSubscriber} classes, binds the deferred registers and
     * fires the mod-bus setup events. Runs once: call it before any class a mixin targets loads.
     */
    public static synchronized void load(Path gameDir) throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLPaths.gameDir = gameDir;
        ClassLoader loader = StandInLoader.class.getClassLoader();
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        Set<Path> roots = new LinkedHashSet<>();
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                Matcher matcher = KEY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    if (matcher.group(1).equals("modId")) {
                        buses.put(matcher.group(2), BusBuilder.builder().build());
                    } else {
                        mixinConfigs.add(matcher.group(2));
                    }
                }
            }
            URI uri = url.toURI();
            roots.add(uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri).getParent().getParent());
        }
        ModList.set(buses.keySet());
        applyMixins(mixinConfigs);

        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : annotatedClasses(roots)) {
            Class<?> type = Class.forName(name, true, loader);
            if (type.isAnnotationPresent(Mod.class)) {
                String modId = type.getAnnotation(Mod.class).value();
                Constructor<?> constructor = type.getConstructors()[0];
                // Uses the first public constructor and passes Dist.CLIENT for any parameter that
                // is neither IEventBus nor ModContainer; NeoForge instead requires exactly one
                // public constructor and rejects parameter types it does not supply.
                constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(parameter ->
                    parameter == IEventBus.class ? buses.get(modId) : parameter == ModContainer.class ? new ModContainer(modId) : Dist.CLIENT).toArray());
            } else {
                subscribers.add(type);
            }
        }
        for (Class<?> type : subscribers) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                buses.get(subscriber.modid()).register(type);
            }
        }
        DeferredRegister.bindAll();
        for (IEventBus bus : buses.values()) {
            bus.post(new RegisterPayloadHandlersEvent());
            bus.post(new RegisterMenuScreensEvent());
            bus.post(new FMLCommonSetupEvent());
        }
    }

    /** The classes annotated with {@link Mod} or {@link EventBusSubscriber}, read without loading them. */
    private static List<String> annotatedClasses(Set<Path> roots) throws Exception {
        List<String> names = new ArrayList<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                        if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;") || annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                            names.add(node.name.replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }

    private static void applyMixins(List<String> configs) {
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (classLoader == null || redefined != null || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    // The JVM would drop the error and load the class unchanged.
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }
}
