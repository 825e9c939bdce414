// Stand-in for Minecraft's ShaderInstance: a core shader by name (no GPU here).
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {}
