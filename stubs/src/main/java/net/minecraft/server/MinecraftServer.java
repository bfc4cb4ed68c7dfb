// Stand-in for Minecraft's integrated server: one level, ticked with its players, and the commands it ran.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel(this);
    private final Commands commands = new Commands();

    public Commands m_129892_() { return commands; }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(null, 0); }

    /** A server tick: every entity ticks, then each player's tick event (END) is posted. */
    public void tick() {
        level.tickEntities();
        for (Entity e : level.entities()) {
            if (e instanceof ServerPlayer player) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }
}
