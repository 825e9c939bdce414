// Stand-in for Minecraft's SavedData: world data written when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { dirty = true; }

    public boolean m_77764_() { return dirty; }

    public void setDirty(boolean dirty) { this.dirty = dirty; }
}
