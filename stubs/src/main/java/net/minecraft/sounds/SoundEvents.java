// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods play, named by their runtime names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Each id here uses the field's own name as its path, unlike Minecraft, whose sound events carry
 * their sound names as ids.
 */
public class SoundEvents {
    public static final SoundEvent f_11668_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11668_"));
    public static final SoundEvent f_11705_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11705_"));
    public static final SoundEvent f_11858_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11858_"));
    public static final SoundEvent f_11892_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11892_"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11913_"));
    public static final SoundEvent f_11923_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11923_"));
    public static final SoundEvent f_11928_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11928_"));
    public static final SoundEvent f_11934_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11934_"));
    public static final SoundEvent f_11936_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11936_"));
    public static final SoundEvent f_12089_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12089_"));
    public static final SoundEvent f_12090_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12090_"));
}
