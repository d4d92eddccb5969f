// Stand-in for the game's options: only the particle setting.
package net.minecraft.client;

public final class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

    public OptionInstance<ParticleStatus> m_231929_() { return particles; }
}
