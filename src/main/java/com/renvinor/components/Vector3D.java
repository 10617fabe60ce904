package com.renvinor.components;

/**
 * Internal class for representing 3D vector.
 * Holds immutable x, y, z coordinates as double values.
 *
 */
public class Vector3D {
	
	/**
	 * Instances are immutable, and every operation returns a new Vector3D.
	 */
	public final double x;
	
	public final double y;
	
	public final double z;
	
	/** Creates a new empty vector. */
	public Vector3D() {
		this(0, 0, 0);
	}
	
	/**
	 * Constructs a Vector3D based on x, y, z values
	 */
	public Vector3D(double x, double y, double z) {
		this.x = x;
		this.y = y; 
		this.z = z;
	}
	
	/**
	 * Construct a Vector3D from double array of length 3.
	 * @param vector3D double array of length 3
	 */
	public Vector3D(double[] vector3D) {
		// The array needs at least 3 elements. Fewer throw ArrayIndexOutOfBoundsException.
		this.x = vector3D[0];
		this.y = vector3D[1];
		this.z = vector3D[2];
	}
	
	/**
	 * Constructs a new Vector3D from a Vector3D.
	 * @param vector3D vector object
	 */
	public Vector3D(Vector3D vector3D) {
		this.x = vector3D.x;
		this.y = vector3D.y;
		this.z = vector3D.z;
	}
	
	/**
	 * Constructs a new Vector3D from a mutable vector3D
	 * @param vector3D mutable vector object
	 */
	public Vector3D(MutableVector3D vector3D) {
		this.x = vector3D.x;
		this.y = vector3D.y;
		this.z = vector3D.z;
	}
	
	/**
	 * Constructs a new Vector3D between 3D Points in parameters.
	 * 
	 * @param from start point of the vector
	 * @param to end point of the vector
	 */
	public Vector3D(Point3D from, Point3D to) {
		// This is the displacement from "from" to "to". For example, (1,1,1) to (4,5,1) gives
		// (3,4,0), length 5.
		this.x = to.x - from.x;
		this.y = to.y - from.y; 
		this.z = to.z - from.z;
	}

	/**
	 * Vector3D crossproduct.
	 * @param a first vector.
	 * @param b second vector.
	 * @return crossproduct vector.
	 */
	public static Vector3D crossProduct(Vector3D a, Vector3D b) {
		return new Vector3D(a.y * b.z - a.z * b.y,
						  a.z * b.x - a.x * b.z,
						  a.x * b.y - a.y * b.x);
	}
	
	/**
	 * Vector3D dot product.
	 * @param a first vector.
	 * @param b second vector.
	 * @return dot product value.
	 */
	public static double dotProduct(Vector3D a, Vector3D b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}


	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		// Equality needs an exact class match, and the coordinates are compared as doubles with no
		// tolerance.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final Vector3D vector3D = (Vector3D) obj;
		if (this.x != vector3D.x || this.y != vector3D.y || this.z != vector3D.z) {
			return false;
		}

		return true;
	}


	/**
	 * Returns distance to point passed as parameter.
	 *
	 * @param point other point.
	 * @return distance between this vector3D and other point.
	 */
	public double getDistanceFromPoint(Point3D point) {
		// This vector is treated as a point position.
		final double odx = point.x - this.x;
		final double ody = point.y - this.y;
		final double odz = point.z - this.z;
		return Math.sqrt(odx * odx + ody * ody + odz * odz);
	}


	/**
	 * Returns length of vector3D.
	 *
	 * @return length of vector3D.
	 */
	public double getLength() {
		return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
	}


	/**
	 * @return normalized vector3D.
	 */
	public Vector3D getNormalized() {
		// A zero-length vector gives NaN components.
		final double length = getLength();
		return new Vector3D(this.x / length, this.y / length, this.z / length);
	}


	@Override
	public int hashCode() {
		return new Vector3D(x + 0.0, y + 0.0, z + 0.0).toString().hashCode();
	}

	public double[] toArray() {
		return new double[]{ x, y, z };
	}

	@Override
	public String toString() {
		return "Vector3D [x=" + x + ", y=" + y + ", z=" + z + "]";
	}


	
}
