// Stand-in for NeoForge's mixin launch: a -javaagent that boots SpongePowered Mixin with HostMixinService,
// adds each [[mixins]] config named in a META-INF/neoforge.mods.toml on the class path, and passes every
// class the application loads through Mixin's transformer.
package host.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
			List<Config> mixins = new TomlParser().parse(url).getOrElse("mixins", List.of());
			for (Config mixin : mixins) {
				Mixins.addConfiguration(mixin.get("config"));
			}
		}
		// Configs are selected once the environment reaches DEFAULT, as a launcher would move it.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = HostMixinService.transformerFactory.createTransformer();
		// Selects and checks the configs now, so a broken one fails the start.
		transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), MixinAgent.class.getName());
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) {
					return null;
				}
				try {
					String className = name.replace('/', '.');
					return transformer.transformClassBytes(className, className, bytes);
				} catch (Throwable ex) {
					// The JVM would drop this silently and load the class unchanged.
					ex.printStackTrace();
					return null;
				}
			}
		});
	}
}
