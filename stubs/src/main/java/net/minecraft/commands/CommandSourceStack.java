// Stand-in for Minecraft's CommandSourceStack: who runs a command, and with what permission.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public final Entity entity;
    public final int permission;

    public CommandSourceStack(Entity entity, int permission) {
        this.entity = entity;
        this.permission = permission;
    }

    public CommandSourceStack m_81329_(Entity entity) { return new CommandSourceStack(entity, permission); }
    public CommandSourceStack m_81325_(int permission) { return new CommandSourceStack(entity, permission); }
}
