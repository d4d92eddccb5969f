// Stand-in for the game's particle, under the game's field names.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    public final ClientLevel f_107208_;
    public double f_107212_, f_107213_, f_107214_, f_107215_, f_107216_, f_107217_;
    public boolean f_107218_, f_107219_ = true, f_107220_;
    public int f_107224_, f_107225_ = 60;
    public float f_107226_, f_172258_ = 0.98f, f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1, width;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    /** Ages, removed at its lifetime; else falls by its gravity, moves, and is slowed by friction. */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        f_107212_ += f_107215_;
        f_107214_ += f_107217_;
        double y = f_107213_ + f_107216_;
        // With physics on, a fall onto a solid block's top stops there.
        BlockHitResult hit = f_107219_ && f_107216_ < 0 ? f_107208_.m_45547_(new ClipContext(new Vec3(f_107212_, f_107213_, f_107214_),
                new Vec3(f_107212_, y, f_107214_), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null)) : null;
        f_107218_ = hit != null && hit.m_6662_() == HitResult.Type.BLOCK;
        if (f_107218_) {
            y = hit.m_82450_().f_82480_;
            f_107216_ = 0;
        }
        f_107213_ = y;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public void m_107274_() { f_107220_ = true; }

    public boolean m_107276_() { return !f_107220_; }

    /** A fixed full light. */
    public int m_6355_(float frame) { return 0xF000F0; }

    public void m_107250_(float width, float height) { this.width = width; }

    public abstract void m_5744_(VertexConsumer out, Camera camera, float frame);
}
