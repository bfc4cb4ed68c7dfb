// Stand-in for JujutsuCraft's EffectCursedSpeech1Procedure: its own body is not rebuilt here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class EffectCursedSpeech1Procedure {
    public static void execute(Entity entity, Entity entityiterator) {
    }
}
