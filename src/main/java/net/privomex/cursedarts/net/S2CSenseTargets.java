/*
 * Describes for the client a set of entity ids with colors, and nodes with position, yaw, color
 * and a sig value. It also carries sigTech strings with a float each, and heat points with a
 * position and a value. Each group is a set of parallel arrays sharing one count. encode writes
 * that count once, then each element's fields together, and decode rebuilds the arrays in the same
 * order. handle passes the result to ClientSense on the client.
 */
package net.privomex.cursedarts.net;

import java.util.function.Supplier;

import net.privomex.cursedarts.client.ClientSense;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CSenseTargets {

    public final boolean active;
    public final int[] entityIds;
    public final int[] entityColors;
    /**
     * All six node arrays must share nodeX's length, because encode loops over nodeX.length and
     * indexes the others with it.
     */
    public final double[] nodeX, nodeY, nodeZ;
    public final float[] nodeYaw;
    public final int[] nodeColors;
    public final int[] nodeSig;
    /**
     * Paired by index with sigCap, and sigTech's length sets the count when encoded.
     */
    public final String[] sigTech;
    public final float[] sigCap;

    public final double[] heatX, heatY, heatZ;
    /**
     * One value per heat point, matched by index with heatX, heatY and heatZ.
     */
    public final float[] heatVal;

    public S2CSenseTargets(boolean active, int[] entityIds, int[] entityColors,
                           double[] nodeX, double[] nodeY, double[] nodeZ, float[] nodeYaw,
                           int[] nodeColors, int[] nodeSig, String[] sigTech, float[] sigCap,
                           double[] heatX, double[] heatY, double[] heatZ, float[] heatVal) {
        this.active = active;
        this.entityIds = entityIds;
        this.entityColors = entityColors;
        this.nodeX = nodeX;
        this.nodeY = nodeY;
        this.nodeZ = nodeZ;
        this.nodeYaw = nodeYaw;
        this.nodeColors = nodeColors;
        this.nodeSig = nodeSig;
        this.sigTech = sigTech;
        this.sigCap = sigCap;
        this.heatX = heatX;
        this.heatY = heatY;
        this.heatZ = heatZ;
        this.heatVal = heatVal;
    }

    /**
     * Builds an inactive packet with every array empty, so the payload is just the flag and four
     * zero counts.
     */
    public static S2CSenseTargets clear() {
        return new S2CSenseTargets(false,
                new int[0], new int[0],
                new double[0], new double[0], new double[0], new float[0],
                new int[0], new int[0],
                new String[0], new float[0],
                new double[0], new double[0], new double[0], new float[0]);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(active);
        buf.m_130130_(entityIds.length);
        // Each entity's id and color go out together, so the two arrays must be the same length;
        // entityIds sets the count.
        for (int i = 0; i < entityIds.length; i++) {
            buf.m_130130_(entityIds[i]);
            buf.writeInt(entityColors[i]);
        }
        buf.m_130130_(nodeX.length);
        for (int i = 0; i < nodeX.length; i++) {
            buf.writeDouble(nodeX[i]);
            buf.writeDouble(nodeY[i]);
            buf.writeDouble(nodeZ[i]);
            buf.writeFloat(nodeYaw[i]);
            buf.writeInt(nodeColors[i]);
            buf.m_130130_(nodeSig[i]);
        }
        buf.m_130130_(sigTech.length);
        for (int i = 0; i < sigTech.length; i++) {
            // Strings use a 64 limit here and in decode, so change both together.
            buf.m_130072_(sigTech[i], 64);
            buf.writeFloat(sigCap[i]);
        }
        buf.m_130130_(heatX.length);
        for (int i = 0; i < heatX.length; i++) {
            buf.writeDouble(heatX[i]);
            buf.writeDouble(heatY[i]);
            buf.writeDouble(heatZ[i]);
            buf.writeFloat(heatVal[i]);
        }
    }

    /**
     * Each group's count comes first, so arrays are sized before any element is read; the reading
     * order must mirror encode field by field.
     */
    public static S2CSenseTargets decode(FriendlyByteBuf buf) {
        boolean active = buf.readBoolean();
        int en = buf.m_130242_();
        int[] ids = new int[en];
        int[] ecols = new int[en];
        for (int i = 0; i < en; i++) { ids[i] = buf.m_130242_(); ecols[i] = buf.readInt(); }
        int nn = buf.m_130242_();
        double[] nx = new double[nn], ny = new double[nn], nz = new double[nn];
        float[] nyaw = new float[nn];
        int[] ncols = new int[nn];
        int[] nsig = new int[nn];
        for (int i = 0; i < nn; i++) {
            nx[i] = buf.readDouble(); ny[i] = buf.readDouble(); nz[i] = buf.readDouble();
            nyaw[i] = buf.readFloat(); ncols[i] = buf.readInt(); nsig[i] = buf.m_130242_();
        }
        int sn = buf.m_130242_();
        String[] stech = new String[sn];
        float[] scap = new float[sn];
        for (int i = 0; i < sn; i++) { stech[i] = buf.m_130136_(64); scap[i] = buf.readFloat(); }
        int hn = buf.m_130242_();
        double[] hx = new double[hn], hy = new double[hn], hz = new double[hn];
        float[] hv = new float[hn];
        for (int i = 0; i < hn; i++) {
            hx[i] = buf.readDouble(); hy[i] = buf.readDouble(); hz[i] = buf.readDouble();
            hv[i] = buf.readFloat();
        }
        return new S2CSenseTargets(active, ids, ecols, nx, ny, nz, nyaw, ncols, nsig, stech, scap, hx, hy, hz, hv);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSense.update(this)));
        c.setPacketHandled(true);
    }
}
