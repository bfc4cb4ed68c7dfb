// Stand-in for Forge's mod loader, reduced to what these mods need: reads every META-INF/mods.toml on the class path,
// constructs each @Mod class with its own mod bus (the mods others depend on first), registers its @Mod.EventBusSubscriber classes,
// fills the registries, asks for particle providers and loads their sprites, reads the configs, then posts FMLClientSetupEvent and runs the work it queued.
package net.minecraftforge.fml.loading;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");

    public static class ModInfo {
        public final String modId;
        public final List<String> dependencies = new ArrayList<>();
        public final EventBus bus = new EventBus();
        String modClass;
        final List<Class<?>> subscribers = new ArrayList<>();

        ModInfo(String modId) { this.modId = modId; }
    }

    /** The loaded mods by id, in the order they were constructed. */
    public static final Map<String, ModInfo> mods = new LinkedHashMap<>();
    public static Path gameDir = Path.of("run");

    public static synchronized Map<String, ModInfo> load() throws Exception {
        if (!mods.isEmpty()) return mods;
        Map<String, ModInfo> found = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            List<ModInfo> fileMods = readModsToml(url);
            scanClasses(url, fileMods);
            for (ModInfo mod : fileMods) found.put(mod.modId, mod);
        }
        List<ModInfo> order = new ArrayList<>(found.values());
        order.sort(Comparator.comparing(m -> found.values().stream().noneMatch(other -> other.dependencies.contains(m.modId))));
        for (ModInfo mod : order) construct(mod, found);
        // Each mod bus gets one RegisterEvent that names no registry, while Forge posts one per
        // registry and its listeners check which registry it is.
        for (ModInfo mod : mods.values()) mod.bus.post(new RegisterEvent());
        ParticleEngine particles = Minecraft.m_91087_().f_91061_;
        for (ModInfo mod : mods.values()) mod.bus.post(new RegisterParticleProvidersEvent(particles));
        particles.reload();
        loadConfigs();
        for (ModInfo mod : mods.values()) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            // Mods receive setup one at a time in construction order, and each mod's queued work
            // runs before the next mod's turn, while Forge dispatches to mods in parallel and runs
            // queued work afterwards.
            mod.bus.post(setup);
            setup.queued.forEach(Runnable::run);
        }
        return mods;
    }

    /** Reads every registered config from the game directory's config folder. */
    public static void loadConfigs() throws Exception {
        // Every config type is read here at once from the config folder, while Forge loads SERVER
        // configs per world from its serverconfig folder.
        for (ModConfig config : ModLoadingContext.get().configs) config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
    }

    private static List<ModInfo> readModsToml(URL url) throws Exception {
        List<ModInfo> result = new ArrayList<>();
        try (Reader reader = new InputStreamReader(url.openStream())) {
            Config toml = new TomlParser().parse(reader);
            for (Config entry : toml.<List<Config>>get("mods")) {
                ModInfo mod = new ModInfo(entry.get("modId"));
                List<Config> dependencies = toml.get(Arrays.asList("dependencies", mod.modId));
                if (dependencies != null) for (Config dependency : dependencies) mod.dependencies.add(dependency.get("modId"));
                result.add(mod);
            }
        }
        return result;
    }

    /** Finds the @Mod and @Mod.EventBusSubscriber classes of the jar or folder holding this mods.toml. */
    private static void scanClasses(URL modsToml, List<ModInfo> fileMods) throws Exception {
        List<String> classNames = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            try (JarFile jar = new JarFile(Path.of(((JarURLConnection) modsToml.openConnection()).getJarFileURL().toURI()).toFile())) {
                jar.stream().filter(e -> e.getName().endsWith(".class")).forEach(e -> classNames.add(e.getName()));
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> classNames.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> subscribers = new ArrayList<>();
        for (String file : classNames) {
            ClassNode node = new ClassNode();
            try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            String desc = node.visibleAnnotations == null ? "" : node.visibleAnnotations.stream().map(a -> a.desc).reduce("", String::concat);
            String className = node.name.replace('/', '.');
            if (desc.contains("Lnet/minecraftforge/fml/common/Mod;")) {
                Mod mod = Class.forName(className, false, ClassLoader.getSystemClassLoader()).getAnnotation(Mod.class);
                fileMods.stream().filter(m -> m.modId.equals(mod.value())).forEach(m -> m.modClass = className);
            }
            if (desc.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                subscribers.add(Class.forName(className, false, ClassLoader.getSystemClassLoader()));
            }
        }
        for (Class<?> subscriber : subscribers) ownerOf(subscriber, fileMods).subscribers.add(subscriber);
    }

    /** The mod a subscriber names, or else the mod whose @Mod class shares its package. */
    private static ModInfo ownerOf(Class<?> subscriber, List<ModInfo> fileMods) {
        String modid = subscriber.getAnnotation(Mod.EventBusSubscriber.class).modid();
        ModInfo owner = null;
        for (ModInfo mod : fileMods) {
            if (modid.isEmpty() ? subscriber.getName().startsWith(mod.modClass.substring(0, mod.modClass.lastIndexOf('.') + 1)) : mod.modId.equals(modid)) owner = mod;
        }
        return owner;
    }

    private static void construct(ModInfo mod, Map<String, ModInfo> found) throws Exception {
        if (mods.containsKey(mod.modId)) return;
        // Each listed dependency that was found is built first, and its ordering and side fields
        // are ignored. A dependency that was not found is skipped, where Forge fails on a missing
        // mandatory one.
        for (String dependency : mod.dependencies) if (found.containsKey(dependency)) construct(found.get(dependency), found);
        // One shared holder is pointed at each mod's bus just before that mod is constructed,
        // while Forge keeps a separate context for each mod.
        FMLJavaModLoadingContext.get().setModEventBus(mod.bus);
        Class.forName(mod.modClass, true, ClassLoader.getSystemClassLoader()).getConstructor().newInstance();
        for (Class<?> subscriber : mod.subscribers) {
            Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(info.value()).contains(FMLEnvironment.dist)) continue;
            (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.bus : MinecraftForge.EVENT_BUS).register(subscriber);
        }
        mods.put(mod.modId, mod);
        LOGGER.info("Loaded mod {} ({})", mod.modId, mod.modClass);
    }
}
