/*
 * Turns a slot number into one of the AbilityNum fields on cursedfate's per-player variables,
 * reading through get and writing through set. The slots do not follow field order: slots 8 to 11
 * use AbilityNum15 to 18, and slots 12 to 18 use AbilityNum8 to 14. Both switches have to be
 * edited together, or a value written to a slot will be read back from a different field.
 */
package net.privomex.cursedarts.ability;

import cursedfate.network.CursedfateModVariables;

/**
 * Maps ability slot numbers 1 to 22 onto cursedfate's {@code AbilityNum} fields.
 */
public final class AbilityNumSlots {
    /**
     * This is the highest valid slot; slots run from 1 to COUNT, not from 0.
     */
    public static final int COUNT = 22;

    private AbilityNumSlots() {}

    /**
     * Any slot outside 1 to 22 returns 0, so a caller cannot tell an unmapped slot from a slot
     * that holds 0. For example, get(v, 8) reads AbilityNum15.
     */
    public static double get(CursedfateModVariables.PlayerVariables v, int slot) {
        return switch (slot) {
            case 1 -> v.AbilityNum1;
            case 2 -> v.AbilityNum2;
            case 3 -> v.AbilityNum3;
            case 4 -> v.AbilityNum4;
            case 5 -> v.AbilityNum5;
            case 6 -> v.AbilityNum6;
            case 7 -> v.AbilityNum7;
            case 8 -> v.AbilityNum15;
            case 9 -> v.AbilityNum16;
            case 10 -> v.AbilityNum17;
            case 11 -> v.AbilityNum18;
            case 12 -> v.AbilityNum8;
            case 13 -> v.AbilityNum9;
            case 14 -> v.AbilityNum10;
            case 15 -> v.AbilityNum11;
            case 16 -> v.AbilityNum12;
            case 17 -> v.AbilityNum13;
            case 18 -> v.AbilityNum14;
            case 19 -> v.AbilityNum19;
            case 20 -> v.AbilityNum20;
            case 21 -> v.AbilityNum21;
            case 22 -> v.AbilityNum22;
            default -> 0;
        };
    }

    /**
     * An out-of-range slot is ignored without error. The write changes only the in-memory
     * variables and does no syncing here, so the caller has to sync the player afterwards.
     */
    public static void set(CursedfateModVariables.PlayerVariables v, int slot, double value) {
        switch (slot) {
            case 1 -> v.AbilityNum1 = value;
            case 2 -> v.AbilityNum2 = value;
            case 3 -> v.AbilityNum3 = value;
            case 4 -> v.AbilityNum4 = value;
            case 5 -> v.AbilityNum5 = value;
            case 6 -> v.AbilityNum6 = value;
            case 7 -> v.AbilityNum7 = value;
            case 8 -> v.AbilityNum15 = value;
            case 9 -> v.AbilityNum16 = value;
            case 10 -> v.AbilityNum17 = value;
            case 11 -> v.AbilityNum18 = value;
            case 12 -> v.AbilityNum8 = value;
            case 13 -> v.AbilityNum9 = value;
            case 14 -> v.AbilityNum10 = value;
            case 15 -> v.AbilityNum11 = value;
            case 16 -> v.AbilityNum12 = value;
            case 17 -> v.AbilityNum13 = value;
            case 18 -> v.AbilityNum14 = value;
            case 19 -> v.AbilityNum19 = value;
            case 20 -> v.AbilityNum20 = value;
            case 21 -> v.AbilityNum21 = value;
            case 22 -> v.AbilityNum22 = value;
            default -> {}
        }
    }
}
