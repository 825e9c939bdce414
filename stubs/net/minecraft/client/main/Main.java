// Stand-in for the game's main: single player, an integrated server and one client in one JVM,
// driven by the example console. One action a line from standard input (see README); what a
// player would see or hear is printed, one line each. Every action is the game's or the other
// mod's part. Argument: the world folder (default "world").
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import cursedfate.CursedfateMod;
import cursedfate.client.gui.MainMenuScreen;
import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.AddXpProcedure;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.GameOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private final MinecraftServer server;
    private final Minecraft mc = Minecraft.m_91087_();
    private ServerPlayer current;
    private int mouseX, mouseY;

    public Main(File world) {
        ModLoader.load();
        server = new MinecraftServer(world);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        // The game's main parses named options such as --username and --gameDir and then runs the
        // client loop; here the only argument is a world folder, and standard input drives
        // everything.
        Main game = new Main(new File(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (!game.run(line.trim())) return;
        }
        game.stop();
    }

    /** Runs one action; false once the game has stopped. */
    public boolean run(String line) {
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
                case "as" -> current = player(a[1]);
                case "leave" -> leave(player(a[1]));
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "stop" -> { stop(); return false; }
                case "set" -> set(a[1], line.substring(line.indexOf(a[1]) + a[1].length()).trim());
                case "vars" -> vars();
                case "xp" -> AddXpProcedure.execute(me(), Double.parseDouble(a[1]));
                case "key" -> CursedfateMod.pressKey(me(), Integer.parseInt(a[1]));
                case "release" -> CursedfateMod.releaseKey(me());
                case "tp" -> tp(a);
                case "block" -> block(a);
                case "spawn" -> spawn(a);
                case "tag" -> tag(a);
                case "effect" -> effect(a);
                case "hit" -> hit(a);
                case "open" -> open();
                case "menu" -> mc.m_91152_(new MainMenuScreen());
                case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                case "drag" -> drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                case "esc" -> { if (mc.f_91080_ != null) mc.f_91080_.m_7379_(); }
                case "look" -> look();
                case "frame" -> frame();
                case "shot" -> shot(new File(a[1]));
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action " + a[0]);
                    server.m_129892_().m_230957_(me().m_20203_(), line);
                }
            }
        } catch (RuntimeException e) {
            GameOutput.print("[error] " + (e.getMessage() == null ? e.toString() : e.getMessage()));
        }
        return true;
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer me() {
        if (current == null) throw new IllegalStateException("no player: join first");
        return current;
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    /** The first player to join is the client's. */
    public ServerPlayer join(String name, boolean op) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        ServerLevel level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, profile);
        p.permissionLevel = op ? 4 : 0;
        CursedfateModVariables.attach(p);
        if (mc.f_91074_ == null) {
            p.localClient = true;
            ClientLevel clientLevel = new ClientLevel(level);
            LocalPlayer local = new LocalPlayer(clientLevel, profile, p);
            CursedfateModVariables.attach(local);
            clientLevel.player = local;
            mc.f_91073_ = clientLevel;
            mc.f_91074_ = local;
        }
        server.m_6846_().m_11261_(p);
        GameOutput.print("[join] " + name + (p.localClient ? " (client)" : ""));
        current = p;
        return p;
    }

    public void leave(ServerPlayer p) {
        if (p.localClient) disconnectClient();
        server.m_6846_().m_11286_(p);
        if (current == p) current = server.m_6846_().m_11314_().isEmpty() ? null : server.m_6846_().m_11314_().get(0);
        GameOutput.print("[leave] " + p.m_36316_().getName());
    }

    private void disconnectClient() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.m_91152_(null);
        mc.f_91074_ = null;
        mc.f_91073_ = null;
    }

    public void stop() {
        if (mc.f_91074_ != null) disconnectClient();
        server.stop();
        GameOutput.print("[stop] world saved");
    }

    /** N game ticks: the server's, then the client's. */
    public void tick(int n) {
        // The game's integrated server ticks on its own thread alongside the client; here each
        // server tick finishes before the client tick, so anything the server changes is already
        // visible to that tick's client listeners.
        for (int i = 0; i < n; i++) {
            server.tick();
            clientTick();
        }
    }

    /**
     * The game's client tick also moves the player, updates the level and handles input; here it
     * only posts Forge's ClientTickEvent for START and END, so only the mods' listeners run.
     */
    private void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private CursedfateModVariables.PlayerVariables vars(ServerPlayer p) {
        return p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve().orElseThrow();
    }

    private void set(String field, String value) {
        CursedfateModVariables.PlayerVariables v = vars(me());
        try {
            Field f = CursedfateModVariables.PlayerVariables.class.getField(field);
            if (f.getType() == double.class) f.setDouble(v, Double.parseDouble(value));
            else if (f.getType() == boolean.class) f.setBoolean(v, Boolean.parseBoolean(value));
            else f.set(v, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("no variable " + field);
        }
        v.syncPlayerVariables(me());
    }

    private void vars() {
        CursedfateModVariables.PlayerVariables v = vars(me());
        StringBuilder sb = new StringBuilder("[vars " + me().m_36316_().getName() + "]");
        try {
            for (Field f : CursedfateModVariables.PlayerVariables.class.getFields()) {
                Object val = f.get(v);
                if (f.getName().startsWith("AbilityNum") && ((Double) val) == 0) continue;
                sb.append(' ').append(f.getName()).append('=').append(val instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : val);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        GameOutput.print(sb.toString());
    }

    private void tp(String[] a) {
        float yaw = a.length > 5 ? Float.parseFloat(a[4]) : me().m_146908_();
        float pitch = a.length > 5 ? Float.parseFloat(a[5]) : me().getXRot();
        double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), z = Double.parseDouble(a[3]);
        me().moveTo(x, y, z, yaw, pitch);
        if (me().localClient && mc.f_91074_ != null) mc.f_91074_.moveTo(x, y, z, yaw, pitch);
    }

    private void block(String[] a) {
        Blocks.f_50016_.getClass(); // the vanilla blocks register themselves when Blocks is first loaded
        Block b = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(a[4]));
        if (b == null) throw new IllegalArgumentException("unknown block " + a[4]);
        server.m_129783_().m_7731_(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), b.m_49966_(), 3);
    }

    private void spawn(String[] a) {
        LivingEntity e = new LivingEntity(EntityType.of(new ResourceLocation(a[1])), server.m_129783_());
        e.moveTo(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0);
        server.m_129783_().m_7967_(e);
        GameOutput.print("[spawn] " + e.describe() + " id " + e.m_19879_());
    }

    private Entity entity(String ref) {
        for (Entity e : server.m_129783_().entities()) {
            if (String.valueOf(e.m_19879_()).equals(ref) || e instanceof ServerPlayer p && p.m_36316_().getName().equals(ref)) return e;
        }
        throw new IllegalArgumentException("no entity " + ref);
    }

    private void tag(String[] a) {
        Entity e = entity(a[1]);
        String value = a[3].equals("@uuid") ? me().m_20148_().toString() : a[3];
        try {
            e.getPersistentData().m_128347_(a[2], Double.parseDouble(value));
        } catch (NumberFormatException notNumber) {
            e.getPersistentData().m_128359_(a[2], value);
        }
    }

    private void effect(String[] a) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(a[1]));
        if (effect == null) throw new IllegalArgumentException("unknown effect " + a[1]);
        me().m_7292_(new MobEffectInstance(effect, Integer.parseInt(a[2]), 0, false, true));
    }

    private void hit(String[] a) {
        Entity attacker = entity(a[1]);
        if (!me().m_6469_(attacker.m_269291_().m_269333_(attacker), Float.parseFloat(a[2]))) {
            GameOutput.print("[damage] " + me().describe() + " took no damage from " + attacker.describe());
        }
    }

    /** The prestige key: every key mapping the mods registered is pressed, then a client tick. */
    private void open() {
        for (KeyMapping k : RegisterKeyMappingsEvent.MAPPINGS) k.press();
        clientTick();
        if (mc.f_91080_ != null) GameOutput.print("[screen] " + mc.f_91080_.getTitle().getString());
    }

    /**
     * Unlike the game, no world is drawn under the GUI: with no screen open a flat opaque fill
     * covers the window before RenderGuiEvent.Pre, and an open screen draws onto an empty image.
     */
    private GuiGraphics render() {
        GuiGraphics g = new GuiGraphics(mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_88315_(g, mouseX, mouseY, 0);
        } else {
            g.m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), 0xFF6F8FAF);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g));
        }
        return g;
    }

    private void click(int x, int y) {
        if (mc.f_91080_ == null) throw new IllegalStateException("no screen open");
        mouseX = x; mouseY = y;
        render();
        mc.f_91080_.m_6375_(x, y, 0);
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(x, y, 0);
    }

    private void drag(int x1, int y1, int x2, int y2) {
        if (mc.f_91080_ == null) throw new IllegalStateException("no screen open");
        mouseX = x1; mouseY = y1;
        render();
        mc.f_91080_.m_6375_(x1, y1, 0);
        // The game sends a drag for each mouse-move event; here there are always four, each with a
        // quarter of the whole move as its delta, e.g. 0,0 to 40,20 drags through 10,5 then 20,10
        // then 30,15 then 40,20.
        for (int i = 1; i <= 4; i++) {
            int x = x1 + (x2 - x1) * i / 4, y = y1 + (y2 - y1) * i / 4;
            mc.f_91080_.m_7979_(x, y, 0, (x2 - x1) / 4.0, (y2 - y1) / 4.0);
            mouseX = x; mouseY = y;
            render();
        }
        mc.f_91080_.m_6348_(x2, y2, 0);
    }

    /** Which entities the client draws glowing, in which outline colour. */
    private void look() {
        if (mc.f_91073_ == null) throw new IllegalStateException("no client world");
        int n = 0;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (!mc.m_91314_(e)) continue;
            GameOutput.print(String.format("[glow] %s #%06X", e.describe(), e.m_19876_() & 0xFFFFFF));
            n++;
        }
        if (n == 0) GameOutput.print("[glow] nothing");
    }

    /** One world frame: every render stage, then what the mod's render types received. */
    private void frame() {
        if (mc.f_91074_ == null) throw new IllegalStateException("no client player");
        // The game posts these stages between its own world rendering; here only the events are
        // posted, so the counts printed below show the mods' drawing alone.
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        buf.reset();
        PoseStack ps = new PoseStack();
        Camera camera = new Camera(mc.f_91074_);
        for (RenderLevelStageEvent.Stage s : RenderLevelStageEvent.Stage.ALL) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(s, ps, camera, 0));
        }
        for (Map.Entry<String, Integer> q : buf.quads.entrySet()) GameOutput.print("[frame] " + q.getKey() + " " + q.getValue() + " quads");
        for (String t : buf.texts) GameOutput.print("[frame] label " + t);
        var chain = mc.f_91063_.m_109149_();
        GameOutput.print("[frame] post chain " + (chain == null ? "none" : chain.m_110022_()));
    }

    private void shot(File file) {
        GuiGraphics g = render();
        try {
            ImageIO.write(g.image(), "png", file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("could not write " + file, e);
        }
        GameOutput.print("[shot] " + file);
        if (g.tooltip() != null) GameOutput.print("[tooltip] " + g.tooltip());
    }
}
