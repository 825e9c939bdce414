// Stand-in for Minecraft's DimensionDataStorage: saved data by name, read from and written to
// <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }

    /** computeIfAbsent: the cached data, else the saved file's, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File file = new File(dataFolder, name + ".dat");
            if (file.exists()) {
                try {
                    // Only an IOException is caught and the tag is loaded as read, whereas
                    // Minecraft catches any exception here and first brings older saved data up to
                    // the current data version.
                    data = load.apply(NbtIo.m_128937_(file).m_128469_("data"));
                } catch (IOException e) {
                    LOGGER.error("Error loading saved data: {}", name, e);
                }
            }
            if (data == null) data = create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty entry. */
    public void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().m_77764_()) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", e.getValue().m_7176_(new CompoundTag()));
            try {
                dataFolder.mkdirs();
                NbtIo.m_128944_(root, new File(dataFolder, e.getKey() + ".dat"));
                e.getValue().setDirty(false);
            } catch (IOException ex) {
                LOGGER.error("Could not save data {}", e.getKey(), ex);
            }
        }
    }
}
