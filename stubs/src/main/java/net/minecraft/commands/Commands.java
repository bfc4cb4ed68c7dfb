// Stand-in for Minecraft's Commands: keeps each command performed with its source (no command is known here).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    public record Performed(CommandSourceStack source, String command) {}

    public final List<Performed> performed = new ArrayList<>();

    public int m_230957_(CommandSourceStack source, String command) {
        performed.add(new Performed(source, command));
        return 0;
    }
}
