package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

/** Stand-in for Forge's event bus: hands each listener on to a net.neoforged bus. */
public class EventBus {
	private final IEventBus bus = BusBuilder.builder().build();

	public <T extends Event> void addListener(Consumer<T> listener) {
		bus.addListener(listener);
	}

	/** Registers the static methods of the class that carry Forge's @SubscribeEvent. */
	@SuppressWarnings("unchecked")
	public void register(Class<?> type) {
		for (Method method : type.getMethods()) {
			if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
			bus.addListener((Class<Event>) method.getParameterTypes()[0], event -> {
				try {
					method.invoke(null, event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					throw new IllegalStateException("listener " + method + " failed", e);
				}
			});
		}
	}

	public <T extends Event> T post(T event) {
		return bus.post(event);
	}
}
