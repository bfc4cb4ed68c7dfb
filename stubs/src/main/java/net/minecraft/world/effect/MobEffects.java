// Stand-in for Minecraft's MobEffects: the vanilla effects the mods give, named by their runtime names.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect();
    public static final MobEffect f_19599_ = new MobEffect();
    public static final MobEffect f_19613_ = new MobEffect();
    public static final MobEffect f_19620_ = new MobEffect();
}
