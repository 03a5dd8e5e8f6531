package net.fabricmc.api;

/** Stand-in for Fabric's ClientModInitializer: a "client" entrypoint, called as the client starts. */
public interface ClientModInitializer {
	void onInitializeClient();
}
