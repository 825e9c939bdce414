// Stand-in for Mojang's RenderSystem: no GPU here; the blend state is only recorded.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public final class RenderSystem {
    public static boolean blend;
    public static GlStateManager.SourceFactor src = GlStateManager.SourceFactor.SRC_ALPHA;
    public static GlStateManager.DestFactor dst = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void blendFunc(GlStateManager.SourceFactor s, GlStateManager.DestFactor d) { src = s; dst = d; }

    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }
}
