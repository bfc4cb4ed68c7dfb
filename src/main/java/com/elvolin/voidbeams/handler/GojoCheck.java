package com.elvolin.voidbeams.handler;

import java.lang.reflect.Field;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Detects whether a player is the jujutsucraft Gojo variant.
 *
 * The check reads the numeric {@code PlayerCurseTechnique} capability value and compares it
 * with {@value #GOJO_TECHNIQUE_ID}; no string or keyword matching is performed.
 *
 * Jujutsucraft classes are loaded reflectively and every call is fail-safe: after any failure
 * the check is disabled and always returns false.
 */
public final class GojoCheck {

    // Numeric curse technique id for Gojo.
    private static final double GOJO_TECHNIQUE_ID = 2.0;

    private static Class<?> varsClass;
    private static volatile Field capField;

    private GojoCheck() {
    }

    private static boolean initFailed = false;

    /** Returns true if {@code entity} is a Player with the Gojo curse technique. */
    public static boolean isGojo(Entity entity) {
        if (entity == null) return false;
        if (!(entity instanceof Player)) return false;
        return hasGojoTechnique(entity);
    }

    private static boolean hasGojoTechnique(Entity entity) {
        try {
            // Once any call has failed, every later call returns false for all entities until
            // restart, since the flag is static and never reset.
            if (initFailed) return false;
            // The capability field is looked up on first use only; it is reused on every later
            // call.
            if (capField == null) {
                varsClass = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
                capField = varsClass.getField("PLAYER_VARIABLES_CAPABILITY");
            }
            // The capability is a static field, so no instance is passed.
            Object capObj = capField.get(null);
            // Also returns false when the field holds null.
            if (!(capObj instanceof Capability<?>)) return false;
            @SuppressWarnings("unchecked")
            LazyOptional<?> opt = entity.getCapability((Capability<Object>) capObj, null);
            if (!opt.isPresent()) return false;
            Object vars = opt.orElse(null);
            if (vars == null) return false;
            // Only public fields are found; a missing field throws and so disables the check for
            // good.
            Field techniqueField = vars.getClass().getField("PlayerCurseTechnique");
            double technique = techniqueField.getDouble(vars);
            // Exact comparison: any other value, fractional ones included, is not Gojo.
            return technique == GOJO_TECHNIQUE_ID;
        } catch (Throwable t) {
            // Also catches the class-not-found failure when jujutsucraft is not installed.
            initFailed = true;
            return false;
        }
    }
}
