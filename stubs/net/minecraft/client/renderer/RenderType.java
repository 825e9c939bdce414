// Stand-in for Minecraft's RenderType: a named vertex format, mode and composite state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

public class RenderType extends RenderStateShard {
    public final VertexFormat format;
    public final VertexFormat.Mode mode;
    private final CompositeState state;

    private RenderType(String name, VertexFormat format, VertexFormat.Mode mode, CompositeState state) {
        super(name, () -> state.shards.forEach(RenderStateShard::m_110185_), () -> state.shards.forEach(RenderStateShard::m_110188_));
        this.format = format;
        this.mode = mode;
        this.state = state;
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // bufferSize, affectsCrumbling and sortOnUpload are ignored in this stub, while the game
        // uses them for the buffer size, the block-breaking overlay and the sorting of translucent
        // quads.
        return new RenderType(name, format, mode, state);
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) { this.shards = shards; }

        /** builder */
        public static Builder m_110628_() { return new Builder(); }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private Builder add(RenderStateShard s) { shards.add(s); return this; }

            public Builder m_173292_(ShaderStateShard s) { return add(s); }
            public Builder m_173290_(TextureStateShard s) { return add(s); }
            public Builder m_110685_(TransparencyStateShard s) { return add(s); }
            public Builder m_110661_(CullStateShard s) { return add(s); }
            public Builder m_110671_(LightmapStateShard s) { return add(s); }
            public Builder m_110677_(OverlayStateShard s) { return add(s); }
            public Builder m_110687_(WriteMaskStateShard s) { return add(s); }
            public Builder m_110663_(DepthTestStateShard s) { return add(s); }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(List.copyOf(shards)); }
        }
    }
}
