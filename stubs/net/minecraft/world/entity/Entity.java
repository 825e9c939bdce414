// Stand-in for Minecraft's Entity (with Forge's additions): position, box, persistent data,
// capabilities, glow, movement and a command source.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameOutput;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean glowingTag;
    private boolean removed;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    /**
     * Seeded with the entity id, so runs repeat; Minecraft seeds each entity's random
     * unpredictably.
     */
    private final RandomSource random = new RandomSource(id);

    /** tickCount */
    public int f_19797_;
    /** hurtMarked */
    public boolean f_19864_;
    /** invulnerableTime */
    public int f_19802_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x; this.y = y; this.z = z; this.yRot = yRot; this.xRot = xRot;
    }

    /** getYRot */
    public float m_146908_() { return yRot; }

    public float getXRot() { return xRot; }

    /** getBoundingBox: centred on x and z, from the feet up. */
    public AABB m_20191_() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, y + type.height * 0.9, z); }

    /** getViewVector from the pitch and yaw. */
    public Vec3 m_20252_(float partialTick) {
        // partialTick is ignored; Minecraft interpolates from the previous tick's rotation when it
        // is below 1.
        double pitch = Math.toRadians(xRot), yaw = -Math.toRadians(yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** distanceToSqr */
    public double m_20280_(Entity o) { return m_20182_().m_82546_(o.m_20182_()).m_82556_(); }

    /** onGround: nothing falls in this world. */
    public boolean m_20096_() { return true; }

    public boolean m_5833_() { return false; }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    public void discard() { removed = true; }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) { glowingTag = glowing; }

    /** isCurrentlyGlowing */
    public boolean m_142038_() { return glowingTag; }

    /** getTeamColor: white unless a team says otherwise. */
    public int m_19876_() { return 0xFFFFFF; }

    public RandomSource m_217043_() { return random; }

    public CompoundTag getPersistentData() { return persistentData; }

    /** push: adds to the motion, applied over the next ticks. */
    public void m_5997_(double dx, double dy, double dz) {
        deltaMovement = deltaMovement.m_82549_(new Vec3(dx, dy, dz));
        GameOutput.print(String.format("[push] %s by (%.3f, %.3f, %.3f)", describe(), dx, dy, dz));
    }

    /** hurt: only living things take damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public DamageSources m_269291_() { return new DamageSources(); }

    public <T> void attachCapability(Capability<T> cap, T value) { capabilities.put(cap, value); }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.of((T) capabilities.get(cap));
    }

    /** The capabilities that save themselves ("ForgeCaps" of the entity's data). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag saveCapabilities() {
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((cap, value) -> {
            if (value instanceof INBTSerializable s) caps.m_128365_(cap.getName(), s.serializeNBT());
        });
        return caps;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadCapabilities(CompoundTag caps) {
        capabilities.forEach((cap, value) -> {
            if (value instanceof INBTSerializable s && caps.m_128441_(cap.getName())) s.deserializeNBT(caps.m_128469_(cap.getName()));
        });
    }

    /** createCommandSourceStack: at this entity, with no permissions of its own. */
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, level.m_7654_(), 0, false); }

    /** sendSystemMessage: only players read it. */
    public void m_213846_(Component message) {}

    /** One game tick: motion, age and hurt cooldown. */
    public void tick() {
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (deltaMovement.m_82556_() > 1.0E-6) {
            x += deltaMovement.f_82479_; y += deltaMovement.f_82480_; z += deltaMovement.f_82481_;
            // Vertical motion is zeroed after one tick and horizontal kept at 0.6 a tick, with no
            // collision; Minecraft moves entities with collisions and gravity.
            deltaMovement = new Vec3(deltaMovement.f_82479_ * 0.6, 0, deltaMovement.f_82481_ * 0.6);
        }
    }

    /** The type and id, as the console names an entity. */
    public String describe() {
        return ForgeRegistries.ENTITY_TYPES.getKey(type) + "#" + id;
    }
}
