// Stand-in for Minecraft's ServerLevel: the server's level, with saved data, particles, crack
// overlays and the entity tick (players between Forge's PlayerTickEvent START and END).
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.GameOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Ticks its entities from one list and keeps crack overlays in a map by breaker id; sendParticles
 * prints a line and returns the requested count, whereas Minecraft returns how many players the
 * particles were sent to.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /** breaker id -> position and progress of its crack overlay */
    public final Map<Integer, Map.Entry<BlockPos, Integer>> cracks = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File worldDir) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(new File(worldDir, "data"));
    }

    @Override public MinecraftServer m_7654_() { return server; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** sendParticles */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        GameOutput.print(String.format("[particle] %s x%d at (%.2f, %.2f, %.2f)", particle.describe(), count, x, y, z));
        return count;
    }

    @Override
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        if (progress >= 0 && progress < 10) {
            cracks.put(breakerId, Map.entry(pos.m_7949_(), progress));
            GameOutput.print("[crack] " + pos + " stage " + progress);
        } else {
            Map.Entry<BlockPos, Integer> removed = cracks.remove(breakerId);
            if (removed != null) GameOutput.print("[crack] " + removed.getKey() + " cleared");
        }
    }

    /** One game tick of every entity. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e instanceof ServerPlayer p) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                p.tick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            } else if (e.m_6084_()) {
                e.tick();
            } else {
                entities.remove(e);
            }
        }
    }
}
