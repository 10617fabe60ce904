/*
 * Subdivides a unit square into nested quadrant cells, each holding its parent plus the lower
 * corner and edge length of its square; child builds one on demand, and equality compares position
 * and size only.
 */
package com.renvinor.renderers.tiles;

/**
 * Cell in virtual 1x1 grid to track map object locations in tile tree.
 */
public class GridCell
{
	public final GridCell	parent;
	public final float		x, y;
	public final float		size;

	/**
	 * Halves the parent size and shifts the corner by quadrant: 0 keeps it, 1 moves x, 2 moves
	 * both, and any other value moves y, so the root's child(2) sits at (0.5, 0.5) with size 0.5.
	 */
	private GridCell(final GridCell parent, final int quadrant) 
	{
		this.parent = parent;
		this.size = parent.size / 2;
		switch (quadrant) {
		case 0:
			this.x = parent.x;
			this.y = parent.y;
			break;
		case 1:
			this.x = parent.x + this.size;
			this.y = parent.y;
			break;
		case 2:
			this.x = parent.x + this.size;
			this.y = parent.y + this.size;
			break;
		default:
			this.x = parent.x;
			this.y = parent.y + this.size;
			break;
		}
	}

	public GridCell() 
	{
		this.parent = null;
		this.x = 0;
		this.y = 0;
		this.size = 1;
	}

	public GridCell child(final int quadrant) 
	{
		return new GridCell(this, quadrant);
	}

	@Override
	public boolean equals(final Object obj) 
	{
		if (obj == null) 
		{
			return false;
		}
		if (getClass() != obj.getClass()) 
		{
			return false;
		}
		final GridCell other = (GridCell) obj;
		if (x == other.x && y == other.y && size == other.size) 
		{
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() 
	{
		return Float.floatToIntBits(x) + 2 * Float.floatToIntBits(x) + 3 * Float.floatToIntBits(size);
	}

}
