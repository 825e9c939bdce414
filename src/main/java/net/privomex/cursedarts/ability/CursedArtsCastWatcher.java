package net.privomex.cursedarts.ability;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.prestige.PrestigeService;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Detects a cast of one of cursedarts' own abilities and fires its effect.
 *
 * <p>Polls cursedfate's {@code AbilityToCast} player variable each tick; a cast
 * only fires if the player has unlocked the art.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class CursedArtsCastWatcher {

    /** Tracks key state so holding a key fires once, not per tick. */
    private static final Map<UUID, Boolean> HOLDING = new HashMap<>();
    /**
     * Technique seen last tick per player, used to spot a technique change.
     */
    private static final Map<UUID, String> LAST_TECHNIQUE = new HashMap<>();

    private CursedArtsCastWatcher() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, on the server side only.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer p)) return;

        var opt = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
        if (opt.isEmpty()) return;
        CursedfateModVariables.PlayerVariables v = opt.get();

        // While the disable effect is active, sustained arts are forced off every tick and no cast
        // is processed.
        if (hasAbilityDisable(p)) {
            FallingBlossomManager.forceOff(p);
            CursedEnergySenseManager.forceOff(p);
            return;
        }

        // Sustained arts are turned off when the equipped technique changes.
        String technique = v.Technique == null ? "" : v.Technique;
        // The first tick for a player has no previous value, so it never counts as a change.
        String previous = LAST_TECHNIQUE.put(p.m_20148_(), technique);
        if (previous != null && !previous.equals(technique)) {
            FallingBlossomManager.forceOff(p);
            CursedEnergySenseManager.forceOff(p);
        }

        AbilityType art = AbilityType.byCursedfateId(v.AbilityToCast);
        UUID id = p.m_20148_();
        boolean holding = HOLDING.getOrDefault(id, false);

        // A cast value that is not one of these arts, such as 0, marks the key as released.
        if (art == null) {
            if (holding) HOLDING.put(id, false);
            return;
        }

        // Consume the cast regardless, so a locked ability does not retry forever.
        v.AbilityToCast = 0;
        // Sync so the client sees the consumed cast.
        v.syncPlayerVariables(p);

        // A repeated cast while still marked as holding is consumed without firing again.
        if (holding) return; // key held: wait for release
        HOLDING.put(id, true);

        // The cast is already consumed at this point, so a locked art fails silently.
        if (!PrestigeService.data(p).unlocked.contains(art)) return;

        if (art.requiresCursedEnergy && PrestigeService.isHeavenlyRestricted(p)) {
            // The true flag shows the message on the action bar rather than in chat.
            p.m_5661_(Component.m_237113_("\u00a77Your Heavenly Restriction body holds no cursed energy."), true);
            return;
        }

        fire(p, art);
    }

    /** True while cursedfate's {@code ability_disable} effect is active. */
    private static final ResourceLocation ABILITY_DISABLE =
            new ResourceLocation("cursedfate", "ability_disable");

    /**
     * Returns false when the effect is not registered, for example when cursedfate lacks it.
     */
    private static boolean hasAbilityDisable(ServerPlayer p) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ABILITY_DISABLE);
        return effect != null && p.m_21023_(effect);
    }

    /** Drops one player's key and technique tracking. */
    public static void forget(UUID id) {
        HOLDING.remove(id);
        LAST_TECHNIQUE.remove(id);
    }

    /** Drops all key and technique tracking. */
    public static void clearAll() {
        HOLDING.clear();
        LAST_TECHNIQUE.clear();
    }

    private static void fire(ServerPlayer p, AbilityType art) {
        switch (art) {
            case BREACH -> DomainBreachManager.punch(p);
            case FALLING_BLOSSOM -> FallingBlossomManager.toggle(p);
            case MAX_DISCHARGE -> MaxDischargeManager.begin(p);
            case CURSED_ENERGY_SENSE -> CursedEnergySenseManager.toggle(p);
            // SPECIAL_GRADE does nothing when cast.
            default -> {}
        }
    }
}
