package com.renvinor.renderers.billboards;

import com.renvinor.components.CameraState;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.BillBoard;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.BillBoardStyle;
import com.renvinor.utils.Matrix;

/**
 * Common base class for billboard renderers.
 * 
 */
public abstract class BillBoardRenderer implements TextRenderer {
	/**
	 * Shared scratch matrices. Every method that uses them must be static synchronized so that
	 * calls don't overwrite each other.
	 */
	private static final double[] matrix = new double[16];
	private static final double[] rotationMatrix = new double[16];
	private static final double[] tmpMatrix = new double[16];

	/**
	 * 
	 * Takes position, flip state rotation and all aspects into account to compute internal matrix for billboard.
	 * 
	 * @param billboard
	 *            billboard describing element (marker, billboard, etc)
	 * @param style
	 *            style for billboard
	 * @param cameraState
	 *            camera state
	 * @param drawLabel
	 *            if true, billboard is turned by 180 degrees and its texture is flipped
	 * @param mat
	 *            output matrix
	 * @return true, if front side faces the camera
	 */
	public synchronized static boolean computeBillBoard(final BillBoard billboard, final BillBoardStyle style, final CameraState cameraState, final boolean drawLabel, final float[] mat) {
		return computeBillBoardMatrix(billboard, style, cameraState, billboard.getInternalState().pos, billboard.getInternalState().localFrameMatrix,
				billboard.getInternalState().rotationDeg + (drawLabel ? 180 : 0), drawLabel, mat);
	}

	/**
	 * rotation is in degrees. The result is the billboard matrix already multiplied by the
	 * modelview, so callers must draw with an identity GL modelview.
	 */
	public synchronized static boolean computeBillBoardMatrix(final BillBoard billboard, final BillBoardStyle style, final CameraState cameraState, final Point3D pos, final double[] localFrame, final float rotation, final boolean flipTexture, final float[] mat) {
		float width = billboard.getInternalState().getTextureWidth();
		float height = billboard.getInternalState().getTextureHeight();

		// Map-unit size is texture size divided by zoomPow2. For example, a width of 64 at
		// zoomPow2 32 gives 2 units.
		matrix[0] = width / cameraState.zoomPow2;
		matrix[1] = 0;
		matrix[2] = 0;
		matrix[3] = 0;

		matrix[4] = 0;
		matrix[5] = height/ cameraState.zoomPow2;
		matrix[6] = 0;
		matrix[7] = 0;

		matrix[8] = 0;
		matrix[9] = 0;
		matrix[10] = 1;
		matrix[11] = 0;
		
		// anchor and 2D offset, scaled by zoom
		matrix[12] = (style.anchorX * width * 0.5f + style.offset2DX) / cameraState.zoomPow2; 
		// Anchors are in half-sizes: anchor 1 moves by half the texture. A flipped texture mirrors
		// the vertical anchor so the label keeps its side.
		matrix[13] = ((flipTexture ? -style.anchorY : style.anchorY) * height * 0.5f + style.offset2DY) / cameraState.zoomPow2;
		
		matrix[14] = 0;
		matrix[15] = 1;

		Point3D cameraPos = cameraState.cameraPos;

		float rot = -rotation;
		switch (style.orientation) 
		{
			case 0:
				// face the camera
				if (rot != 0) {
					Matrix.setRotationM(rotationMatrix, 0, 0, 1, rot);
					Matrix.multiplyMM(tmpMatrix, 0, rotationMatrix, 0, matrix, 0);
					Matrix.copyM(matrix, 0, tmpMatrix, 0);
				}
				// The inverse view rotation turns the quad, including its anchor offset, into the
				// camera plane.
				Matrix.multiplyMM(tmpMatrix, 0, cameraState.invViewMatrix, 0, matrix, 0);
				Matrix.copyM(matrix, 0, tmpMatrix, 0);
				break;
			case 2:
				// rotate in the local frame
				Matrix.setRotationM(rotationMatrix, 0, 0, 1, rot);
				Matrix.multiplyMM(tmpMatrix, 0, rotationMatrix, 0, matrix, 0);
				// Applies the rotation first and the local frame second. Both therefore also turn
				// the anchor offset.
				Matrix.multiplyMM(matrix, 0, localFrame, 0, tmpMatrix, 0); 
				break;
			case 1:
				// turn around the local z axis towards the camera's up vector
				float angleDeg = 90f - (float) Math.atan2(localFrame[4]*cameraState.upVector.x+localFrame[5]*cameraState.upVector.y+localFrame[6]*cameraState.upVector.z, localFrame[0]*cameraState.upVector.x+localFrame[1]*cameraState.upVector.y+localFrame[2]*cameraState.upVector.z) * (float) (180/Math.PI);
				// localFrame[0..2] and [4..6] are the local x and y axes, and [8..10] is the
				// normal. Rotating by 90 degrees minus the up vector's angle in that plane turns
				// local y toward the camera's up.
				Matrix.setRotationM(rotationMatrix, localFrame[8], localFrame[9], localFrame[10], angleDeg + rot);

				Matrix.multiplyMM(tmpMatrix, 0, localFrame, 0, matrix, 0);
				Matrix.multiplyMM(matrix, 0, rotationMatrix, 0, tmpMatrix, 0);
				break;
		}

		// Translate to final position
		matrix[12] += pos.x + style.offset3DZ * localFrame[8];
		matrix[13] += pos.y + style.offset3DZ * localFrame[9];
		matrix[14] += pos.z + style.offset3DZ * localFrame[10];

		Matrix.multiplyMM(tmpMatrix, 0, cameraState.modelviewMatrix, 0, matrix, 0);
		Matrix.doubleToFloatM(mat, 0, tmpMatrix, 0);
		// Clearing the eye-space z of the quad's x and y axes keeps camera-facing billboards at
		// one depth across their surface.
		if (style.orientation == 0) {
			mat[6] = 0;
			mat[2] = 0;
		}
		
		// test if we draw the backside or front side
		double side = localFrame[8] * (pos.x - cameraPos.x) + localFrame[9] * (pos.y - cameraPos.y) + localFrame[10] * (pos.z - cameraPos.z);		
		// side is the normal dotted with the camera-to-position vector. It is negative when the
		// camera is on the side the normal points to.
		return side < 0; // backside is when side > 0
	}

	protected final RenderProjection projection;

	protected BillBoardRenderer(RenderProjection projection) {
		this.projection = projection;
	}

}
