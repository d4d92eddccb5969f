// Stand-in for the game's particle render types: only the translucent sheet.
package net.minecraft.client.particle;

public final class ParticleRenderType {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType();
}
