// Stand-in for Minecraft's ResourceManager: assets/<namespace>/<path> from the loaded mods' files.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** getResource */
    public Optional<Resource> m_213713_(ResourceLocation id) {
        URL url = ClassLoader.getSystemClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
