package com.renvinor.components;

/**
 * Internal class for 2D and 3D vector storage and operations
 *
 */
public class Vector {
	
	/**
	 * Instances are immutable, and every operation returns a new Vector.
	 */
	public final double x;
	
	public final double y;
	
	public final double z;
	
	/** Creates a new empty vector. */
	public Vector() {
		this(0, 0, 0);
	}
	
	/**
	 * Constructs a 2D vector based on x, y values.
	 * @param x
	 * @param y
	 */
	public Vector(double x, double y) {
		this(x, y, 0);
	}
	
	/**
	 * Constructs a 3D vector based on x, y, z values
	 */
	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y; 
		this.z = z;
	}
	
	/**
	 * Construct a 3D Vector from double array of length 3.
	 * @param vector double array of length 3
	 */
	public Vector(double[] vector) {
		// The array needs at least 3 elements. Extra elements are ignored, and fewer throw
		// ArrayIndexOutOfBoundsException.
		this.x = vector[0];
		this.y = vector[1];
		this.z = vector[2];
	}
	
	/**
	 * Constructs a new Vector from a Vector.
	 * @param vector vector object
	 */
	public Vector(Vector vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
	}
	
	/**
	 * Constructs a new Vector from a mutable vector
	 * @param vector mutable vector object
	 */
	public Vector(MutableVector vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
	}


	/**
	 * Vector crossproduct.
	 * @param a first vector.
	 * @param b second vector.
	 * @return crossproduct vector.
	 */
	public static Vector crossProduct(Vector a, Vector b) {
		// For example, (1,0,0) × (0,1,0) = (0,0,1).
		return new Vector(a.y * b.z - a.z * b.y,
						  a.z * b.x - a.x * b.z,
						  a.x * b.y - a.y * b.x);
	}

	/**
	 * Vector dot product.
	 * @param a first vector.
	 * @param b second vector.
	 * @return dot product value.
	 */
	public static double dotProduct(Vector a, Vector b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}


	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		// getClass is used rather than instanceof, so a subclass instance never equals a plain
		// Vector.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final Vector vector = (Vector) obj;
		// This is an exact double comparison with no tolerance.
		if (this.x != vector.x || this.y != vector.y || this.z != vector.z) {
			return false;
		}

		return true;
	}


	/**
	 * Returns distance from line going through vector points passed as parameters.
	 *
	 * @param firstLine first vector passed to the line.
	 * @param secondLine second vector passed to the line.
	 * @return distance between this vector and the line.
	 */
	public double getDistanceFromLine2D(Vector firstLine, Vector secondLine) {
		// The result is twice the triangle area divided by the base length. For example, line
		// (0,0)-(2,0) and point (1,3) give |1·0 + 3·(0−2)| / 2 = 3. If both line points coincide,
		// lineLength is 0 and the result is NaN or infinite.
		final double lineLength = firstLine.getDistanceFromPoint2D(secondLine);
		return Math.abs( (this.x - firstLine.x) * (secondLine.y - firstLine.y)
				+ (this.y - firstLine.y) * (firstLine.x - secondLine.x)
				) / lineLength;
	}


	/**
	 * Returns distance to point passed as parameter.
	 *
	 * @param point other point.
	 * @return distance between this vector and other point.
	 */
	public double getDistanceFromPoint2D(Vector point) {
		final double odx = point.x - this.x;
		final double ody = point.y - this.y;
		return Math.sqrt(odx * odx + ody * ody);
	}


	/**
	 * Returns distance to point passed as parameter.
	 *
	 * @param point other point.
	 * @return distance between this vector and other point.
	 */
	public double getDistanceFromPoint3D(Vector point) {
		final double odx = point.x - this.x;
		final double ody = point.y - this.y;
		final double odz = point.z - this.z;
		return Math.sqrt(odx * odx + ody * ody + odz * odz);
	}


	/**
	 * Returns length of vector.
	 *
	 * @return length of vector.
	 */
	public double getLength2D() {
		// z is ignored.
		return Math.sqrt(this.x * this.x + this.y * this.y);
	}


	/**
	 * Returns length of vector.
	 *
	 * @return length of vector.
	 */
	public double getLength3D() {
		return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
	}


	/**
	 * @return normalized vector.
	 */
	public Vector getNormalized2D() {
		// A zero-length vector gives NaN components. The result's z is always 0.
		final double length = getLength2D();
		return new Vector(this.x / length, this.y / length);
	}


	/**
	 * @return normalized vector.
	 */
	public Vector getNormalized3D() {
		final double length = getLength3D();
		return new Vector(this.x / length, this.y / length, this.z / length);
	}


	/**
	 * Returns point between this point and other.
	 *
	 * @param other other point to interpolate to.
	 * @param position position between these 2 points, beetween 0 (this) and 1 (other).
	 * @return point between this and other point.
	 */
	public Vector getPointBetween2D(Vector other, float position) {
		// position is not clamped, so values outside 0..1 extrapolate along the line. The result's
		// z is 0.
		return new Vector(this.x + (other.x - this.x) * position,
				this.y + (other.y - this.y) * position);
	}


	/**
	 * Returns point between this point and other.
	 *
	 * @param other other point to interpolate to.
	 * @param position position between these 2 points, beetween 0 (this) and 1 (other).
	 * @return point between this and other point.
	 */
	public Vector getPointBetween3D(Vector other, float position) {
		return new Vector(this.x + (other.x - this.x) * position,
						  this.y + (other.y - this.y) * position,
						  this.z + (other.z - this.z) * position);
	}

	/**
	 * Retuns a new vector subtracted by a vector specified in parameters.
	 *
	 * @param other    vector to subtract
	 * @return resulting vector
	 */
	public Vector getSubtracted2D(Vector other) {
		return new Vector(this.x - other.x, 
						  this.y - other.y);
	}
	
	
	/**
	 * Retuns a new vector subtracted by a vector specified in parameters.
	 * 
	 * @param other    vector to subtract
	 * @return resulting vector
	 */
	public Vector getSubtracted3D(Vector other) {
		return new Vector(this.x - other.x, 
						  this.y - other.y,
						  this.z - other.z);
	}


	@Override
	public int hashCode() {
		// The hash is computed from the toString text of a copy with negative zeros made positive,
		// so each call allocates a string.
		return new Vector(x + 0.0, y + 0.0, z + 0.0).toString().hashCode();
	}

	public double[] toArray() {
		return new double[]{ x, y, z };
	}

	@Override
	public String toString() {
		return "Vector [x=" + x + ", y=" + y + ", z=" + z + "]";
	}
	
}
