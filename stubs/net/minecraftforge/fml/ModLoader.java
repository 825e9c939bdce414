// Stand-in for FML's mod loading: in every mod file (a root with META-INF/mods.toml) it constructs
// each @Mod class and registers each @Mod.EventBusSubscriber class on its bus (client ones only on
// a client), reading the annotations from the class files so that no mixin class is loaded;
// then the mod bus gets the client's key mapping registration.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Unlike FML, where each mod has its own mod event bus and receives setup events such as common
 * and client setup, all mods here share one mod bus. That bus receives only the key mapping
 * registration.
 */
public final class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    /** The mods' own event bus. */
    public static final IEventBus MOD_BUS = new EventBus();
    private static boolean loaded;

    private ModLoader() {}

    /** Loads every mod once. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        List<String> mods = new ArrayList<>(), forge = new ArrayList<>(), modBus = new ArrayList<>();
        for (String name : classNames()) {
            ClassNode node = read(name);
            if (node == null || node.visibleAnnotations == null) continue;
            for (AnnotationNode a : node.visibleAnnotations) {
                if (a.desc.equals(MIXIN)) break;
                if (a.desc.equals(MOD)) mods.add(name);
                // The modid attribute is ignored, so a subscriber is registered whatever mod it
                // names; FML registers a subscriber only for the mod whose id it gives.
                if (a.desc.equals(SUBSCRIBER) && onThisSide(a)) (isModBus(a) ? modBus : forge).add(name);
            }
        }
        try {
            for (String m : mods) Class.forName(m).getConstructor().newInstance();
            for (String s : forge) MinecraftForge.EVENT_BUS.register(Class.forName(s));
            for (String s : modBus) MOD_BUS.register(Class.forName(s));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        if (DistExecutor.dist == Dist.CLIENT) MOD_BUS.post(new RegisterKeyMappingsEvent());
    }

    private static boolean onThisSide(AnnotationNode a) {
        Object dists = value(a, "value");
        if (dists == null) return true;
        for (Object d : (List<?>) dists) if (((String[]) d)[1].equals(DistExecutor.dist.name())) return true;
        return false;
    }

    private static boolean isModBus(AnnotationNode a) {
        Object bus = value(a, "bus");
        return bus != null && ((String[]) bus)[1].equals("MOD");
    }

    private static Object value(AnnotationNode a, String key) {
        if (a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    private static ClassNode read(String name) {
        try (InputStream in = ClassLoader.getSystemClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
            return node;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The classes of every mod file. */
    private static Set<String> classNames() {
        Set<String> names = new LinkedHashSet<>();
        try {
            Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) addClass(names, e.getName());
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.forEach(f -> addClass(names, root.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not list the mod files", e);
        }
        return names;
    }

    private static void addClass(Set<String> names, String path) {
        if (path.endsWith(".class")) names.add(path.substring(0, path.length() - 6).replace('/', '.'));
    }
}
