package net.privomex.cursedarts.ability;

import cursedfate.network.CursedfateModVariables;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.privomex.cursedarts.CursedArtsMod;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Falling Blossom Emotion — a toggled shroud of cursed energy.
 *
 * <p>While the shroud is up and an opposing domain is nearby, the user's cursed energy is
 * drained each tick (mirroring the domain owner's last-tick spend, or {@link #DRAIN_PER_TICK})
 * and the domain-negation effect is refreshed. Cursed attacks against the user are cancelled
 * at a cursed-energy cost based on the attacker.
 *
 * <p>Domains whose owner's {@code DomainID} is one of {@link #CONCEPT_DOMAINS} are left
 * untouched: no drain is spent and no negation is applied.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class FallingBlossomManager {

    /** Fallback per-tick drain inside a domain when the owner's spend can't be read. */
    private static final double DRAIN_PER_TICK = 1.5;
    /** Ticks each shroud-negation refreshes {@code domain_expansion_netigation} on the user. */
    private static final int NEGATION_REFRESH   = 15;
    /**
     * Opposing-domain owner {@code DomainID}s Falling Blossom is unable to intercept.
     */
    private static final Set<String> CONCEPT_DOMAINS = Set.of(
            "unlimitedvoid", "idledeathgamble", "authenticmutuallove");
    /** UUIDs of players whose shroud is currently up. */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    /**
     * Counts END-phase server ticks; drives the once-every-20/40-ticks messages and the chime
     * cadence in counterSlashes.
     */
    private static long serverTick = 0;
    /** Lazy cache — null when the effect is not registered. */
    private static MobEffect negationEffect;
    /** Lazy cache of {@code cursedfate:ability_damage_increase}; an attacker carrying it counts as cursed. */
    private static MobEffect abilityDamageMark;

    private FallingBlossomManager() {}

    /** Toggles the shroud — raise it if down, lower it if up. */
    public static void toggle(ServerPlayer player) {
        if (ACTIVE.remove(player.m_20148_())) {
            ShroudGlow.off(player);
            bar(player, "§7Falling Blossom Emotion: shroud lowered.");
        } else {
            ACTIVE.add(player.m_20148_());
            ShroudGlow.on(player, GlowColors.FALLING_BLOSSOM);
            bar(player, "§bFalling Blossom Emotion: shroud raised.");
        }
    }

    /** Lowers the shroud if it is up, e.g. when the player's technique changes. */
    public static void forceOff(ServerPlayer player) {
        if (ACTIVE.remove(player.m_20148_())) {
            ShroudGlow.off(player);
            bar(player, "§7Your shroud unravels as your technique changes.");
        }
    }

    // ── Shroud detection + counter-drain ─────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        serverTick++;
        if (ACTIVE.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // No server means no players can be resolved, so every shroud is dropped rather than kept
        // for a later server.
        if (server == null) { ACTIVE.clear(); return; }

        Iterator<UUID> activeIt = ACTIVE.iterator();
        while (activeIt.hasNext()) {
            // Removal goes through the iterator; calling ACTIVE.remove inside this loop would
            // throw ConcurrentModificationException.
            ServerPlayer p = server.m_6846_().m_11259_(activeIt.next());
            // A UUID that no longer resolves to an online player is pruned here, so a logged-out
            // player's shroud is down when they return.
            if (p == null) { activeIt.remove(); continue; }

            // Glow and regen blocking run every tick the shroud is up, even with no domain nearby;
            // only drain and negation need a domain.
            ShroudGlow.refresh(p);
            RegenBlock.apply(p);

            // Only engage with a domain within 30 blocks.
            Entity domain = DomainUtil.getNearbyDomainEntity(p, DomainUtil.DOMAIN_RANGE);
            if (domain == null) {
                continue;
            }

            // Concept-domain safeguard — rechecked every tick, so the shroud resumes on its
            // own once the domain is gone.
            String ownerDomainId = domainIdOf(p, domain.getPersistentData().m_128461_("CurrentDomainOwner"));
            // A null id (no owner, malformed UUID, owner not loaded, empty DomainID) is treated as
            // an ordinary domain and gets drained against.
            if (ownerDomainId != null && CONCEPT_DOMAINS.contains(ownerDomainId)) {
                // With serverTick advancing by one each tick, this shows the notice every 40 ticks
                // instead of spamming the action bar.
                if (serverTick % 40 == 0) {
                    bar(p, "§7Falling Blossom can't intercept a concept domain.");
                }
                continue;
            }

            Optional<CursedfateModVariables.PlayerVariables> cap =
                    p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
            // Without the capability there is no energy to spend, so this player is skipped for
            // the tick but the shroud stays up.
            if (cap.isEmpty()) continue;
            CursedfateModVariables.PlayerVariables vars = cap.get();

            if (vars.CursedEnegry > 0.0) {
                // The drain mirrors the domain owner's last-tick spend, with a flat fallback.
                String ownerId = domain.getPersistentData().m_128461_("CurrentDomainOwner");
                double cost = spendOf(ownerId);
                // A zero or negative reported spend (owner idle, unknown or malformed id) falls
                // back to the flat 1.5 per tick.
                if (cost <= 0) cost = DRAIN_PER_TICK;
                // Clamped at zero: with 1.0 left and a cost of 1.5 the result is 0.0, not -0.5,
                // which sends the next tick into the depleted branch.
                vars.CursedEnegry = Math.max(0.0, vars.CursedEnegry - cost);
                vars.syncPlayerVariables(p);
                // Negation is only refreshed while energy was available this tick; once at zero
                // the 15-tick effect lapses on its own.
                applyNegation(p);
                counterSlashes(p);
            } else {
                // Out of energy — warn once a second.
                if (serverTick % 20 == 0) bar(p, "§cYour shroud falters: cursed energy depleted.");
            }
        }
    }

    /** The {@code DomainID} of the entity with the given owner UUID, or {@code null} if it
     *  can't be resolved or is empty. */
    private static String domainIdOf(ServerPlayer viewer, String ownerId) {
        // An empty owner string means the domain has no recorded owner; it is checked first so it
        // never reaches UUID parsing.
        if (ownerId.isEmpty()) return null;
        UUID id;
        try {
            id = UUID.fromString(ownerId);
        } catch (IllegalArgumentException malformed) {
            return null;
        }
        // The owner is looked up only in the viewer's own level, so an owner in another dimension
        // resolves to null.
        Entity owner = viewer.m_284548_().m_8791_(id);
        if (owner == null) return null;
        String domainId = owner.getPersistentData().m_128461_("DomainID");
        return domainId.isEmpty() ? null : domainId;
    }

    /** The domain owner's cursed-energy spend last tick, or 0 if the UUID is empty or
     *  malformed — the caller then falls back to {@link #DRAIN_PER_TICK}. */
    private static double spendOf(String ownerId) {
        if (ownerId.isEmpty()) return 0.0;
        try {
            return CursedTrailManager.spentLastTick(UUID.fromString(ownerId));
        } catch (IllegalArgumentException malformed) {
            return 0.0;
        }
    }

    // ── Per-attack energy drain ───────────────────────────────────────────────

    /**
     * Cancels a cursed attack on a shrouded player with cursed energy left, draining that
     * energy by an amount based on the attacker: a player's cast or recent spend (at least
     * 5), or for a non-player three times the damage (at least 10).
     *
     * <p>An attack counts as cursed when it comes from a non-player holding cursed energy,
     * from an attacker carrying {@code cursedfate:ability_damage_increase}, from a damage
     * source in the checked damage-type tag, or indirectly from an attacker holding cursed
     * energy.
     */
    @SubscribeEvent
    public static void onAttacked(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer target)) return;
        if (!ACTIVE.contains(target.m_20148_())) return;        // shroud isn't up
        // Attacks without a living causing entity (environment, fall, unattributed damage) are
        // never intercepted.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;  // no living attacker
        if (attacker == target) return;                        // self-inflicted

        // The lookup is retried on every attack while it stays null, so an unregistered effect
        // costs a registry read per hit.
        if (abilityDamageMark == null)
            abilityDamageMark = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_damage_increase"));

        boolean cursedAttack = false;
        // Any non-player holding cursed energy counts as cursed regardless of the damage type;
        // players need one of the later checks.
        boolean cursedMob = !(attacker instanceof Player)
                && CursedEnergySenseManager.cursedEnergyOf(attacker) > 0;
        if (cursedMob) cursedAttack = true;
        else if (abilityDamageMark != null && attacker.m_21023_(abilityDamageMark)) cursedAttack = true;
        else if (event.getSource().m_269533_(DamageTypeTags.f_268731_)) cursedAttack = true;
        else if (event.getSource().m_7640_() != attacker
                && CursedEnergySenseManager.cursedEnergyOf(attacker) > 0) cursedAttack = true;  // cursed-energy casts
        if (!cursedAttack) return;
        Optional<CursedfateModVariables.PlayerVariables> cap =
                target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
        // With zero energy the attack goes through untouched and nothing is drained.
        if (cap.isEmpty() || cap.get().CursedEnegry <= 0.0) return;

        CursedfateModVariables.PlayerVariables vars = cap.get();
        // A player's tracked cast spend, else their most recent spend, else a light floor.
        // A mob has no cast spend, so scale to its hit.
        double spend;
        if (attacker instanceof ServerPlayer att) {
            spend = CursedTrailManager.castSpend(att.m_20148_());
            if (spend <= 0.0) spend = CursedTrailManager.recentSpend(att.m_20148_());
            // Player cost order: tracked cast spend, then recent spend, then a floor of 5 when
            // both are zero or less.
            if (spend <= 0.0) spend = 5.0;
        } else {
            // A mob hit for 2 costs max(10, 6) = 10; a hit for 7 costs 21.
            spend = Math.max(10.0, event.getAmount() * 3.0);
        }
        // The whole hit is cancelled even when the cost exceeds the remaining energy; the reserve
        // just clamps at zero.
        vars.CursedEnegry = Math.max(0.0, vars.CursedEnegry - spend);
        vars.syncPlayerVariables(target);

        counterSlashes(target);   // the attack visibly breaks on the shroud
        // Cancelling LivingAttackEvent stops the damage before any hurt processing, so no
        // knockback or hurt effects apply.
        event.setCanceled(true);                                // no hit lands
    }

    /** A burst of particles around the user, with a chime every fourth tick. */
    private static void counterSlashes(ServerPlayer p) {
        RandomSource rand = p.m_217043_();
        p.m_284548_().m_8767_(ParticleTypes.f_123766_,
                p.m_20185_() + (rand.m_188500_() - 0.5) * 2.2,
                p.m_20186_() + 0.4 + rand.m_188500_() * 1.4,
                p.m_20189_() + (rand.m_188500_() - 0.5) * 2.2, 2, 0.15, 0.15, 0.15, 0.0);
        // Tied to the global tick, so in onAttacked the chime plays only for hits that land on a
        // multiple of 4.
        if (serverTick % 4 == 0) {
            p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12317_,
                    SoundSource.PLAYERS, 0.55f, 1.35f + rand.m_188501_() * 0.3f);
        }
    }

    // ── domain_expansion_netigation helpers ──────────────────────────────────

    private static void applyNegation(ServerPlayer player) {
        MobEffect eff = negation();
        // The 15-tick duration outlasts the one-tick refresh gap, so the effect stays continuous
        // while drain continues.
        if (eff != null) player.m_7292_(new MobEffectInstance(eff, NEGATION_REFRESH, 0, false, false));
    }

    private static MobEffect negation() {
        if (negationEffect == null)
            negationEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("cursedfate", "domain_expansion_netigation"));
        return negationEffect;
    }

    private static void bar(ServerPlayer p, String msg) {
        p.m_5661_(Component.m_237113_(msg), true);
    }

    /**
     * Drops shroud state only; glow set through ShroudGlow.on is not turned off here.
     */
    public static void clearAll() { ACTIVE.clear(); }
}
