/*
 * Registers a /cursedarts command tree whose branches report, prestige, set level, unlock, and
 * assign or clear numbered ability slots for the executing player, or for a named player in the
 * case of setlevel. Prestige state (rank, tokens, unlocked abilities) comes from PrestigeService,
 * while level, xp, masteries and slot contents live in the CursedfateModVariables player
 * capability. Each branch that writes to the capability calls syncPlayerVariables afterwards. A
 * handler returns 1 on success and 0 when it rejects its input.
 */
package net.privomex.cursedarts.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import cursedfate.network.CursedfateModVariables;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.ability.AbilityNumSlots;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.data.CursedArtsData;
import net.privomex.cursedarts.prestige.PrestigeService;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * /cursedarts info | prestige | setlevel <n> [player] | unlock <ability> | allocate <slot> <ability> | clearslot <slot>
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class CursedArtsCommand {
    private CursedArtsCommand() {
    }

    /**
     * Offers every AbilityType id as a tab completion for the word arguments of unlock and
     * allocate; typed text is still checked by byId, so these are hints only.
     */
    private static final SuggestionProvider<CommandSourceStack> ABILITIES = (ctx, b) -> {
        for (AbilityType a : AbilityType.values()) b.suggest(a.id);
        return b.buildFuture();
    };

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each subcommand is a literal child of the root, so argument nodes under one literal,
        // such as the two slot arguments, do not conflict.
        event.getDispatcher().register(Commands.m_82127_("cursedarts")
                .then(Commands.m_82127_("prestige").executes(ctx -> {
                    // The return value of 1 does not depend on what prestige decides, so a refused
                    // prestige still counts as a success here.
                    PrestigeService.prestige(ctx.getSource().m_81375_());
                    return 1;
                }))
                .then(Commands.m_82127_("info").executes(ctx -> {
                    info(ctx.getSource().m_81375_());
                    return 1;
                }))
                .then(Commands.m_82127_("setlevel")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 170))
                                .executes(ctx -> setLevel(ctx.getSource().m_81375_(),
                                        IntegerArgumentType.getInteger(ctx, "level")))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> setLevel(
                                                EntityArgument.m_91474_(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "level"))))))
                .then(Commands.m_82127_("unlock")
                        .then(Commands.m_82129_("ability", StringArgumentType.word())
                                .suggests(ABILITIES)
                                .executes(ctx -> {
                                    AbilityType t = AbilityType.byId(StringArgumentType.getString(ctx, "ability"));
                                    // An id with no matching AbilityType is reported to the
                                    // executor and returns 0 instead of being passed to unlock.
                                    if (t == null) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown ability"));
                                        return 0;
                                    }
                                    PrestigeService.unlock(ctx.getSource().m_81375_(), t);
                                    return 1;
                                })))
                .then(Commands.m_82127_("allocate")
                        .then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, AbilityNumSlots.COUNT)) // cursedfate slots 1-22
                                .then(Commands.m_82129_("ability", StringArgumentType.word())
                                        .suggests(ABILITIES)
                                        .executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().m_81375_();
                                            AbilityType t = AbilityType.byId(StringArgumentType.getString(ctx, "ability"));
                                            if (t == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Unknown ability"));
                                                return 0;
                                            }
                                            // Only abilities already in the player's prestige
                                            // unlock set may be placed in a slot, so a locked
                                            // ability cannot be equipped through this command.
                                            if (!PrestigeService.data(p).unlocked.contains(t)) {
                                                p.m_213846_(Component.m_237113_("§7Unlock " + t.display + " first."));
                                                return 0;
                                            }
                                            int slot = IntegerArgumentType.getInteger(ctx, "slot");
                                            p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                                    .ifPresent((CursedfateModVariables.PlayerVariables v) -> {
                                                        // The slot holds the ability's cursedfateId rather
                                                        // than its string id, so cursedfate reads the value
                                                        // directly.
                                                        AbilityNumSlots.set(v, slot, t.cursedfateId);
                                                        v.syncPlayerVariables(p);
                                                    });
                                            p.m_213846_(Component.m_237113_(
                                                    "§aAllocated §f" + t.display + " §ato cursedfate slot §f" + slot));
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("clearslot")
                        .then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, AbilityNumSlots.COUNT))
                                .executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_81375_();
                                    int slot = IntegerArgumentType.getInteger(ctx, "slot");
                                    p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                            .ifPresent((CursedfateModVariables.PlayerVariables v) -> {
                                                // Writes 0 as the empty value; there is no unlock
                                                // check, so any slot from 1 to COUNT can be cleared.
                                                AbilityNumSlots.set(v, slot, 0);
                                                v.syncPlayerVariables(p);
                                            });
                                    p.m_213846_(Component.m_237113_("§7Cleared cursedfate slot " + slot));
                                    return 1;
                                })))
        );
    }

    /**
     * Clamps the requested level to the ceiling for the player's current rank, writes it into the
     * capability and reports the result. For example, with a request of 150 and a ceiling of 100,
     * the level becomes 100 and the message names the ceiling.
     */
    private static int setLevel(ServerPlayer p, int requested) {
        int cap = PrestigeService.capFor(PrestigeService.data(p).rank);
        int set = Math.min(requested, cap);
        p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent((CursedfateModVariables.PlayerVariables v) -> {
                    v.Level = set;
                    // Xp is reset to 0 so progress from the old level does not carry over to the
                    // new one.
                    v.xp = 0;
                    v.syncPlayerVariables(p);
                });
        p.m_213846_(Component.m_237113_("§dLevel set to §f" + set
                + (set < requested ? " §7(capped at your prestige ceiling " + cap + ". Prestige for higher)" : "")));
        return 1;
    }

    /**
     * Sends several chat lines: prestige rank, tokens and ceiling; then, if the capability is
     * present, level, masteries and xp; then the unlocked abilities and the slot each one
     * occupies.
     */
    private static void info(ServerPlayer p) {
        CursedArtsData.PlayerPrestige pp = PrestigeService.data(p);
        int cap = PrestigeService.capFor(pp.rank);
        p.m_213846_(Component.m_237113_("§dPrestige §5" + pp.rank + " §7· §dTokens: §f" + pp.tokens
                + " §7· §dCeiling: §f" + cap));
        p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent((CursedfateModVariables.PlayerVariables v) -> {
                    p.m_213846_(Component.m_237113_(String.format(
                            "§7Level §f%.0f§7/§f%d  §7CE §f%.0f  Str §f%.0f  Wpn §f%.0f  Innate §f%.0f  §8(cap %d)",
                            v.Level, cap, v.CEMastery, v.StrengthMastery, v.WeaponMastery, v.InnateMastery, cap)));
                    // The player is shown as ready once xp has reached xpMaxLevel; equality counts
                    // as ready.
                    String ready = v.xp >= v.xpMaxLevel
                            ? "§a(ready to level!)" : "§8(need more xp)";
                    p.m_213846_(Component.m_237113_(String.format(
                            "§7Level XP §f%.0f§7/§f%.0f  %s", v.xp, v.xpMaxLevel, ready)));
                });
        StringBuilder unlocked = new StringBuilder();
        for (AbilityType a : pp.unlocked) unlocked.append(a.display).append(", ");
        p.m_213846_(Component.m_237113_("§7Unlocked: §f"
                + (unlocked.length() == 0 ? "none" : unlocked.substring(0, unlocked.length() - 2))));

        StringBuilder load = new StringBuilder();
        for (AbilityType a : pp.unlocked) {
            int s = PrestigeService.findArtSlot(p, a);
            load.append("§7").append(a.display).append("§8→")
                    .append(s == 0 ? "§7—" : "§fcf slot " + s).append("  ");
        }
        p.m_213846_(Component.m_237113_("§7Equipped: " + (load.length() == 0 ? "none" : load)));
    }
}
