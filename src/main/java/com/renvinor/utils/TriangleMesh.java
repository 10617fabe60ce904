/*
 * Packs triangle mesh data into flat arrays: a Builder preallocates the arrays from the given
 * counts, each add call writes one tuple at a running index, and build hands those same arrays to
 * a TriangleMesh whose getters return them as they are, without copying.
 */
package com.renvinor.utils;

public class TriangleMesh {
	public static class Builder {
		private double[] vertices;
		private float[] normals;
		private float[] texCoords;
		private short[] triangleIndices;
		
		int vertexIndex;
		int texCoordIndex;
		int normalIndex;
		int triangleIndex;
		
		
		/**
		 * Sizes are fixed here, with three slots per vertex, normal and triangle and two per
		 * texture coordinate, so Builder(4, 4, 4, 2) gives 12 doubles, 12 normal floats, 8 texture
		 * floats and 6 shorts; adding more tuples than counted throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public Builder(int vertexCount, int normalCount, int texCoordCount, int triangleCount) {
			vertices = new double[vertexCount * 3];
			normals = new float[normalCount * 3];
			texCoords = new float[texCoordCount * 2];
			triangleIndices = new short[triangleCount * 3];
		}
		
		
		/**
		 * Components are narrowed to float, while vertices keep double precision.
		 */
		public void addNormal(double normalX, double normalY, double normalZ) {
			normals[normalIndex++] = (float)normalX;
			normals[normalIndex++] = (float)normalY;
			normals[normalIndex++] = (float)normalZ;
		}
		
		public void addTexCoord(float texCoordX, float texCoordY) {
			texCoords[texCoordIndex++] = texCoordX;
			texCoords[texCoordIndex++] = texCoordY;
		}
		
		/**
		 * Indices are narrowed to short, so only values from -32768 to 32767 are stored unchanged;
		 * 40000 would be stored as -25536.
		 */
		public void addTriangle(int i0, int i1, int i2) {
			triangleIndices[triangleIndex++] = (short)i0;
			triangleIndices[triangleIndex++] = (short)i1;
			triangleIndices[triangleIndex++] = (short)i2;
		}
		
		public void addVertex(double x, double y, double z) {
			vertices[vertexIndex++] = x;
			vertices[vertexIndex++] = y;
			vertices[vertexIndex++] = z;
		}
		
		/**
		 * The arrays are passed as allocated, not trimmed to what was added, so any slots never
		 * filled stay zero.
		 */
		public TriangleMesh build() {
			return new TriangleMesh(vertices, texCoords, normals, triangleIndices);
		}
	}
	
	
	public static Builder builder(int vertexCount, int normalCount, int texCoordCount, int triangleCount) {
		return new Builder(vertexCount, normalCount, texCoordCount, triangleCount);
	}

	private final double[] vertices;
	private final float[] texCoords;
	private final float[] normals;
	private final short[] triangleIndices;

	public TriangleMesh(double[] vertices, float[] texCoords, float[] normals, short[] triangleIndices) {
		this.vertices = vertices;
		this.texCoords = texCoords;
		this.normals = normals;
		this.triangleIndices = triangleIndices;
	}
	
	public float[] getNormals() { return this.normals; }
	public float[] getTexCoords() { return this.texCoords; }
	public short[] getTriangleIndices() { return this.triangleIndices; }
	public double[] getVertices() { return this.vertices; }
}
