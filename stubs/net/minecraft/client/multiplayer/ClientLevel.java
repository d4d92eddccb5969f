// Stand-in for the game's client level: solid blocks and water by position, and its players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ClientLevel {
    private static final BlockState AIR = new BlockState();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<BlockPos> water = new HashSet<>();
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    /** Sets the box to the solid state (null for none), with or without water. */
    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState solid, boolean wet) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (solid == null) blocks.remove(pos); else blocks.put(pos, solid);
            if (wet) water.add(pos); else water.remove(pos);
        }
    }

    public List<AbstractClientPlayer> m_6907_() { return players; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    public FluidState m_6425_(BlockPos pos) { return water.contains(pos) ? FluidState.WATER : FluidState.EMPTY; }

    /** Casts straight down: the first solid top crossed is a hit; fluids never stop it. */
    public BlockHitResult m_45547_(ClipContext clip) {
        Vec3 from = clip.from(), to = clip.to();
        for (int y = (int) Math.floor(from.f_82480_) - 1; y + 1 >= to.f_82480_; y--) {
            BlockPos pos = BlockPos.m_274561_(from.f_82479_, y, from.f_82481_);
            if (blocks.containsKey(pos)) {
                return new BlockHitResult(HitResult.Type.BLOCK, new Vec3(from.f_82479_, y + 1, from.f_82481_), Direction.UP, pos);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS, to, Direction.DOWN, null);
    }
}
