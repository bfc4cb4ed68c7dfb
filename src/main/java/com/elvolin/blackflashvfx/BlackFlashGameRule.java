/*
 * Registers a boolean game rule named blackFlashVfx through reflection and reports whether it is
 * on for a level. register() stores the returned key in KEY, and isEnabled reads it back. Because
 * isEnabled returns true when KEY is null or the lookup throws, a failed registration leaves the
 * effect visible.
 */
package com.elvolin.blackflashvfx;

import java.lang.reflect.Method;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class BlackFlashGameRule {
    public static final String NAME = "blackFlashVfx";
    /**
     * Stays null until register succeeds.
     */
    public static GameRules.Key<GameRules.BooleanValue> KEY = null;
    /**
     * Set only after KEY is stored, so a failed attempt leaves it false and a later register call
     * tries again.
     */
    private static boolean registered = false;

    public static void register() {
        if (registered) return;
        try {
            // Create BooleanValue with default true via reflection across mappings
            Method createMethod = GameRules.BooleanValue.class.getDeclaredMethod("m_46250_", boolean.class);
            createMethod.setAccessible(true);
            Object boolVal = createMethod.invoke(null, true);

            // Find GameRules.register(String, Category, Type)
            Method reg;
            try {
                // Tries the public register(String, Category, Type) first, then the declared
                // method with the same parameters.
                reg = GameRules.class.getMethod("register", String.class, GameRules.Category.class, GameRules.Type.class);
            } catch (NoSuchMethodException ex) {
                reg = GameRules.class.getDeclaredMethod("m_46189_", String.class, GameRules.Category.class, GameRules.Type.class);
                reg.setAccessible(true);
            }
            KEY = (GameRules.Key<GameRules.BooleanValue>) reg.invoke(null, NAME, GameRules.Category.MISC, boolVal);
            registered = true;
        } catch (Throwable t) {
            // Mapping mismatch; do nothing and treat as enabled
        }
    }

    public static boolean isEnabled(Level level) {
        if (KEY == null) return true; // default to visible
        try {
            return level.m_46469_().m_46207_(KEY);
        } catch (Throwable t) {
            return true;
        }
    }
}
