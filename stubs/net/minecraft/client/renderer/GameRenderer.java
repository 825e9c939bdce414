// Stand-in for Minecraft's GameRenderer: the core shaders the mod names and the post chain slot.
package net.minecraft.client.renderer;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameRenderer {
    private static final Logger LOGGER = LoggerFactory.getLogger(GameRenderer.class);
    private final ResourceManager resources;
    private PostChain postEffect;

    public GameRenderer(ResourceManager resources) { this.resources = resources; }

    /** getPositionColorTexShader */
    public static ShaderInstance m_172814_() { return new ShaderInstance("position_color_tex"); }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return new ShaderInstance("position_color"); }

    /** currentEffect */
    public PostChain m_109149_() { return postEffect; }

    /** loadEffect: a chain that fails to load is logged and leaves none. */
    public void m_109128_(ResourceLocation location) {
        try {
            // The previous chain is not closed first, as the game does.
            postEffect = new PostChain(resources, location);
        } catch (IOException e) {
            LOGGER.warn("Failed to load shader: {}", location, e);
            postEffect = null;
        }
    }

    /** shutdownEffect */
    public void m_109086_() { postEffect = null; }
}
