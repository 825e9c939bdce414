// Stand-in for Minecraft's Camera: at the player's eye, turned by its yaw and pitch.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private final Vec3 position;
    private final Quaternionf rotation;

    /**
     * Position and rotation are fixed when the camera is built; Minecraft's Camera is set up again
     * every frame.
     */
    public Camera(Entity entity) {
        position = entity.m_146892_();
        rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(-entity.m_146908_()),
                (float) Math.toRadians(entity.getXRot()), 0);
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** rotation */
    public Quaternionf m_253121_() { return rotation; }
}
