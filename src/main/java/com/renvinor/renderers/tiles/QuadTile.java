/*
 * Node in a quadtree of map tiles: the root covers the map bounds shifted by an origin, and each
 * child takes one quarter of its parent's rectangle split at the center, with derived column, row,
 * zoom and id. Child links, priority, visibility and both counters are public fields set by
 * callers; quadrantOf names the child that would hold a position.
 */
package com.renvinor.renderers.tiles;

import com.renvinor.components.Bounds;
import com.renvinor.components.MapPos;
import com.renvinor.components.MapTile;
import com.renvinor.renderers.animation.TileTreeBuilder;

/**
 * Rectangular tile in tile tree.
 */
public class QuadTile extends MapTile 
{
	public QuadTile							topLeft, topRight;
	public QuadTile							bottomLeft, bottomRight;

	public final int						quadrant;

	public final double						centerX, centerY;
	public final double						left, right;
	public final double						top, bottom;
	public QuadTile							parent;
	public float							priority;
	public VisibilityTest					visibility;
	public int								updateCount;
	public int								stateValue;

	public final TileTreeBuilder			layer;

	/**
	 * Quadrants 1 and 2 are the right half and get the odd column: parent x 3 with quadrant 2
	 * gives 7.
	 */
	protected static int childX(final int x, final int quadrant) {
		return x * 2 + (((quadrant == 1) || (quadrant == 2)) ? 1 : 0);
	}

	/**
	 * Quadrants 2 and 3 span top to centerY and get the odd row.
	 */
	protected static int childY(final int y, final int quadrant) {
		return y * 2 + (((quadrant == 2) || (quadrant == 3)) ? 1 : 0);
	}

	public QuadTile(final TileTreeBuilder layer, final MapPos origin,
			final Bounds mapBounds, final int x, final int y, final int id) 
	{
		super(x, y, 0, id);
		this.layer = layer;
		quadrant = -1;
		parent = null;
		// With origin x 10 and bounds left 0, right 4, centerX is 12, left 10 and right 14.
		this.centerX = origin.x + (mapBounds.left + mapBounds.right) * 0.5;
		this.centerY = origin.y + (mapBounds.top + mapBounds.bottom) * 0.5;
		this.left = this.centerX - mapBounds.getWidth() * 0.5;
		this.right = this.centerX + mapBounds.getWidth() * 0.5;
		this.top = this.centerY - mapBounds.getHeight() * 0.5;
		this.bottom = this.centerY + mapBounds.getHeight() * 0.5;
		updateCount = 1;
		stateValue = 1;
	}

	public QuadTile(final TileTreeBuilder layer, final QuadTile parent, final int quadrant) 
	{
		// Child ids are parent id times four plus quadrant plus one, so the children of id 0 are 1
		// to 4, and quadrant 3 under id 2 is 12.
		super(childX(parent.x, quadrant), childY(parent.y, quadrant),
				parent.zoom + 1, parent.id * 4L + quadrant + 1);
		this.layer = layer;
		this.quadrant = quadrant;
		this.parent = parent;

		switch (quadrant) {
		case 0:
			left = parent.left;
			right = parent.centerX;
			top = parent.centerY;
			bottom = parent.bottom;
			break;
		case 1:
			left = parent.centerX;
			right = parent.right;
			top = parent.centerY;
			bottom = parent.bottom;
			break;
		case 2:
			left = parent.centerX;
			right = parent.right;
			top = parent.top;
			bottom = parent.centerY;
			break;
		default:
			left = parent.left;
			right = parent.centerX;
			top = parent.top;
			bottom = parent.centerY;
		}

		this.centerX = (left + right) * 0.5;
		this.centerY = (top + bottom) * 0.5;
		updateCount = 1;
		stateValue = 1;
	}

	public int quadrantOf(final MapPos position) 
	{
		// Points on a center line fall toward the larger coordinate: x equal to centerX goes
		// right, and y equal to centerY goes to quadrant 0 or 1.
		return position.x >= centerX ? (position.y < centerY ? 2 : 1)
				: (position.y < centerY ? 3 : 0);
	}

	@Override
	public boolean equals(final Object obj) 
	{
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final QuadTile other = (QuadTile) obj;
		if (!super.equals(obj)) {
			return false;
		}
		// The counters take part, so two tiles over the same area stop being equal once their
		// update count or state value differ.
		if (left == other.left && top == other.top && right == other.right && bottom == other.bottom && stateValue == other.stateValue && updateCount == other.updateCount) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() 
	{
		return (int) (Double.doubleToLongBits(left) 
				+ 2 * Double.doubleToLongBits(left)
				+ 3 * Double.doubleToLongBits(right) 
				+ 5 * Double.doubleToLongBits(bottom));
	}

}
