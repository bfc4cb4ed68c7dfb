// Stand-in for Minecraft's LocalPlayer: the client side of the player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public ClientLevel f_108545_;

    public LocalPlayer(ClientLevel level) {
        super(level);
        this.f_108545_ = level;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
    }
}
