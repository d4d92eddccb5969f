// Stand-in for the game's start: loads the mod, then walks a player through a pool, printing what the
// mod adds each tick. Its optional argument is the particle setting: all, decreased or minimal.
package net.minecraft.client.main;

import eclipse.immersive.EclipseImmersive;
import eclipse.immersive.WaterEffects;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.block.state.BlockState;

public final class Main {
    public static void main(String[] args) throws Exception {
        Minecraft client = new Minecraft();
        if (args.length > 0) client.f_91066_.m_231929_().set(ParticleStatus.valueOf(args[0].toUpperCase()));
        client.load(EclipseImmersive.class, WaterEffects.class);
        // A dry stone floor, its top at y 1, with a pool two blocks deep in it.
        ClientLevel level = client.f_91073_ = new ClientLevel();
        BlockState stone = new BlockState();
        level.fill(-2, 0, -4, 22, 0, 4, stone, false);
        level.fill(4, -2, -3, 8, -2, 3, stone, false);
        level.fill(4, -1, -3, 8, 0, 3, null, true);
        AbstractClientPlayer player = client.f_91074_ = new AbstractClientPlayer(level, 0, 1, 0);
        new AbstractClientPlayer(level, 2, 1, 3);
        player.yaw = -90;
        // (tick, x, y): stand, walk, step into the pool, swim, climb out, walk, stand.
        double[][] path = {{0, 0, 1}, {5, 0, 1}, {25, 4, 1}, {29, 4.6, -0.4}, {49, 8, -0.3}, {53, 9.3, 1}, {113, 20, 1}, {133, 20, 1}};
        Map<String, Integer> counts = new TreeMap<>();
        for (int tick = 0, leg = 0; tick <= 133; tick++) {
            while (path[leg + 1][0] < tick) leg++;
            double[] from = path[leg], to = path[leg + 1];
            double along = (tick - from[0]) / (to[0] - from[0]);
            player.move(from[1] + (to[1] - from[1]) * along, from[2] + (to[2] - from[2]) * along, 0);
            List<Particle> before = List.copyOf(client.f_91061_.particles);
            client.tick();
            for (Particle added : client.f_91061_.particles) {
                if (before.contains(added)) continue;
                String kind = String.format("%s %s size %.2f", added.getClass().getSimpleName(), ((TextureSheetParticle) added).sprite.name(), added.width);
                counts.merge(kind, 1, Integer::sum);
                System.out.printf("tick %d: %s at (%.2f, %.2f, %.2f)%n", tick, kind, added.f_107212_, added.f_107213_, added.f_107214_);
            }
            System.out.printf("tick %d: %d live%n", tick, client.f_91061_.particles.size());
        }
        counts.forEach((kind, count) -> System.out.println(count + " x " + kind));
    }
}
