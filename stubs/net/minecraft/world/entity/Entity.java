// Stand-in for the game's entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final ClientLevel level;
    private final UUID id = UUID.randomUUID();
    private Vec3 position, motion = new Vec3(0, 0, 0);
    public float yaw;

    public Entity(ClientLevel level, double x, double y, double z) {
        this.level = level;
        position = new Vec3(x, y, z);
    }

    /** Moves there; the move becomes its motion, as the game's physics would leave it. */
    public void move(double x, double y, double z) {
        motion = new Vec3(x - m_20185_(), y - m_20186_(), z - m_20189_());
        position = new Vec3(x, y, z);
    }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public Vec3 m_20182_() { return position; }

    public Vec3 m_20184_() { return motion; }

    public UUID m_20148_() { return id; }

    public float m_146908_() { return yaw; }

    /** In water while the feet are below the water's top in their block. */
    public boolean m_20069_() {
        BlockPos pos = BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
        FluidState fluid = level.m_6425_(pos);
        return fluid.m_205070_(FluidTags.f_13131_) && m_20186_() < pos.m_123342_() + fluid.m_76155_(level, pos);
    }

    /** On ground while a solid block's top lies at the feet. */
    public boolean m_20096_() {
        return level.m_45547_(new ClipContext(position, new Vec3(m_20185_(), m_20186_() - 0.01, m_20189_()),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.BLOCK;
    }
}
