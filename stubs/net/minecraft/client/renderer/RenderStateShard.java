// Stand-in for Minecraft's RenderStateShard: a named piece of render state with its setup and
// clear actions, and the shards the mod combines.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** NO_LIGHTMAP */
    protected static final LightmapStateShard f_110153_ = new LightmapStateShard(false);
    /** NO_OVERLAY */
    protected static final OverlayStateShard f_110155_ = new OverlayStateShard(false);
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    /** LEQUAL_DEPTH_TEST */
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=");

    protected final String name;
    private final Runnable setup, clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
        this.setup = setup;
        this.clear = clear;
    }

    public void m_110185_() { setup.run(); }

    public void m_110188_() { clear.run(); }

    @Override public String toString() { return name; }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * Setup here only calls the supplier and drops the result, whereas the game's shard hands
         * the shader to RenderSystem as the active shader.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader", () -> shader.get(), () -> {}); }
    }

    public static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Setup and clear do nothing in this stub, and blur and mipmap are ignored, while the
            // game binds the texture and sets its filtering.
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) { super("cull " + cull, () -> {}, () -> {}); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap " + lightmap, () -> {}, () -> {}); }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay " + overlay, () -> {}, () -> {}); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) { super("write color " + color + " depth " + depth, () -> {}, () -> {}); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String test) { super("depth " + test, () -> {}, () -> {}); }
    }
}
