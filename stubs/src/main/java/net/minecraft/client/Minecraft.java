// Stand-in for Minecraft's client: its level, local player, particle engine, camera and window, ticked and framed by the start or a test.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91075_;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final Camera camera = new Camera();
    /** What the last frame left: the FOV modifier and what the GUI drew. */
    public float fovModifier = 1.0f;
    public GuiGraphics gui = new GuiGraphics();
    private final Window window = new Window(427, 240);
    private final ResourceManager resources = new ResourceManager();
    /** How many overlays the GUI draws a frame (hotbar, crosshair, chat, ...). */
    private static final int GUI_OVERLAYS = 3;

    public static Minecraft m_91087_() { return INSTANCE; }

    public ResourceManager m_91098_() { return resources; }
    public Window m_91268_() { return window; }

    public void execute(Runnable task) { task.run(); }

    /** Opens a client level holding the local player. */
    public LocalPlayer joinWorld() {
        f_91073_ = new ClientLevel();
        f_91074_ = f_91073_.addEntity(new LocalPlayer(f_91073_));
        f_91075_ = f_91074_;
        return f_91074_;
    }

    /** A client tick: START, the level's entities, the particles, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tickEntities();
        f_91061_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A frame: the camera, its angles, the FOV modifier, the GUI overlays one by one, then the whole GUI. */
    public void frame(float partialTick) {
        camera.m_167383_(f_91073_, f_91074_, false, false, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partialTick,
                f_91074_.m_146908_(), f_91074_.m_146909_(), 0.0f);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.yaw = angles.getYaw();
        camera.pitch = angles.getPitch();
        camera.roll = angles.getRoll();
        // This always starts at 1.0; Minecraft starts from a value set by the player's walking
        // speed, drawn bow or spyglass.
        ComputeFovModifierEvent fov = new ComputeFovModifierEvent(1.0f);
        MinecraftForge.EVENT_BUS.post(fov);
        fovModifier = fov.getNewFovModifier();
        gui = new GuiGraphics();
        for (int overlay = 0; overlay < GUI_OVERLAYS; overlay++) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui));
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
    }
}
