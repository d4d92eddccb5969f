// Stand-in for the game's particle engine.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

public final class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public void m_107344_(Particle particle) { particles.add(particle); }

    /** Ticks each particle once, then drops the dead; ones added meanwhile wait for the next tick. */
    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.m_5989_();
        particles.removeIf(particle -> !particle.m_107276_());
    }
}
