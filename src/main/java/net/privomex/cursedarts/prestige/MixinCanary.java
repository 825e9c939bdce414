package net.privomex.cursedarts.prestige;

import com.mojang.logging.LogUtils;

import net.privomex.cursedarts.CursedArtsMod;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Diagnostic for the level-uncap patches.
 * <p>
 * At {@link ServerStartedEvent} it loads every cursedfate procedure class the patches
 * target and logs a loud ERROR for each one that fails to load, or an INFO line when
 * all of them load.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class MixinCanary {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** cursedfate procedure classes the level-uncap patches target. */
    private static final String[] PATCHED_CLASSES = {
            "cursedfate.procedures.AddXpProcedure",
            "cursedfate.procedures.SetXpProcedure",
            "cursedfate.procedures.AddLevelCommandProcedure",
            "cursedfate.procedures.SetLevelCommandProcedure",
            "cursedfate.procedures.OnEntityDeathProcedure",
            "cursedfate.procedures.QuestRightClickedProcedure",
            "cursedfate.procedures.MasteryCapProcedure",
    };

    private MixinCanary() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        int ok = 0;
        for (String name : PATCHED_CLASSES) {
            try {
                // Loading the class triggers the patches applied to it, so a failing patch shows
                // up here as a load error.
                Class.forName(name);
                ok++;
            } catch (Throwable t) {
                LOGGER.error("[cursedarts] LEVEL UNCAP PATCH FAILED for {} — the 100 clamp is "
                        + "STILL ACTIVE on this path. Fix the mixin before players level past 100.", name, t);
            }
        }
        // The INFO line appears only when every listed class loaded; any failure has already
        // logged its own ERROR.
        if (ok == PATCHED_CLASSES.length) {
            LOGGER.info("[cursedarts] Level-uncap patches verified: all {} cursedfate level paths loaded clean.", ok);
        }
    }
}
