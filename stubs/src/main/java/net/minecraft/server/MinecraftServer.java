// Stand-in for Minecraft's integrated server: one level, ticked with its players, and the commands it ran.
package net.minecraft.server;

import net.minecraft.client.Minecraft;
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

    /** A server tick: every entity ticks, then each player's tick event (END) is posted and a hurt-marked player's velocity sent to the client. */
    public void tick() {
        level.tickEntities();
        for (Entity e : level.entities()) {
            if (!(e instanceof ServerPlayer player)) continue;
            // Only END is posted; Forge also posts START before each player tick.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            if (player.f_19864_) {
                player.f_19864_ = false;
                Minecraft.m_91087_().f_91074_.m_20256_(player.m_20184_());
            }
        }
    }
}
