// Stand-in for Minecraft's TextureSheetParticle: a quad particle showing one sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    private TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    public TextureAtlasSprite sprite() { return sprite; }

    /** Picks a sprite of the set at random. */
    public void m_108335_(SpriteSet sprites) { m_108337_(sprites.m_5819_(f_107223_.m_188503_(f_107225_ + 1), f_107225_)); }

    public void m_108337_(TextureAtlasSprite sprite) { this.sprite = sprite; }
}
