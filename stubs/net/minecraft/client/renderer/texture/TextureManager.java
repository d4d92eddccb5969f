// Stand-in for the game's texture manager: only the block atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class TextureManager {
    private final TextureAtlas blocks = new TextureAtlas();

    public TextureAtlas m_118506_(ResourceLocation id) { return id.equals(TextureAtlas.f_118260_) ? blocks : null; }
}
