// Stand-in for the game's fluid tags: only water.
package net.minecraft.tags;

public final class FluidTags {
    public static final Object f_13131_ = "minecraft:water";
}
