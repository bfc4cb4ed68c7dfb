// Stand-in for JujutsuCraft's ActiveTickConditionProcedure: the host's condition is not rebuilt; it lets the tick run.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class ActiveTickConditionProcedure {
    public static boolean execute(Entity entity) {
        return entity != null;
    }
}
