/*
 * Declares the mod entry class and the id used as resource namespace.
 */
package eclipse.immersive;

import net.minecraftforge.fml.common.Mod;

@Mod(EclipseImmersive.ID)
public final class EclipseImmersive {
    public static final String ID = "eclipse_immersive";
}
