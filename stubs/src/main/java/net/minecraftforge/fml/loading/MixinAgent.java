// Stand-in for the part of Forge's loader that boots Mixin: a Java agent that adds the mixin configs the jar
// manifests name (MixinConfigs) and hands every class the application loads to the Mixin transformer.
package net.minecraftforge.fml.loading;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class MixinAgent {
    private static final String[] NOT_TRANSFORMED = { "org/spongepowered/", "org/objectweb/", "com/google/", "net/minecraftforge/fml/loading/" };

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Classes from other loaders, and those under the listed prefixes (Mixin's and
                // ASM's among them), pass through unchanged, because returning null tells the JVM
                // to keep the bytes as they are.
                if (loader != ClassLoader.getSystemClassLoader() || name == null) return null;
                for (String prefix : NOT_TRANSFORMED) if (name.startsWith(prefix)) return null;
                try {
                    String className = name.replace('/', '.');
                    return MixinStandInService.transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    throw t;
                }
            }
        });
    }

    /** Every mixin config named by a MixinConfigs attribute of a manifest on the class path. */
    public static List<String> mixinConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String names = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (names != null) for (String name : names.split(",")) configs.add(name.trim());
            }
        }
        return configs;
    }
}
