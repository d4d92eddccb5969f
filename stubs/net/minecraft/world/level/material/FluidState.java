// Stand-in for the game's fluid state: empty or still water.
package net.minecraft.world.level.material;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(), WATER = new FluidState();

    public boolean m_205070_(Object tag) { return this == WATER && tag == FluidTags.f_13131_; }

    /** Top within the block: 8/9 for a source, 1 under more water. */
    public float m_76155_(ClientLevel level, BlockPos pos) {
        if (this == EMPTY) return 0;
        return level.m_6425_(new BlockPos(pos.x(), pos.y() + 1, pos.z())) == WATER ? 1 : 8 / 9f;
    }

    public boolean m_76178_() { return this == EMPTY; }
}
