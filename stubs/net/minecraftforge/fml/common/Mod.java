// Stand-in for Forge's mod mark, with the mark of a class whose static handlers a bus takes.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @interface EventBusSubscriber {
        String modid();

        Bus bus();

        Dist[] value();

        enum Bus { FORGE, MOD }
    }
}
