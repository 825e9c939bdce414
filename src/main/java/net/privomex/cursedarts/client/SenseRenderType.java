/*
 * Defines two RenderTypes that draw quads with additive blending: one textured with a footprint
 * image, one untextured and coloured per vertex. Both types share the ADDITIVE transparency shard
 * and the same set of inherited protected shard constants. Overlapping quads therefore brighten
 * one another instead of covering what lies beneath.
 */
package net.privomex.cursedarts.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Additive render types for the sense effect: blending adds light instead of
 * stacking colour.
 */
public final class SenseRenderType extends RenderStateShard {

    // Never instantiated; extending RenderStateShard gives access to its protected shards.
    private SenseRenderType(String name, Runnable setup, Runnable clear) {
        super(name, setup, clear);
    }

    private static final RenderStateShard.TransparencyStateShard ADDITIVE = new RenderStateShard.TransparencyStateShard(
            "cursedarts_additive",
            () -> {
                RenderSystem.enableBlend();
                // With SRC_ALPHA and ONE, each fragment adds its colour times its alpha to the
                // framebuffer, so a fully transparent pixel adds nothing.
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            },
            () -> {
                // The clear step restores the default blend function, so render types drawn
                // afterwards aren't left with additive blending.
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });

    /**
     * The texture path is looked up under the "cursedarts" namespace; only the name and the
     * texture differ between the types built here.
     */
    private static RenderType additive(String name, String texture) {
        return RenderType.m_173215_(name, DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS, 256,
                false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172814_))
                        .m_173290_(new RenderStateShard.TextureStateShard(
                                new ResourceLocation("cursedarts", texture), false, false))
                        .m_110685_(ADDITIVE)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110153_)
                        .m_110677_(f_110155_)
                        .m_110687_(f_110115_)
                        .m_110663_(f_110113_)
                        .m_110691_(false));
    }

    /** Footprint texture, drawn additively. */
    public static final RenderType FOOTPRINTS = additive("cursedarts_footprints", "textures/effect/footprint.png");

    /** Untextured additive quads for the heat areas; colour comes from the vertices. */
    public static final RenderType AREA = RenderType.m_173215_("cursedarts_heat_area",
            DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_))
                    .m_110685_(ADDITIVE)
                    .m_110661_(f_110110_)
                    .m_110671_(f_110153_)
                    .m_110677_(f_110155_)
                    .m_110687_(f_110115_)
                    .m_110663_(f_110113_)
                    .m_110691_(false));
}
