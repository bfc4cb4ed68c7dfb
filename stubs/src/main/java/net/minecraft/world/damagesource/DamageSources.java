// Stand-in for Minecraft's DamageSources: the generic source the mods hurt with.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource generic = new DamageSource();

    public DamageSource m_269264_() { return generic; }
}
