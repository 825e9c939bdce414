// Stand-in for Forge's DistExecutor: runs code only on the given side; this game is a client.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/**
 * The side is a settable field here, CLIENT by default; Forge takes it from the launch
 * environment.
 */
public final class DistExecutor {
    /** The side this game runs on. */
    public static Dist dist = Dist.CLIENT;

    private DistExecutor() {}

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (side == dist) toRun.get().run();
    }
}
