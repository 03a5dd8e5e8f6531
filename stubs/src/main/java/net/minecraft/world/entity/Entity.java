package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Entity: a named, pickable 0.6 x 1.8 box with its feet at a position and its eyes 1.62 up.
 * Its UUID comes from its name, as an offline player's does, so the same name is the same entity in any world.
 */
public class Entity {
	private final UUID uuid;
	private final Component name;
	private final Vec3 position;
	private Vec3 view = new Vec3(1, 0, 0);

	public Entity(String name, Vec3 position) {
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.name = Component.literal(name);
		this.position = position;
	}

	public UUID getUUID() { return uuid; }

	public Component getDisplayName() { return name; }

	public AABB getBoundingBox() {
		return new AABB(position.x() - 0.3, position.y(), position.z() - 0.3, position.x() + 0.3, position.y() + 1.8, position.z() + 0.3);
	}

	public Vec3 getEyePosition(float partialTick) {
		return position.add(0, 1.62, 0);
	}

	public Vec3 getViewVector(float partialTick) { return view; }

	/** Turns the view towards a point. */
	public void lookAt(Vec3 target) {
		view = target.subtract(getEyePosition(1.0F)).normalize();
	}

	public float getPickRadius() { return 0.0F; }

	public boolean isSpectator() { return false; }

	public boolean isPickable() { return true; }
}
