package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Stand-in for Minecraft's ClientLevel: its entities and its solid blocks, each a full cube. */
public class ClientLevel {
	public final List<Entity> entities = new ArrayList<>();
	public final List<AABB> blocks = new ArrayList<>();

	public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
		return entities.stream().filter(entity -> entity != except && entity.getBoundingBox().intersects(area) && predicate.test(entity)).toList();
	}

	public BlockHitResult clip(ClipContext context) {
		// Keeps only hit or miss, while Minecraft's clip also gives the nearest block's position
		// and face.
		boolean hit = blocks.stream().anyMatch(block -> block.clip(context.getFrom(), context.getTo()).isPresent());
		return new BlockHitResult(hit ? HitResult.Type.BLOCK : HitResult.Type.MISS);
	}
}
