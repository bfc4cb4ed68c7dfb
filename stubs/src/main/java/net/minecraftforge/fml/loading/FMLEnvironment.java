// Stand-in for Forge's FMLEnvironment: this game runs as a client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT here, where Forge sets it from the side the game launched as.
     */
    public static Dist dist = Dist.CLIENT;
}
