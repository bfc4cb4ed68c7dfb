package com.elvolin;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.ModLoader;

/** The loaded mods with a fresh server level and client, as the start opens them. */
public class TestWorld {
    public static final EntityType MOB = new EntityType(0.5f, 2.0f);

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.level;
    public final Minecraft client = Minecraft.m_91087_();

    public TestWorld() {
        try {
            // Wrapped so test classes can build a TestWorld in a field initialiser.
            ModLoader.load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        client.joinWorld();
        // This is the same call place makes, so the local player also stays where it is unless
        // something moves it.
        client.f_91074_.m_20242_(true);
    }

    /** Adds an entity that stays where it is put unless something moves it. */
    public static <T extends Entity> T place(Level level, T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        entity.m_20242_(true);
        return level.addEntity(entity);
    }

    public Mob mob(double x, double y, double z) { return place(level, new Mob(MOB, level), x, y, z); }

    public void tick(int ticks) {
        // This steps only the server. Client state advances only through clientTick.
        for (int i = 0; i < ticks; i++) server.tick();
    }

    public void clientTick(int ticks) {
        for (int i = 0; i < ticks; i++) client.tick();
    }
}
