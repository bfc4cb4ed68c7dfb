/*
 * Declares the voidbeams settings as a Forge config spec. A static initializer uses one shared
 * builder to define each value inside a named section (color, spawn, cone, zoom, sound) and builds
 * SPEC only after all of them exist. Handlers read the typed holders directly through get(), and
 * VoidBeamsMod registers SPEC as the common config. Each setting becomes a key under its section
 * in the TOML file, for example spawn.beamLength.
 */
package com.elvolin.voidbeams.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class VoidBeamsConfig {
    /**
     * push and pop change the builder's current section, so each push must be matched by a pop
     * before the next section starts, or later keys nest inside the wrong table.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Expose the built config spec for registration
    public static final ForgeConfigSpec SPEC;

    // Color
    public static final ForgeConfigSpec.IntValue BEAM_RED;
    public static final ForgeConfigSpec.IntValue BEAM_GREEN;
    public static final ForgeConfigSpec.IntValue BEAM_BLUE;
    
    // General spawn settings
    public static final ForgeConfigSpec.IntValue BEAMS_PER_BURST;
    public static final ForgeConfigSpec.DoubleValue BEAM_LENGTH;
    public static final ForgeConfigSpec.DoubleValue SPAWN_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CLEAR_RADIUS;
    public static final ForgeConfigSpec.DoubleValue BEAM_SCALE;
    public static final ForgeConfigSpec.DoubleValue PARTICLE_SPACING;
    public static final ForgeConfigSpec.IntValue TICK_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue LASER_DURATION;
    
    // Cone mode
    public static final ForgeConfigSpec.BooleanValue CONE_MODE;
    public static final ForgeConfigSpec.DoubleValue CONE_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue TIP_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CONE_SPREAD;
    
    // Zoom
    public static final ForgeConfigSpec.BooleanValue ZOOM_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ZOOM_DURATION;
    public static final ForgeConfigSpec.DoubleValue ZOOM_FOV;
    
    // Sound
    public static final ForgeConfigSpec.BooleanValue SOUND_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> SOUND1_ID;
    public static final ForgeConfigSpec.ConfigValue<String> SOUND2_ID;
    public static final ForgeConfigSpec.DoubleValue SOUND2_DELAY;

    static {
        // Each defineInRange call takes the key, the default and the inclusive minimum and
        // maximum, so the color defaults are red 255, green 0 and blue 255.
        BUILDER.push("color");
        BEAM_RED = BUILDER.comment("Red component (0-255).")
                .defineInRange("red", 255, 0, 255);
        BEAM_GREEN = BUILDER.comment("Green component (0-255).")
                .defineInRange("green", 0, 0, 255);
        BEAM_BLUE = BUILDER.comment("Blue component (0-255).")
                .defineInRange("blue", 255, 0, 255);
        BUILDER.pop();
        
        BUILDER.push("spawn");
        // A value outside 1 to 100 fails the spec's range check; the default burst is 12 beams.
        BEAMS_PER_BURST = BUILDER.comment("Number of laser beams per burst.")
                .defineInRange("beamsPerBurst", 12, 1, 100);
        BEAM_LENGTH = BUILDER.comment("Length of each laser (blocks).")
                .defineInRange("beamLength", 40.0, 1.0, 100.0);
        SPAWN_RADIUS = BUILDER.comment("Spawn radius around player (parallel mode).")
                .defineInRange("spawnRadius", 4.0, 1.0, 20.0);
        CLEAR_RADIUS = BUILDER.comment("Clear radius around player.")
                .defineInRange("clearRadius", 5.0, 0.0, 16.0);
        BEAM_SCALE = BUILDER.comment("Particle scale.")
                .defineInRange("beamScale", 0.3, 0.1, 5.0);
        PARTICLE_SPACING = BUILDER.comment("Distance between particles.")
                .defineInRange("particleSpacing", 0.6, 0.1, 5.0);
        // The minimum of 1 means an update every tick; the maximum of 20 is one update per second
        // at 20 ticks per second.
        TICK_INTERVAL = BUILDER.comment("Update interval (ticks).")
                .defineInRange("tickInterval", 1, 1, 20);
        // The upper bound of 600.0 seconds allows up to ten minutes.
        LASER_DURATION = BUILDER.comment("Laser duration (seconds, 0=always).")
                .defineInRange("laserDuration", 4.0, 0.0, 600.0);
        BUILDER.pop();
        
        BUILDER.push("cone");
        // define with a boolean default produces a plain true or false key with no range.
        CONE_MODE = BUILDER.comment("Enable cone mode.")
                .define("coneMode", false);
        CONE_DISTANCE = BUILDER.comment("Cone distance.")
                .defineInRange("coneDistance", 28.0, 10.0, 50.0);
        TIP_RADIUS = BUILDER.comment("Tip radius.")
                .defineInRange("tipRadius", 6.0, 1.0, 15.0);
        CONE_SPREAD = BUILDER.comment("Cone spread angle.")
                .defineInRange("coneSpread", 0.015, 0.001, 0.5);
        BUILDER.pop();
        
        BUILDER.push("zoom");
        ZOOM_ENABLED = BUILDER.comment("Enable FOV zoom when domain starts.")
                .define("zoomEnabled", true);
        // DomainFOVHandler divides by this value, and the 0.5 lower bound keeps that divisor
        // positive.
        ZOOM_DURATION = BUILDER.comment("Zoom duration (seconds).")
                .defineInRange("zoomDuration", 3.0, 0.5, 10.0);
        // DomainFOVHandler interpolates from a fixed base of 70 toward this value, so the default
        // of 30 ends the zoom near a modifier of 30 / 70 ≈ 0.43.
        ZOOM_FOV = BUILDER.comment("Target FOV during zoom (lower = more zoomed in).")
                .defineInRange("zoomFov", 30.0, 10.0, 110.0);
        BUILDER.pop();
        
        BUILDER.push("sound");
        SOUND_ENABLED = BUILDER.comment("Enable custom sound effects.")
                .define("soundEnabled", true);
        // The extra string passed to comment becomes another comment line in the file; the default
        // is the argument given to define.
        SOUND1_ID = BUILDER.comment("First sound effect (plays immediately).", "voidbeams:domain_start")
                .define("sound1Id", "voidbeams:domain_start");
        SOUND2_ID = BUILDER.comment("Second sound effect (plays after delay).", "voidbeams:domain_end")
                .define("sound2Id", "voidbeams:domain_end");
        // Defaults to 4.0 seconds, one second longer than the zoomDuration default of 3.0.
        SOUND2_DELAY = BUILDER.comment("Delay before second sound (seconds).", "zoomDuration")
                .defineInRange("sound2Delay", 4.0, 0.5, 30.0);
        BUILDER.pop();
        
        // Built last, so every value defined above is part of SPEC, and all the static finals are
        // assigned before the class finishes initializing.
        SPEC = BUILDER.build();
    }
}
