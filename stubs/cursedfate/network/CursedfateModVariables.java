// Stand-in for the other mod's CursedfateModVariables: the player variables capability, attached to
// players only and saved with them; syncPlayerVariables copies the server player's values to the client's own player,
// as its sync packet would.
package cursedfate.network;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;

public class CursedfateModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("cursedfate:player_variables");

    /** Gives a player its own variables. */
    public static void attach(Player player) {
        player.attachCapability(PLAYER_VARIABLES_CAPABILITY, new PlayerVariables());
    }

    public static class PlayerVariables implements INBTSerializable<CompoundTag> {
        public double Level = 1;
        public double xp = 0;
        public double xpMaxLevel = 100;
        public double CEMastery = 0;
        public double CEMasteryXp = 0;
        public double StrengthMastery = 0;
        public double MeleeMasteryXp = 0;
        public double WeaponMastery = 0;
        public double WeaponMasteryXp = 0;
        public double InnateMastery = 0;
        public double InnateMasteryXp = 0;
        public double InnateXPReworked = 0;
        public double CurrentGrade = 4;
        public String Technique = "";
        public double CursedEnegry = 1000;
        public double CursedEnegryMax = 1000;
        public String CursedEnergyColour = "blue";
        public double AbilityToCast = 0;
        public boolean holdability = false;
        public double AbilityNum1, AbilityNum2, AbilityNum3, AbilityNum4, AbilityNum5, AbilityNum6, AbilityNum7,
                AbilityNum8, AbilityNum9, AbilityNum10, AbilityNum11, AbilityNum12, AbilityNum13, AbilityNum14,
                AbilityNum15, AbilityNum16, AbilityNum17, AbilityNum18, AbilityNum19, AbilityNum20, AbilityNum21,
                AbilityNum22;

        public void syncPlayerVariables(Entity entity) {
            if (!(entity instanceof ServerPlayer sp) || !sp.localClient) return;
            Player client = Minecraft.m_91087_().f_91074_;
            if (client == null) return;
            client.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(this::copyTo);
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            try {
                for (Field f : PlayerVariables.class.getFields()) {
                    Object v = f.get(this);
                    if (v instanceof Double d) tag.m_128347_(f.getName(), d);
                    else if (v instanceof Boolean b) tag.m_128405_(f.getName(), b ? 1 : 0);
                    else if (v instanceof String s) tag.m_128359_(f.getName(), s);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            try {
                for (Field f : PlayerVariables.class.getFields()) {
                    if (!tag.m_128441_(f.getName())) continue;
                    if (f.getType() == double.class) f.setDouble(this, tag.m_128459_(f.getName()));
                    else if (f.getType() == boolean.class) f.setBoolean(this, tag.m_128451_(f.getName()) != 0);
                    else f.set(this, tag.m_128461_(f.getName()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private void copyTo(PlayerVariables other) {
            other.deserializeNBT(serializeNBT());
        }
    }
}
