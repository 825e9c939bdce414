// Stand-in for Minecraft's client: the singleton with its screen, player, level, options, font,
// renderers and resources, and the glow check the outline pass asks for each entity.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** screen */
    public Screen f_91080_;
    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    private final ResourceManager resourceManager = new ResourceManager();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer(resourceManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window = new Window();

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** setScreen: a new screen is initialised to the window's GUI size. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // The old screen's removed hook is not called here, and null never falls back to the title
        // screen.
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** shouldEntityAppearGlowing */
    public boolean m_91314_(Entity entity) { return entity.m_142038_(); }
}
