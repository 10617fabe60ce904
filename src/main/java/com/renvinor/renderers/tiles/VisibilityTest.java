/*
 * Decides visibility in two steps: the axis-aligned box must touch the frustum, then the surface
 * at center with the given normal must face the camera within angle.
 */
package com.renvinor.renderers.tiles;

import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.utils.Frustum;

public class VisibilityTest {

	public final double x, y, z;
	public final double width, depth, height;
	public final Point3D center;
	public final Vector3D normal;
	public final float angle;

	public VisibilityTest(final double x, final double y, final double z,
			final double width, final double depth, final double height,
			final Point3D center, final Vector3D normal,
			final float angle) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.width = width;
		this.depth = depth;
		this.height = height;
		this.center = center;
		this.normal = normal;
		this.angle = angle;
	}

	public boolean isVisible(final Frustum frustum, final Point3D cameraPos) {
		int vis = frustum.cuboidIntersects(x, y, z, width, depth, height);
		if (vis == 0) {
			return false;
		}
		final double dx = center.x - cameraPos.x;
		final double dy = center.y - cameraPos.y;
		final double dz = center.z - cameraPos.z;
		final double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Cosine between the normal and the direction from center toward the camera; the limit
		// cos(angle + π/2) equals -sin(angle), so angle 0 needs a non-negative dot while angle 0.5
		// accepts down to about -0.48.
		final double dot = -(dx * normal.x + dy * normal.y + dz * normal.z) / dist;
		if (dot < Math.cos(angle + (Math.PI / 2))) {
			return false;
		}
		return true;
	}

}
