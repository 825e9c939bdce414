// Stand-in for Minecraft's PostChain: a post-processing chain read from its JSON, each pass one of
// the game's own post programs between declared targets.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain {
    /** The game's own post programs (shaders/program/<name>.json). */
    public static final Set<String> PROGRAMS = Set.of("blit", "blur", "bits", "bumpy", "color_convolve",
            "deconverge", "entity_outline", "flip", "fxaa", "invert", "notch", "ntsc_decode", "ntsc_encode",
            "outline", "overlay", "phosphor", "scan_pincushion", "sobel", "spider", "wobble", "downscale",
            "rotscale", "spiderclear", "transparency");

    private final String name;
    public final List<String> passes;

    public PostChain(ResourceManager resources, ResourceLocation location) throws IOException {
        Resource r = resources.m_213713_(location).orElseThrow(() -> new IOException("Missing " + location));
        JsonObject json;
        try (InputStreamReader in = new InputStreamReader(r.m_215507_(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid post chain " + location + ": " + e.getMessage());
        }
        Set<String> targets = new HashSet<>(Set.of("minecraft:main"));
        if (json.has("targets")) for (JsonElement t : json.getAsJsonArray("targets")) {
            targets.add(t.isJsonObject() ? t.getAsJsonObject().get("name").getAsString() : t.getAsString());
        }
        if (!json.has("passes")) throw new IOException("Post chain " + location + " has no passes");
        List<String> names = new java.util.ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("passes")) {
            JsonObject pass = e.getAsJsonObject();
            String program = pass.get("name").getAsString();
            // Only names in PROGRAMS are accepted in this stub, while the game's PostChain loads
            // each pass program from the resource manager, so a program that a resource pack
            // supplies also works there.
            if (!PROGRAMS.contains(program)) throw new IOException("Unknown post program " + program + " in " + location);
            for (String key : new String[]{"intarget", "outtarget"}) {
                String target = pass.get(key).getAsString();
                if (!targets.contains(target)) throw new IOException("Unknown target " + target + " in " + location);
            }
            names.add(program);
        }
        this.name = location.toString();
        this.passes = List.copyOf(names);
    }

    /** getName */
    public String m_110022_() { return name; }
}
