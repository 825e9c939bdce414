package net.privomex.cursedarts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.net.S2CSenseTargets;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders the Cursed Energy Sense layer in world space (footprints, heat areas
 * and the focused signature label) from {@link ClientSense}, and keeps the
 * sense post-effect {@link PostChain} loaded while Sense is active.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID, value = Dist.CLIENT)
public final class CursedSenseRenderer {
    // Full-screen post effect applied while Sense is active.
    private static final ResourceLocation SENSE_SHADER =
            new ResourceLocation("cursedarts", "shaders/post/sense.json");

    private CursedSenseRenderer() {}

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        // Only AFTER_PARTICLES draws; the event fires once per stage, so other stages would draw
        // the layer again.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (!ClientSense.active) return;

        Vec3 cam = event.getCamera().m_90583_();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        // Tick count plus partial tick gives a smooth animation clock; it is 0 with no player.
        float age = (mc.f_91074_ != null ? mc.f_91074_.f_19797_ : 0) + event.getPartialTick();

        // World-space pass (camera-relative).
        ps.m_85836_();
        // The node positions are absolute, so the camera offset is applied once here for the whole
        // pass.
        ps.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        drawFootprints(ps, buf, age);
        drawHeatAreas(ps, buf, mc, age);
        // The label is drawn after the pop because it applies its own camera-relative translation.
        ps.m_85849_();

        // Label for the spotted cursed energy the player is looking at — technique
        // signature + current capacity.
        drawFocusedSignature(ps, buf, mc, event, cam);
    }

    /** Index of the spotted source the player is looking at (within ~5°, 1.2 to 24 blocks away), or -1. */
    private static int pickFocusedNode(Minecraft mc) {
        double[] nx = ClientSense.nodeX;
        double[] ny = ClientSense.nodeY;
        double[] nz = ClientSense.nodeZ;
        // Bounded by nodeSig as well, so the later nodeSig[i] lookup stays in range.
        int n = Math.min(nx.length, ClientSense.nodeSig.length);
        if (n == 0 || mc.f_91074_ == null) return -1;
        Vec3 eye = mc.f_91074_.m_146892_();
        Vec3 look = mc.f_91074_.m_20252_(1.0F);
        int best = -1;
        // Starting value is the cosine threshold: 0.996 is about cos 5°, so only nodes within
        // about 5° of the look vector qualify, and the closest one to the look direction wins.
        double bestDot = 0.996;
        for (int i = 0; i < n; i++) {
            double dx = nx[i] - eye.f_82479_;
            // Aims 0.1 above the recorded Y, just over the footprint.
            double dy = ny[i] + 0.1 - eye.f_82480_;
            double dz = nz[i] - eye.f_82481_;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Nodes nearer than 1.2 or beyond 24 blocks are skipped; the distance floor also keeps
            // the division below away from zero.
            if (dist < 1.2 || dist > 24.0) continue;
            double dot = (dx * look.f_82479_ + dy * look.f_82480_ + dz * look.f_82481_) / dist;
            if (dot > bestDot) { bestDot = dot; best = i; }
        }
        return best;
    }

    private static void drawFocusedSignature(PoseStack ps, MultiBufferSource.BufferSource buf,
                                             Minecraft mc, RenderLevelStageEvent event, Vec3 cam) {
        int i = pickFocusedNode(mc);
        if (i < 0) return;
        int sig = ClientSense.nodeSig[i];
        // Only the sig index is range-checked against sigTech; sigCap and nodeColors are read at
        // the same index.
        if (sig < 0 || sig >= ClientSense.sigTech.length) return; // no readable signature
        String tech = ClientSense.sigTech[sig];
        float cap = ClientSense.sigCap[sig];
        int color = ClientSense.nodeColors[i];

        // Two lines: technique + capacity.
        String line1 = "\u2726 " + tech;
        // Grouped, no decimals: 12345.6 shows as "Capacity: 12,346" in an English locale.
        String line2 = String.format("Capacity: %,.0f", cap);

        ps.m_85836_();
        // Label floats above the node, facing the camera.
        ps.m_85837_(ClientSense.nodeX[i] - cam.f_82479_, ClientSense.nodeY[i] + 0.85 - cam.f_82480_,
                     ClientSense.nodeZ[i] - cam.f_82481_);
        // Rotating by the camera orientation makes the label face the viewer.
        ps.m_252781_(event.getCamera().m_253121_());
        // Negative X and Y flip font space, whose Y grows downward, into world space; 0.022 scales
        // one font pixel to about 0.022 blocks.
        ps.m_85841_(-0.022f, -0.022f, 0.022f);
        Matrix4f m = ps.m_85850_().m_252922_();
        Font font = mc.f_91062_;
        int bg = 0x60000000;
        // Technique line in its identity colour; capacity line neutral. Both
        // see-through, full-bright.
        font.m_271703_(line1, -font.m_92895_(line1) / 2f, -11f, 0xFF000000 | color, false, m, buf, Font.DisplayMode.SEE_THROUGH, bg, 15728880);
        font.m_271703_(line2, -font.m_92895_(line2) / 2f, 1f, 0xFFE8E8F5, false, m, buf, Font.DisplayMode.SEE_THROUGH, bg, 15728880);
        ps.m_85849_();
        // Flushes now so the see-through text is drawn in this stage.
        buf.m_109911_();
    }

    /**
     * Keep the post-effect chain in sync each tick: load it while the client is
     * Sensing, and shut it down once Sense is no longer active.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        PostChain current = mc.f_91063_.m_109149_();
        // Our chain is recognised by the mod namespace in its name, so a chain from another source
        // is neither reloaded over nor shut down here.
        boolean oursLoaded = current != null && current.m_110022_().contains("cursedarts");

        if (ClientSense.active && !oursLoaded) {
            // Loading only when ours is absent avoids rebuilding the chain every tick.
            mc.f_91063_.m_109128_(SENSE_SHADER);
        } else if (!ClientSense.active && oursLoaded) {
            mc.f_91063_.m_109086_();
        }
    }

    /** Clear all sense state and drop the chain on logout. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // An empty inactive message resets every array and the target map in one path.
        ClientSense.update(S2CSenseTargets.clear());
        Minecraft mc = Minecraft.m_91087_();
        PostChain current = mc.f_91063_.m_109149_();
        if (current != null && current.m_110022_().contains("cursedarts")) {
            mc.f_91063_.m_109086_();
        }
    }

    /**
     * Footprints: flat quads lifted 0.02 above the node, rotated to its facing,
     * tinted to its colour, with a gentle alpha pulse.
     */
    private static void drawFootprints(PoseStack ps, MultiBufferSource.BufferSource buf, float age) {
        double[] nx = ClientSense.nodeX;
        double[] ny = ClientSense.nodeY;
        double[] nz = ClientSense.nodeZ;
        float[] nyaw = ClientSense.nodeYaw;
        int[] ncol = ClientSense.nodeColors;
        // Bounded by the shortest of the arrays read, since they can come from different messages.
        int n = Math.min(nx.length, Math.min(nyaw.length, ncol.length));
        if (n == 0) return;
        VertexConsumer vc = buf.m_6299_(SenseRenderType.FOOTPRINTS);
        Matrix4f m = ps.m_85850_().m_252922_();
        for (int i = 0; i < n; i++) {
            int c = ncol[i];
            float r = ((c >> 16) & 255) / 255f;
            float g = ((c >> 8) & 255) / 255f;
            float b = (c & 255) / 255f;
            // Alpha pulses between 0.76 and 1.0; the i * 1.7 phase keeps neighbouring prints out
            // of step.
            float a = 0.88f + 0.12f * Mth.m_14031_(age * 0.18f + i * 1.7f);
            footprint(vc, m, (float) nx[i], (float) ny[i] + 0.02f, (float) nz[i], nyaw[i], r, g, b, a);
        }
        buf.m_109912_(SenseRenderType.FOOTPRINTS);
    }

    /** Flat +Y quad in the XZ plane, oriented along the facing direction. */
    private static void footprint(VertexConsumer vc, Matrix4f m, float x, float y, float z,
                                  float yaw, float r, float g, float b, float a) {
        float rad = (float) Math.toRadians(yaw);
        // Yaw 0 points to +Z, yaw 90 to -X, matching the game's yaw convention.
        float dirX = -Mth.m_14031_(rad), dirZ = Mth.m_14089_(rad);   // forward (toes)
        float perpX = -dirZ, perpZ = dirX;                           // side (width)
        final float hl = 0.13f, hw = 0.13f;                          // half length / half width
        float tx = dirX * hl, tz = dirZ * hl;
        float sx = perpX * hw, sz = perpZ * hw;
        // The UV corners run around the quad in order, with the toes at v = 0.
        vc.m_252986_(m, x + tx - sx, y, z + tz - sz).m_85950_(r, g, b, a).m_7421_(0, 0).m_5752_();
        vc.m_252986_(m, x - tx - sx, y, z - tz - sz).m_85950_(r, g, b, a).m_7421_(0, 1).m_5752_();
        vc.m_252986_(m, x - tx + sx, y, z - tz + sz).m_85950_(r, g, b, a).m_7421_(1, 1).m_5752_();
        vc.m_252986_(m, x + tx + sx, y, z + tz + sz).m_85950_(r, g, b, a).m_7421_(1, 0).m_5752_();
    }

    // Cached merged heat cells: rebuilt only when the heat arrays change, not
    // re-derived every frame (each cell costs block-state lookups).
    private static final List<float[]> HEAT_QUADS = new ArrayList<>();
    /**
     * Compared by reference: update always installs a new array, so identity changes exactly when
     * fresh data arrives.
     */
    private static double[] cachedHeatRef = null;

    /**
     * Heat areas: each sample gets a small ground patch (overlapping samples merge,
     * stronger wins), scaled to its magnitude and tinted from blue through violet
     * and magenta to red, whitened as magnitude grows. Ground is found by stepping
     * down from a few blocks above the recorded Y to the first top surface.
     */
    private static void drawHeatAreas(PoseStack ps, MultiBufferSource.BufferSource buf, Minecraft mc, float age) {
        double[] hx = ClientSense.heatX;
        // Rebuilds also depend on the loaded terrain, so cells are not refreshed when blocks
        // change until new heat data comes in.
        if (hx != cachedHeatRef) rebuildHeatQuads(mc);          // only on new data
        if (HEAT_QUADS.isEmpty()) return;
        VertexConsumer vc = buf.m_6299_(SenseRenderType.AREA);
        Matrix4f m = ps.m_85850_().m_252922_();
        for (int i = 0; i < HEAT_QUADS.size(); i++) {
            float[] q = HEAT_QUADS.get(i);
            float r = q[3], g = q[4], b = q[5], a = q[6];
            // Unit cell at (x, z); the corner order must match the winding the AREA render type
            // expects.
            vc.m_252986_(m, q[0], q[1], q[2]).m_85950_(r, g, b, a).m_5752_();
            vc.m_252986_(m, q[0], q[1], q[2] + 1).m_85950_(r, g, b, a).m_5752_();
            vc.m_252986_(m, q[0] + 1, q[1], q[2] + 1).m_85950_(r, g, b, a).m_5752_();
            vc.m_252986_(m, q[0] + 1, q[1], q[2]).m_85950_(r, g, b, a).m_5752_();
        }
        buf.m_109912_(SenseRenderType.AREA);
    }

    private static void rebuildHeatQuads(Minecraft mc) {
        // The reference is stored first, so if the level is null below, the empty result is cached
        // until new data arrives.
        cachedHeatRef = ClientSense.heatX;
        HEAT_QUADS.clear();
        double[] hx = ClientSense.heatX;
        double[] hy = ClientSense.heatY;
        double[] hz = ClientSense.heatZ;
        float[] hv = ClientSense.heatVal;
        // Bounded by heatX and heatVal only; heatY and heatZ are indexed with the same i and must
        // be at least as long.
        int n = Math.min(hx.length, hv.length);
        ClientLevel level = mc.f_91073_;
        if (level == null) return;
        // Merge by cell: stronger sample wins.
        // Each entry: {x, y, z, r, g, b, a, mark}.
        Map<Long, float[]> merged = new HashMap<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < n; i++) {
            // A magnitude of 2000 or more saturates: 1000 gives t = 0.5 and reach 2 + round(1.5) =
            // 4.
            float t = Mth.m_14036_(hv[i] / 2000f, 0f, 1f); // 0 faint → 1 strongest
            // Heat spreads: the floor glow extends across neighbouring cells, reach growing
            // with magnitude.
            int reach = 2 + Math.round(t * 3f);
            // Trail off past the last full cell: soft edges instead of a block-square stamp.
            float falloff = reach + 1.2f;
            // The search starts from 2 below the recorded Y and scans from baseY + 6 down to baseY
            // - 2.
            int cx = (int) Math.floor(hx[i]), baseY = (int) Math.floor(hy[i]) - 2, cz = (int) Math.floor(hz[i]);
            for (int dx = -reach; dx <= reach; dx++) for (int dz = -reach; dz <= reach; dz++) {
                int x = cx + dx, z = cz + dz;
                // fade toward the patch edge
                double ddx = (x + 0.5) - hx[i], ddz = (z + 0.5) - hz[i];
                // Linear fade from the sample to falloff: with reach 4, falloff is 5.2, so a cell
                // 2.6 away gets edge 0.5; cells at 0.05 or below are dropped.
                float edge = 1.0f - (float) (Math.sqrt(ddx * ddx + ddz * ddz) / falloff);
                if (edge <= 0.05f) continue;
                for (int y = baseY + 6; y >= baseY - 2; y--) {
                    pos.m_122178_(x, y, z);
                    if (level.m_8055_(pos).m_60795_()) continue;
                    pos.m_122178_(x, y + 1, z);
                    // A solid block with another solid block above is not a surface, so the scan
                    // stops for this column.
                    if (!level.m_8055_(pos).m_60795_()) break; // not the top surface
                    // Keyed on the surface block, so samples landing on the same cell compete for
                    // it.
                    long key = BlockPos.m_121882_(x, y, z);
                    float e2 = edge * edge;
                    float score = (0.3f + 0.6f * t) * e2; // merge strength, also used as alpha
                    float[] prev = merged.get(key);
                    if (prev != null && score <= prev[7]) break; // a stronger sample owns this cell
                    // Smooth cool→hot gradient, lifted so even the faintest cell is readable.
                    int c = heatColor(t);
                    float boost = 0.55f + 0.85f * t;
                    float whiten = t * 0.5f; // magnitude lifts toward white
                    float r = Mth.m_14179_(whiten, ((c >> 16) & 255) / 255f, 1f) * boost;
                    float g = Mth.m_14179_(whiten, ((c >> 8) & 255) / 255f, 0.93f) * boost;
                    float b = Mth.m_14179_(whiten, (c & 255) / 255f, 0.96f) * boost;
                    float lift = 0.07f; // so no cell renders near-black
                    // Index 7 duplicates the alpha as the merge score; the quad sits 0.02 above
                    // the block top to avoid z-fighting.
                    merged.put(key, new float[]{x, y + 1.02f, z, r + lift, g + lift, b + lift, score, score});
                    break;
                }
            }
        }
        HEAT_QUADS.addAll(merged.values());
    }

    /** Blue → violet → magenta → red gradient over t∈[0,1]. */
    private static int heatColor(float t) {
        int[] stops = {0x1E40FF, 0x7A2BFF, 0xE8259A, 0xFF2030};
        int from, to; float k;
        // Three segments, each about a third of the range; t = 0.5 falls about halfway from violet
        // to magenta.
        if (t < 0.33f) { from = stops[0]; to = stops[1]; k = t / 0.33f; }
        else if (t < 0.66f) { from = stops[1]; to = stops[2]; k = (t - 0.33f) / 0.33f; }
        else { from = stops[2]; to = stops[3]; k = (t - 0.66f) / 0.34f; }
        int r = (int) Mth.m_14179_(k, (from >> 16) & 255, (to >> 16) & 255);
        int g = (int) Mth.m_14179_(k, (from >> 8) & 255, (to >> 8) & 255);
        int b = (int) Mth.m_14179_(k, from & 255, to & 255);
        return (r << 16) | (g << 8) | b;
    }

}
