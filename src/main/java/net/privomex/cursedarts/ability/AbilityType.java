/*
 * Lists the arts the mod can grant, each carrying its key, its names, a token price, the
 * cursedfate ability number it answers to, and flags for slotting and for heavenly restriction.
 * byId finds an art by its string key. byCursedfateId turns a numeric cast request back into an
 * art. Both return null when nothing matches.
 */
package net.privomex.cursedarts.ability;

import javax.annotation.Nullable;

/**
 * The Cursed Arts of cursedarts.
 */
public enum AbilityType {

    /**
     * Ability numbers 200 to 203 are the values byCursedfateId matches. Each number has to stay
     * unique, because the first constant with a matching number wins.
     */
    BREACH(
            "breach", "Domain Invasion", "Inv",
            1, 200, true, false,
            "Punch a hole into a domain from the outside.",
            "Strike a domain's outer shell from outside, like Immense Punch. Three "
                    + "hits on the same spot break open a hole wide enough for three "
                    + "people, and the barrier cannot reseal it. Outside only. Costs no cursed energy."),

    FALLING_BLOSSOM(
            "falling_blossom", "Falling Blossom Emotion", "Blsm",
            1, 201, true, true,
            "Auto-counters physical cursed attacks while active.",
            "A shroud that counter-slashes physical cursed attacks the moment they "
                    + "try to land, inside or outside a domain, spending the same "
                    + "cursed energy the attacker used. Blocks no normal melee, does "
                    + "nothing against concept domains, and stops your cursed energy "
                    + "from regenerating while active."),

    MAX_DISCHARGE(
            "max_discharge", "Max Discharge", "Dis",
            1, 202, true, true,
            "Hold to vent your cursed energy as raw force.",
            "Cursed Energy Output: hold the key to gather for 3 seconds, then keep "
                    + "holding to vent your cursed energy as raw force in your own "
                    + "colour. Everything within 15 blocks is pushed away and takes "
                    + "rapid damage. Burns energy the whole time and stops when you release."),

    CURSED_ENERGY_SENSE(
            "cursed_energy_sense", "Cursed Energy Sense", "Sns",
            1, 203, true, true,
            "See cursed energy: auras, footprints, burn scars.",
            "Toggle a cursed-energy sense: nearby living things glow through walls, "
                    + "coloured by their cursed energy. Reveals the footprints sorcerers "
                    + "leave after casting and the glow where energy was spent. Burns 40 "
                    + "cursed energy per second and stops your regeneration while active."),

    /**
     * With cursedfateId set to -1, a cast lookup returns this art only for a value that rounds to
     * -1. With loadout set to false, it does not take up an ability slot.
     */
    SPECIAL_GRADE(
            "special_grade", "Special Grade", "SG",
            1, -1, false, false,
            "Special Grade rank. Jump with a double press of Ctrl.",
            "Raises you to Special Grade, cursedfate's top rank, with its dash and "
                    + "grade buffs. The special grade jump is done by pressing Ctrl twice. "
                    + "A one-time unlock, not a slotted ability.");

    public final String id;
    public final String display;
    public final String abbrev;
    /**
     * Every art is currently priced at 1 token.
     */
    public final int tokenCost;
    /** cursedfate ability index, or -1 for the rank-raising SPECIAL_GRADE. */
    public final int cursedfateId;
    /** Whether it competes for an ability slot. */
    public final boolean loadout;
    /** Whether a heavenly-restricted body is refused this art. */
    public final boolean requiresCursedEnergy;
    /** Short summary; {@code description} holds the full text. */
    public final String brief;
    public final String description;

    AbilityType(String id, String display, String abbrev, int tokenCost, int cursedfateId,
            boolean loadout, boolean requiresCursedEnergy, String brief, String description) {
        this.id = id;
        this.display = display;
        this.abbrev = abbrev;
        this.tokenCost = tokenCost;
        this.cursedfateId = cursedfateId;
        this.loadout = loadout;
        this.requiresCursedEnergy = requiresCursedEnergy;
        this.brief = brief;
        this.description = description;
    }

    @Nullable
    public static AbilityType byId(String id) {
        // This is a linear search over the constants, and the comparison is case-sensitive. A null
        // id returns null instead of throwing, because equals is called on the constant's id and
        // not on the argument.
        for (AbilityType a : values()) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    @Nullable
    public static AbilityType byCursedfateId(double id) {
        // The double is rounded first, so 201.4 matches FALLING_BLOSSOM and 202.6 matches
        // CURSED_ENERGY_SENSE. A value of 0 matches no art and returns null, which lets callers
        // treat 0 as "nothing to cast".
        int i = (int) Math.round(id);
        for (AbilityType a : values()) {
            if (a.cursedfateId == i) return a;
        }
        return null;
    }
}
