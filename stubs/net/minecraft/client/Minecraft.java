// Stand-in for the game's client, with the part of Forge that loads a mod and posts events.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.tomlj.Toml;
import org.tomlj.TomlArray;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public AbstractClientPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public boolean paused;
    private final TextureManager textures = new TextureManager();
    private final List<Method> handlers = new ArrayList<>();

    /** A new client, with no level, particles or handlers; it becomes the running one. */
    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public boolean m_91104_() { return paused; }

    public TextureManager m_91097_() { return textures; }

    /** Constructs each @Mod class that mods.toml declares; takes the static handlers of FORGE bus client subscribers. */
    public void load(Class<?>... classes) throws Exception {
        List<Object> ids = new ArrayList<>();
        TomlArray mods = Toml.parse(Minecraft.class.getResourceAsStream("/META-INF/mods.toml")).getArray("mods");
        for (int i = 0; i < mods.size(); i++) ids.add(mods.getTable(i).getString("modId"));
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                if (!ids.contains(mod.value())) throw new IllegalStateException("mods.toml does not declare " + mod.value());
                type.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || subscriber.bus() != Mod.EventBusSubscriber.Bus.FORGE || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) handlers.add(method);
            }
        }
    }

    /** Hands the event to each handler whose parameter type it is. */
    public void post(Object event) throws Exception {
        for (Method method : handlers) if (method.getParameterTypes()[0].isInstance(event)) method.invoke(null, event);
    }

    /** One client tick: START, the particles' own tick, END. */
    public void tick() throws Exception {
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        f_91061_.tick();
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws each live particle into its own vertex sink. */
    public Map<Particle, VertexConsumer> draw(Camera camera, float frame) {
        Map<Particle, VertexConsumer> drawn = new LinkedHashMap<>();
        for (Particle particle : f_91061_.particles) {
            VertexConsumer out = new VertexConsumer();
            particle.m_5744_(out, camera, frame);
            drawn.put(particle, out);
        }
        return drawn;
    }
}
