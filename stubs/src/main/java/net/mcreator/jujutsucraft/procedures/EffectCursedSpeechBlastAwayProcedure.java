// Stand-in for JujutsuCraft's EffectCursedSpeechBlastAwayProcedure: its own body is not rebuilt here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class EffectCursedSpeechBlastAwayProcedure {
    public static void execute(Entity entity, Entity entityiterator) {
    }
}
