// Stand-in for Minecraft's Resource: one file of a resource pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public record Resource(URL url) {
    /** open */
    public InputStream m_215507_() throws IOException { return url.openStream(); }
}
