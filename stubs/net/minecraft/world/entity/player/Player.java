// Stand-in for Minecraft's Player: a named living entity with a game mode.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    /** isCreative */
    public boolean m_7500_() { return false; }

    /** displayClientMessage: in chat, or on the action bar. */
    public void m_5661_(Component message, boolean actionBar) {}

    @Override public String describe() { return profile.getName(); }
}
