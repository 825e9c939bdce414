// Stand-in for Forge's launcher (its part of the game): the system class loader, used as
// -Djava.system.class.loader. It defines the classes of the game, Forge, the other mod and this
// mod itself, each after the Mixin library's transformer, so the mixin configs named by
// MixinConfigs in the mods' manifests apply for real; everything else comes from the parent.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class ModLauncher extends ClassLoader {
    private static final String[] DEFINED_HERE = {"net.minecraft.", "net.minecraftforge.", "com.mojang.", "cursedfate.", "net.privomex."};
    private static final String LAUNCHER = "net.minecraftforge.fml.loading.";

    private IMixinTransformer transformer;

    public ModLauncher(ClassLoader parent) { super(parent); }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!definedHere(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            byte[] bytes = bytes(name);
            if (bytes == null) throw new ClassNotFoundException(name);
            bytes = transformer().transformClassBytes(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    private static boolean definedHere(String name) {
        if (name.startsWith(LAUNCHER)) return false;
        for (String p : DEFINED_HERE) if (name.startsWith(p)) return true;
        return false;
    }

    /** The class file as compiled, from the class path. */
    byte[] bytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Boots Mixin on first use, with every config the mods' manifests name. */
    private IMixinTransformer transformer() {
        if (transformer != null) return transformer;
        try {
            MixinBootstrap.init();
            // The side is always the client here, whereas under Forge, Mixin takes it from the
            // distribution being launched.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String config : mixinConfigs()) Mixins.addConfiguration(config);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinServiceStandIn.factory.createTransformer();
            return transformer;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin could not start", e);
        }
    }

    private Set<String> mixinConfigs() {
        Set<String> configs = new LinkedHashSet<>();
        try {
            Enumeration<URL> manifests = getParent().getResources("META-INF/MANIFEST.MF");
            while (manifests.hasMoreElements()) {
                try (InputStream in = manifests.nextElement().openStream()) {
                    String value = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (value != null) for (String c : value.split(",")) configs.add(c.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return configs;
    }
}
