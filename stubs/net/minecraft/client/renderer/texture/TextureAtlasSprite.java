// Stand-in for the game's sprite: its name and its corners in the atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {}
