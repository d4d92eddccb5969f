// Stand-in for the game's block atlas: a sprite for each "single" source, in any
// assets/minecraft/atlases/blocks.json, whose PNG exists.
package net.minecraft.client.renderer.texture;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class TextureAtlas {
    public static final ResourceLocation f_118260_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    private static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    TextureAtlas() {
        ClassLoader loader = getClass().getClassLoader();
        List<ResourceLocation> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("assets/minecraft/atlases/blocks.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement element : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("sources")) {
                        JsonObject source = element.getAsJsonObject();
                        // Only single sources count here; the game's atlas also loads other source
                        // types, such as whole directories.
                        if (!source.get("type").getAsString().equals("single")) continue;
                        String[] id = source.get("resource").getAsString().split(":", 2);
                        if (loader.getResource("assets/" + id[0] + "/textures/" + id[1] + ".png") != null) {
                            names.add(new ResourceLocation(id[0], id[1]));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        names.add(MISSING);
        // Each sprite gets an equal-width column spanning the full height, unlike the game's
        // atlas, which packs sprites by their pixel size.
        for (int i = 0; i < names.size(); i++) {
            float width = 1f / names.size();
            sprites.put(names.get(i), new TextureAtlasSprite(names.get(i), i * width, (i + 1) * width, 0, 1));
        }
    }

    /** The named sprite, or the missing-texture sprite for any other name. */
    public TextureAtlasSprite m_118316_(ResourceLocation name) { return sprites.getOrDefault(name, sprites.get(MISSING)); }
}
