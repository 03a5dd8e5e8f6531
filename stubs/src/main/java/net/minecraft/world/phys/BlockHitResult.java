package net.minecraft.world.phys;

/** Stand-in for Minecraft's BlockHitResult: a block met by a ray, or a miss. */
public class BlockHitResult extends HitResult {
	private final Type type;

	public BlockHitResult(Type type) {
		this.type = type;
	}

	@Override
	public Type getType() { return type; }
}
