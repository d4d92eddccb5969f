/*
 * Drives the mod's water effects through the stub client. Each test gets a fresh scene from
 * scene(), moves players and calls step(), which runs one client tick and counts the particles
 * that tick added by sprite path. The tests then check those counts, particle heights and liveness
 * on later ticks, the particle setting's cap, paused ticks and partial ticks, and the vertices a
 * ring draws. JUnit makes a new instance, and so a new client, for each test.
 */
package eclipse.immersive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WaterEffectsTest {
    final Minecraft client = new Minecraft();
    ClientLevel level;
    AbstractClientPlayer player;
    List<Particle> added;

    /** The mod in a new client; a new level: a stone floor, its top at y 1, with a pool 2 deep at x 0 to 9. */
    @BeforeEach
    void scene() throws Exception {
        // level is null only on a test's first call. A second call within the same test, as in the
        // minimal-setting test, rebuilds the level and player without loading the mod again;
        // loading it again would add its handlers twice and run each one twice per event.
        if (level == null) client.load(EclipseImmersive.class, WaterEffects.class);
        level = client.f_91073_ = new ClientLevel();
        // The floor fills y -2 to 0, so its top is at y 1. The next fill empties x 0 to 9 at y -1
        // and 0 and marks them as water, leaving the stone at y -2 as the pool's bottom.
        level.fill(-10, -2, -10, 30, 0, 10, new BlockState(), false);
        level.fill(0, -1, -10, 9, 0, 10, null, true);
        player = client.f_91074_ = new AbstractClientPlayer(level, 20, 1, 0);
    }

    /** Moves the local player, ticks, and counts what the mod added by sprite. */
    String step(double x, double y, double z) throws Exception {
        player.move(x, y, z);
        List<Particle> before = List.copyOf(client.f_91061_.particles);
        client.tick();
        added = new ArrayList<>(client.f_91061_.particles);
        added.removeAll(before);
        // The TreeMap sorts sprites by name, so the string is stable, for example {water_drop=28,
        // water_ring=2}.
        return added.stream().collect(Collectors.groupingBy(WaterEffectsTest::sprite, TreeMap::new, Collectors.counting())).toString();
    }

    /**
     * Assumes each particle the mod adds is a TextureSheetParticle; the key is the sprite path
     * without its namespace.
     */
    static String sprite(Particle particle) { return ((TextureSheetParticle) particle).sprite.name().path(); }

    long count(String sprite) { return added.stream().filter(particle -> sprite(particle).equals(sprite)).count(); }

    @Test
    void splashScalesWithImpactAndWaitsOutItsCooldown() throws Exception {
        // The 15-block jump from the start only sets a point at y 1.5 over the pool; the next step
        // is a one-block fall into the water.
        step(5, 1.5, 0);
        assertEquals("{water_drop=28, water_ring=2}", step(5, 0.5, 0));
        assertEquals(8 / 9. + 0.012, added.get(0).f_107213_, 1e-6);
        step(5, 1, 0);
        // Re-entering two ticks after the splash adds nothing. Sixteen ticks after it, a fall of
        // 0.25 gives 13 drops and one ring instead of 28 and two.
        assertEquals("{}", step(5, 0.5, 0));
        for (int tick = 0; tick < 13; tick++) step(5, 1, 0);
        assertEquals("{water_drop=13, water_ring=1}", step(5, 0.75, 0));
    }

    @Test
    void dripsMarkDryTopsAndVanishInWater() throws Exception {
        step(5, 0.5, 0);
        long marks = 0;
        Particle overWater = null;
        for (int tick = 1; tick <= 20; tick++) {
            step(5, 1, 0);
            // The player hangs over the pool, so the drip made on tick 4 falls into the water and
            // is gone by tick 14.
            if (tick == 4) overWater = added.get(0);
            if (tick == 14) assertFalse(overWater.m_107276_());
            marks += count("wet_mark");
        }
        step(11, 1.5, 0);
        long[] drops = new long[2];
        for (int tick = 22; tick <= 170; tick++) {
            step(11, 1, 0);
            drops[tick <= 80 ? 0 : 1] += count("water_drop");
            marks += count("wet_mark");
        }
        // every 4 dry ticks up to the 80th, then every 8 until dry; each floor drop leaves a mark on the top
        assertArrayEquals(new long[] {15, 9}, drops);
        // 24 = 15 + 9: each drop made over the floor leaves one mark, and the drips made over the
        // pool leave none.
        assertEquals(24, marks);
        for (Particle mark : client.f_91061_.particles) assertEquals(1.004, mark.f_107213_, 1e-9);
    }

    @Test
    void footprintsAlternateSidesAndGoWithTheirBlockOrUnderWater() throws Exception {
        step(9.5, 0.5, -7);
        step(11.8, 1.5, -7);
        StringBuilder sides = new StringBuilder();
        List<Particle> prints = new ArrayList<>();
        for (int tick = 0; tick <= 50; tick++) {
            // from z 0 on, right prints would hang a corner over the edge of a gap at x 12
            if (tick == 26) level.fill(12, 0, 0, 12, 0, 10, null, false);
            step(11.8, 1, -7 + tick * 0.25);
            for (Particle print : added) {
                // Particles under 0.2 wide are skipped, so only prints are collected.
                if (print.width < 0.2) continue;
                prints.add(print);
                sides.append(print.f_107212_ > 11.8 ? 'R' : 'L');
            }
        }
        // Twelve prints alternate; once a right print would overhang the gap, the remaining six
        // all lie left of the path.
        assertEquals("RLRLRLRLRLRLLLLLLL", sides.toString());
        Particle first = prints.get(0), last = prints.get(17);
        // A new state in the block under the first print removes that print on the next tick,
        // while the last print stays.
        level.fill(11, 0, -7, 11, 0, -7, new BlockState(), false);
        step(11.8, 1, 5.5);
        assertFalse(first.m_107276_());
        assertTrue(last.m_107276_());
        // Water in the air above the last print (z 5.5 lies in block 5) removes that print.
        level.fill(11, 1, 5, 11, 1, 5, null, true);
        step(11.8, 1, 5.5);
        assertFalse(last.m_107276_());
    }

    @Test
    void minimalSettingServesTheLocalPlayerFirstAndCapsLiveParticlesUntilTheLevelChanges() throws Exception {
        client.f_91066_.m_231929_().set(ParticleStatus.MINIMAL);
        List<AbstractClientPlayer> others = new ArrayList<>();
        for (int i = 0; i < 15; i++) others.add(new AbstractClientPlayer(level, 7, 1.5, i - 7));
        step(5, 1.5, 0);
        others.get(0).move(7, 0.5, -7);
        assertEquals("{water_drop=4, water_ring=2}", step(5, 0.5, 0));
        // Only the local player's splash, at x 5, has particles below x 6, so the other player's
        // splash in the same tick got none.
        assertTrue(added.stream().allMatch(p -> p.f_107212_ < 6));
        int most = 0;
        for (AbstractClientPlayer other : others.subList(1, 15)) {
            other.move(7, 0.5, other.m_20189_());
            step(5, 0.5, 0);
            assertTrue(added.size() <= 6);
            most = Math.max(most, client.f_91061_.particles.size());
        }
        // Each splash adds at most six particles, and the live count tops out at 48.
        assertEquals(48, most);
        // After a new level, the local splash again gets four drops and two rings.
        scene();
        step(5, 1.5, 0);
        assertEquals("{water_drop=4, water_ring=2}", step(5, 0.5, 0));
    }

    @Test
    void pausedTicksOtherPhasesAndSkippedPlayersGetNothing() throws Exception {
        AbstractClientPlayer far = new AbstractClientPlayer(level, 3, 1.5, 0), other = new AbstractClientPlayer(level, 5, 0.5, 0);
        step(28, 1, 0);
        other.move(5, 1.5, 0);
        step(28, 1, 0);
        other.move(5, 0.5, 0);
        client.paused = true;
        assertEquals("{}", step(28, 1, 0));
        client.paused = false;
        // A START phase alone adds nothing; the next full tick still splashes for the entry made
        // while paused.
        client.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertTrue(client.f_91061_.particles.isEmpty());
        assertEquals("{water_drop=28, water_ring=2}", step(28, 1, 0));
        // a player 25 blocks away enters the water; the wet one is a spectator, then returns dry
        far.move(3, 0.5, 0);
        other.move(5, 1.5, 0);
        for (int tick = 0; tick < 16; tick++) {
            other.spectator = tick < 8;
            assertEquals("{}", step(28, 1, 0));
        }
    }

    @Test
    void ringsDrawRelativeToTheCameraFadeInThenOutAndStopAtTheWaterEdge() throws Exception {
        step(9.5, 1, 0);
        step(9.5, 0.75, 0);
        Particle ring = added.get(0);
        Camera camera = new Camera(new Vec3(5, 3, 0));
        List<double[]> vertices = client.draw(camera, 0).get(ring).vertices;
        assertEquals(4, vertices.size());
        for (double[] vertex : vertices) assertEquals(ring.f_107213_ - 3, vertex[1], 1e-9);
        // Vertices 0 and 2 are opposite corners, so their midpoint is the ring's x less the
        // camera's 5.
        assertEquals(ring.f_107212_ - 5, (vertices.get(0)[0] + vertices.get(2)[0]) / 2, 1e-9);
        // Index 8 is alpha in the stub vertex layout. As frame grows, alpha is 0 at frame 0, 0.65
        // × 7/8 at 4 and half of 0.65 at 16, and nothing is drawn at 24.
        assertEquals(0, vertices.get(0)[8]);
        assertEquals(0.65 * 7 / 8, client.draw(camera, 4).get(ring).vertices.get(0)[8], 1e-6);
        assertEquals(0.65 / 2, client.draw(camera, 16).get(ring).vertices.get(0)[8], 1e-6);
        assertTrue(client.draw(camera, 24).get(ring).vertices.isEmpty());
    }
}
