package net.privomex.cursedarts.mixin;

import cursedfate.network.CursedfateModVariables;

import java.util.Optional;

import net.privomex.cursedarts.prestige.PrestigeService;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.apache.logging.log4j.LogManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the mod's fixed mastery cap with the prestige cap for the player's
 * rank. Level, CEMastery, StrengthMastery, WeaponMastery and InnateMastery are
 * clamped to that cap and synced if anything changed. The original procedure
 * never runs.
 */
@Mixin(targets = "cursedfate.procedures.MasteryCapProcedure", remap = false)
public class MasteryCapProcedureMixin {

    /**
     * Shared across all players, so the log is throttled globally rather than per player.
     */
    private static long cursedarts$lastLog = 0L;

    @Inject(method = "execute",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void cursedarts$dynamicCap(Entity entity, CallbackInfo ci) {
        // Only server players are capped; for anything else the procedure is just skipped.
        if (!(entity instanceof ServerPlayer sp)) {
            // Cancelling skips the original procedure for non-players too.
            ci.cancel();
            return;
        }
        int cap = PrestigeService.capFor(PrestigeService.data(sp).rank);

        long nowMs = System.currentTimeMillis();
        // Logs at most once every 5000 ms.
        if (nowMs - cursedarts$lastLog > 5000L) {
            cursedarts$lastLog = nowMs;
            LogManager.getLogger("cursedarts")
                    .info("[MasteryCap] {} rank->cap {} (Level={})",
                            sp.m_36316_().getName(), cap, (int) PrestigeService.getLevel(sp));
        }

        // === Apply the cap directly to the capability fields ===
        Optional<CursedfateModVariables.PlayerVariables> optVars =
                sp.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
        // An absent capability leaves every field unchanged, but the original procedure is still
        // cancelled.
        if (optVars.isPresent()) {
            CursedfateModVariables.PlayerVariables v = optVars.get();
            // Tracks whether any field was lowered, so the sync is sent only on a real change.
            boolean changed = false;
            // Values are only lowered, never raised; a value at or below the cap is left alone.
            if (v.Level > cap) {
                v.Level = cap;
                changed = true;
            }
            if (v.CEMastery > cap) {
                v.CEMastery = cap;
                changed = true;
            }
            if (v.StrengthMastery > cap) {
                v.StrengthMastery = cap;
                changed = true;
            }
            if (v.WeaponMastery > cap) {
                v.WeaponMastery = cap;
                changed = true;
            }
            if (v.InnateMastery > cap) {
                v.InnateMastery = cap;
                changed = true;
            }

            // One sync covers all five fields.
            if (changed) {
                v.syncPlayerVariables(sp);
            }
        }
        // Always cancels, so the mod's fixed cap never applies on top of this one.
        ci.cancel();
    }

}
