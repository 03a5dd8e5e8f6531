/*
 * Supplies Mixin's service for the launcher: start stores the game loader, boots Mixin, adds the
 * configs, sets the client side, pushes the INIT then DEFAULT phases through the consumer kept by
 * wire, and builds the transformer that the game loader applies. Classes, resources and class
 * bytes are read through the game loader, and agent classes through this class's own loader.
 */
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/** The stand-in client's Mixin service: Mixin reads the mixin configs and the classes' bytes through the game class loader. */
public class ClientMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	static IMixinTransformer transformer;
	private static ClassLoader game;
	private static IConsumer<MixinEnvironment.Phase> phases;

	/** From here on, the configs apply to each class that the game loader defines. */
	static void start(ClassLoader gameLoader, List<String> configs) {
		game = gameLoader;
		MixinBootstrap.init();
		for (String config : configs) Mixins.addConfiguration(config);
		// client-side mixins apply on the client only, and nothing applies before the DEFAULT phase
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		// phases is set only in wire, so Mixin must have called wire before start gets here, or
		// this line throws a NullPointerException.
		phases.accept(MixinEnvironment.Phase.INIT);
		phases.accept(MixinEnvironment.Phase.DEFAULT);
		transformer = ((ClientMixinService) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
	}

	@Override
	public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
		super.wire(phase, phaseConsumer);
		phases = phaseConsumer;
	}

	@Override
	protected ILogger createLogger(String name) { return new LoggerAdapterJava(name); }

	@Override
	public String getName() { return "GhostNamesClient"; }

	@Override
	public boolean isValid() { return true; }

	@Override
	public IClassProvider getClassProvider() { return this; }

	@Override
	public IClassBytecodeProvider getBytecodeProvider() { return this; }

	@Override
	public ITransformerProvider getTransformerProvider() { return null; }

	@Override
	public IClassTracker getClassTracker() { return null; }

	@Override
	public IMixinAuditTrail getAuditTrail() { return null; }

	@Override
	public Collection<String> getPlatformAgents() { return List.of(); }

	@Override
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

	@Override
	public InputStream getResourceAsStream(String name) { return game.getResourceAsStream(name); }

	@Override
	public URL[] getClassPath() { return new URL[0]; }

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, game); }

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, game); }

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, ClientMixinService.class.getClassLoader());
	}

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}

	/** The class as its file holds it, before any mixin. */
	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		try (InputStream in = game.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, readerFlags);
			return node;
		}
	}

	/** Mixin's global properties, kept in a map. */
	public static final class Properties implements IGlobalPropertyService {
		private final Map<IPropertyKey, Object> values = new HashMap<>();

		private record Key(String name) implements IPropertyKey {}

		@Override
		public IPropertyKey resolveKey(String name) { return new Key(name); }

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }

		@Override
		public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(key, defaultValue); }

		@Override
		public String getPropertyString(IPropertyKey key, String defaultValue) { return Objects.toString(values.get(key), defaultValue); }
	}
}
