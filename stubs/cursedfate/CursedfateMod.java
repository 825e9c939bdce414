// Stand-in for the other mod's main class: its registry entries that the add-on looks up by id,
// its level commands, and its player tick (ability keys, mastery cap).
package cursedfate;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.AbilitysProcedure;
import cursedfate.procedures.AddLevelCommandProcedure;
import cursedfate.procedures.MasteryCapProcedure;
import cursedfate.procedures.ReturnAbility10Procedure;
import cursedfate.procedures.ReturnAbility11Procedure;
import cursedfate.procedures.ReturnAbility1Procedure;
import cursedfate.procedures.ReturnAbility2Procedure;
import cursedfate.procedures.ReturnAbility3Procedure;
import cursedfate.procedures.ReturnAbility4Procedure;
import cursedfate.procedures.ReturnAbility5Procedure;
import cursedfate.procedures.ReturnAbility6Procedure;
import cursedfate.procedures.ReturnAbility7Procedure;
import cursedfate.procedures.ReturnAbility8Procedure;
import cursedfate.procedures.ReturnAbility9Procedure;
import cursedfate.procedures.SetLevelCommandProcedure;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("cursedfate")
public class CursedfateMod {
    private static final String[] BLOCKS = {"celestial_opera_domain_block", "coffin_of_the_iron_mountian_block",
            "coffin_of_the_iron_mountian_2_block", "coffin_of_the_iron_mountian_3_block", "domain_clash_block",
            "domain_expansion_block", "domain_expansion_floor", "domain_fill_block", "idle_death_gamble_block",
            "malevolent_shirne_block", "malevolent_shrine_floor_block", "mutual_love_domain_block",
            "mutual_love_domain_wall", "soul_shrine_domain_black_bricks", "soul_shrine_domain_bricks"};
    private static final String[] EFFECTS = {"ability_disable", "shake_heavy", "domain_expansion_netigation",
            "ability_damage_increase"};

    /** player -> ability key held (1..11) */
    private static final Map<UUID, Integer> HELD = new HashMap<>();

    public CursedfateMod() {
        for (String b : BLOCKS) ForgeRegistries.BLOCKS.register(new ResourceLocation("cursedfate", b), new Block());
        for (String e : EFFECTS) ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("cursedfate", e), new MobEffect());
        ResourceLocation blue = new ResourceLocation("cursedfate", "lapseblueexplosion");
        ForgeRegistries.SOUND_EVENTS.register(blue, new SoundEvent(blue));
    }

    /** The ability key message: key N pressed, the cast starts at once and repeats while held. */
    public static void pressKey(ServerPlayer p, int key) {
        HELD.put(p.m_20148_(), key);
        cast(p, key);
    }

    public static void releaseKey(ServerPlayer p) {
        HELD.remove(p.m_20148_());
        p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> {
            v.holdability = false;
            v.syncPlayerVariables(p);
        });
    }

    private static void cast(ServerPlayer p, int key) {
        double ability = switch (key) {
            case 1 -> ReturnAbility1Procedure.execute(p);
            case 2 -> ReturnAbility2Procedure.execute(p);
            case 3 -> ReturnAbility3Procedure.execute(p);
            case 4 -> ReturnAbility4Procedure.execute(p);
            case 5 -> ReturnAbility5Procedure.execute(p);
            case 6 -> ReturnAbility6Procedure.execute(p);
            case 7 -> ReturnAbility7Procedure.execute(p);
            case 8 -> ReturnAbility8Procedure.execute(p);
            case 9 -> ReturnAbility9Procedure.execute(p);
            case 10 -> ReturnAbility10Procedure.execute(p);
            default -> ReturnAbility11Procedure.execute(p);
        };
        p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> {
            v.AbilityToCast = ability;
            v.holdability = true;
            AbilitysProcedure.execute(p.m_9236_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p);
            v.syncPlayerVariables(p);
        });
    }

    @Mod.EventBusSubscriber(modid = "cursedfate")
    public static class Events {
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            if (!(event.player instanceof ServerPlayer p)) return;
            if (event.phase == TickEvent.Phase.START) {
                Integer key = HELD.get(p.m_20148_());
                if (key != null) cast(p, key);
                return;
            }
            MasteryCapProcedure.execute(p);
        }

        /** The client gets its player's variables at login. */
        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            event.getEntity().getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .ifPresent(v -> v.syncPlayerVariables(event.getEntity()));
        }

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            event.getDispatcher().register(Commands.m_82127_("setlevel").requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 1_000_000))
                            .executes(ctx -> { SetLevelCommandProcedure.execute(ctx.getSource().m_81375_().m_9236_(), ctx); return 1; })));
            event.getDispatcher().register(Commands.m_82127_("addlevel").requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 1_000_000))
                            .executes(ctx -> { AddLevelCommandProcedure.execute(ctx.getSource().m_81375_().m_9236_(), ctx); return 1; })));
        }
    }
}
