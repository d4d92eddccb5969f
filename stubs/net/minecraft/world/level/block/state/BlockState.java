// Stand-in for the game's block state: each instance is one state.
package net.minecraft.world.level.block.state;

public final class BlockState {}
