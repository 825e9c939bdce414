// Stand-in for Minecraft's MultiBufferSource: buffers by render type; no GPU here, so a batch
// ended is counted (quads per render type) and text drawn into it is kept, for the frame report.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, int[]> building = new LinkedHashMap<>();
        /** render type name -> quads drawn since the last reset */
        public final Map<String, Integer> quads = new LinkedHashMap<>();
        /** text drawn since the last reset */
        public final List<String> texts = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            int[] count = building.computeIfAbsent(type, t -> new int[1]);
            return new VertexConsumer() {
                public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { return this; }
                public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
                public VertexConsumer m_7421_(float u, float v) { return this; }
                public void m_5752_() { count[0]++; }
            };
        }

        /** endBatch(type): the type's state is set up, its vertices drawn, the state cleared. */
        public void m_109912_(RenderType type) {
            int[] count = building.remove(type);
            if (count == null || count[0] == 0) return;
            type.m_110185_();
            // Vertices over four count as quads whatever the type's mode; the game draws in the
            // type's own mode.
            quads.merge(type.name, count[0] / 4, Integer::sum);
            type.m_110188_();
        }

        /** endBatch */
        public void m_109911_() {
            for (RenderType t : new ArrayList<>(building.keySet())) m_109912_(t);
        }

        public void text(String s) { texts.add(s); }

        public void reset() {
            building.clear();
            quads.clear();
            texts.clear();
        }
    }
}
