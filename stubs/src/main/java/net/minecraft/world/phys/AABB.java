package net.minecraft.world.phys;

import java.util.Optional;

/** Stand-in for Minecraft's AABB: an axis-aligned box. */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	public AABB inflate(double amount) {
		return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
	}

	/** Stretches the box by the vector on the side that it points to. */
	public AABB expandTowards(Vec3 v) {
		return new AABB(minX + Math.min(v.x(), 0), minY + Math.min(v.y(), 0), minZ + Math.min(v.z(), 0),
			maxX + Math.max(v.x(), 0), maxY + Math.max(v.y(), 0), maxZ + Math.max(v.z(), 0));
	}

	public boolean intersects(AABB other) {
		return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
	}

	/** Where the segment from..to enters the box; empty when it misses or starts inside. */
	public Optional<Vec3> clip(Vec3 from, Vec3 to) {
		double[] start = {from.x(), from.y(), from.z()};
		double[] delta = {to.x() - from.x(), to.y() - from.y(), to.z() - from.z()};
		double[] min = {minX, minY, minZ};
		double[] max = {maxX, maxY, maxZ};
		double enter = Double.NEGATIVE_INFINITY;
		double exit = Double.POSITIVE_INFINITY;
		for (int axis = 0; axis < 3; axis++) {
			if (delta[axis] == 0) {
				if (start[axis] < min[axis] || start[axis] > max[axis]) return Optional.empty();
				continue;
			}
			double near = (min[axis] - start[axis]) / delta[axis];
			double far = (max[axis] - start[axis]) / delta[axis];
			enter = Math.max(enter, Math.min(near, far));
			exit = Math.min(exit, Math.max(near, far));
		}
		if (enter < 0 || enter > 1 || enter > exit) return Optional.empty();
		return Optional.of(from.add(delta[0] * enter, delta[1] * enter, delta[2] * enter));
	}
}
