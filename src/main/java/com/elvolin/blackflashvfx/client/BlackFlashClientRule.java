package com.elvolin.blackflashvfx.client;

import com.elvolin.blackflashvfx.BlackFlashGameRule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class BlackFlashClientRule {
    public static boolean enabled() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return true;
        return BlackFlashGameRule.isEnabled(level);
    }
}
