package net.privomex.cursedarts;

import net.privomex.cursedarts.ability.CursedArtsCastWatcher;
import net.privomex.cursedarts.ability.CursedEnergySenseManager;
import net.privomex.cursedarts.ability.CursedTrailManager;
import net.privomex.cursedarts.ability.DomainBreachManager;
import net.privomex.cursedarts.ability.FallingBlossomManager;
import net.privomex.cursedarts.ability.GlowColors;
import net.privomex.cursedarts.ability.MaxDischargeManager;
import net.privomex.cursedarts.prestige.MasteryClimb;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Disconnect / restart safety sweep. Every per-player runtime map (breach records,
 * watcher tracking, trail state, glow tracking, climb ledger) is released on logout,
 * and a server stop clears all runtime state so nothing leaks across worlds.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class CursedArtsLifecycle {

  private CursedArtsLifecycle() {}

  @SubscribeEvent
  public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
    // Only server-side players hold runtime state, so a client-side logout event is ignored.
    if (!(event.getEntity() instanceof ServerPlayer p)) return;
    // Each forget runs in its own step, so one throwing does not stop the later maps from being
    // released.
    step(() -> DomainBreachManager.forget(p));
    step(() -> CursedArtsCastWatcher.forget(p.m_20148_()));
    step(() -> CursedTrailManager.forget(p.m_20148_()));
    step(() -> GlowColors.forget(p.m_20148_()));
    step(() -> MasteryClimb.forget(p.m_20148_()));
  }

  @SubscribeEvent
  public static void onServerStopping(ServerStoppingEvent event) {
    // Every manager is cleared even if an earlier one throws, so no per-player state survives into
    // the next world.
    step(CursedArtsCastWatcher::clearAll);
    step(CursedTrailManager::clearAll);
    step(DomainBreachManager::clearAll);
    step(GlowColors::clearAll);
    step(MasteryClimb::clearAll);
    step(CursedEnergySenseManager::clearAll);
    step(FallingBlossomManager::clearAll);
    step(MaxDischargeManager::clearAll);
  }

  /** A cleanup step must never throw — isolate each sweep. */
  private static void step(Runnable work) {
    // Throwable is caught, errors included, so a failing sweep is logged and the remaining steps
    // still run.
    try {
      work.run();
    } catch (Throwable t) {
      CursedArtsMod.LOGGER.warn("[cursedarts] a cleanup step failed; continuing", t);
    }
  }
}
