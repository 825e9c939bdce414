/*
 * Keeps one PlayerPrestige record per player UUID (rank, tokens and a set of unlocked abilities)
 * inside a SavedData instance. get looks up the shared instance by DATA_NAME, and the supplied
 * load method rebuilds it from NBT. m_7176_ writes the map back in the same layout, storing
 * abilities by their string ids.
 */
package net.privomex.cursedarts.data;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.privomex.cursedarts.ability.AbilityType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-player prestige state + unlocked ability set, persisted on the overworld. */
public class CursedArtsData extends SavedData {
    private static final String DATA_NAME = "cursedarts_prestige";

    public static final class PlayerPrestige {
        public int rank = 0;
        public int tokens = 0;
        public final EnumSet<AbilityType> unlocked = EnumSet.noneOf(AbilityType.class);
    }

    private final Map<UUID, PlayerPrestige> players = new HashMap<>();

    public static CursedArtsData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        // Passes load for saved data and the no-argument constructor for an empty instance, so
        // both paths share the name DATA_NAME.
        return overworld.m_8895_().m_164861_(CursedArtsData::load, CursedArtsData::new, DATA_NAME);
    }

    public PlayerPrestige getOrCreate(UUID uuid) {
        // m_77762_ runs only when a new record is created; changes callers make to the fields of a
        // returned record do not trigger it here.
        return players.computeIfAbsent(uuid, u -> { m_77762_(); return new PlayerPrestige(); });
    }

    public static CursedArtsData load(CompoundTag tag) {
        CursedArtsData data = new CursedArtsData();
        // 10 and 8 are the NBT type ids for compound and string, so entries of any other type are
        // skipped.
        ListTag list = tag.m_128437_("players", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag pt = list.m_128728_(i);
            PlayerPrestige pp = new PlayerPrestige();
            pp.rank = pt.m_128451_("rank");
            pp.tokens = pt.m_128451_("tokens");
            ListTag unlocked = pt.m_128437_("unlocked", 8);
            for (int j = 0; j < unlocked.size(); j++) {
                String id = unlocked.m_128778_(j);
                // Stored ids go through this rename and then byId; ids that still match no
                // AbilityType are dropped without error.
                if ("domain_amplification".equals(id)) id = "max_discharge"; // legacy rename
                AbilityType t = AbilityType.byId(id);
                if (t != null) pp.unlocked.add(t);
            }
            // If two entries share a UUID, the later one replaces the earlier one.
            data.players.put(pt.m_128342_("uuid"), pp);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, PlayerPrestige> e : players.entrySet()) {
            PlayerPrestige pp = e.getValue();
            CompoundTag pt = new CompoundTag();
            pt.m_128362_("uuid", e.getKey());
            pt.m_128405_("rank", pp.rank);
            pt.m_128405_("tokens", pp.tokens);
            ListTag unlocked = new ListTag();
            // Abilities are written by id, so they match the byId lookup that load performs.
            for (AbilityType a : pp.unlocked) unlocked.add(StringTag.m_129297_(a.id));
            pt.m_128365_("unlocked", unlocked);
            list.add(pt);
        }
        tag.m_128365_("players", list);
        return tag;
    }
}
