// Stand-in for NeoForge's mod loading: constructs an @Mod class with a new mod bus and its ModContainer,
// then posts RegisterPayloadHandlersEvent on that bus.
package net.neoforged.fml;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
	private ModLoader() {
	}

	public static Object load(Class<?> modClass) throws ReflectiveOperationException {
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
		Object mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
		modBus.post(new RegisterPayloadHandlersEvent());
		return mod;
	}
}
