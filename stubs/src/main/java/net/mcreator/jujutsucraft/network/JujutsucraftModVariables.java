// Stand-in for JujutsuCraft's player variables: the capability data attached to every player.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class JujutsucraftModVariables {
    public static Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    public static void attachCapabilities(AttachCapabilitiesEvent event) {
        if (event.getObject() instanceof Player) event.addCapability(PLAYER_VARIABLES_CAPABILITY, new PlayerVariables());
    }

    public static class PlayerVariables {
        public double PlayerCursePower = 0;
        public double PlayerCursePowerChange = 0;
        public double PlayerCurseTechnique = 0;
    }
}
