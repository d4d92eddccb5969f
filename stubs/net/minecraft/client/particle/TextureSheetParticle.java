// Stand-in for the game's particle drawn as one square of its sprite.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;

public abstract class TextureSheetParticle extends Particle {
    public TextureAtlasSprite sprite;
    public float f_107663_ = 0.1f;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void m_108337_(TextureAtlasSprite sprite) { this.sprite = sprite; }

    protected float m_5970_() { return sprite.u0(); }

    protected float m_5952_() { return sprite.u1(); }

    protected float m_5951_() { return sprite.v0(); }

    protected float m_5950_() { return sprite.v1(); }

    /** A flat square, f_107663_ from the centre to each side, relative to the camera. */
    public void m_5744_(VertexConsumer out, Camera camera, float frame) {
        // This square lies flat at the current position. The game's version instead turns the quad
        // to face the camera and places it between the previous and current positions by frame.
        Vec3 eye = camera.m_90583_();
        for (int i = 0; i < 4; i++) {
            float dx = i < 2 ? -f_107663_ : f_107663_, dz = i % 3 == 0 ? -f_107663_ : f_107663_;
            out.m_5483_(f_107212_ + dx - eye.f_82479_, f_107213_ - eye.f_82480_, f_107214_ + dz - eye.f_82481_)
                    .m_7421_(dx < 0 ? m_5970_() : m_5952_(), dz < 0 ? m_5951_() : m_5950_())
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                    .m_85969_(m_6355_(frame))
                    .m_5752_();
        }
    }
}
