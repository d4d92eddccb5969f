// Stand-in for the game's ray-cast result.
package net.minecraft.world.phys;

public interface HitResult {
    enum Type { MISS, BLOCK }
}
