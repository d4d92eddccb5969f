// Stand-in for the game's block ray-cast result.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(HitResult.Type m_6662_, Vec3 m_82450_, Direction m_82434_, BlockPos m_82425_) implements HitResult {}
