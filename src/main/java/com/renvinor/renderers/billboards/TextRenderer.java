/*
 * Declares the two hooks a label layer renderer adds to LayerRenderer: per-frame preparation with
 * the camera and picking buffer, and a lookup of an element's 3D position.
 */
package com.renvinor.renderers.billboards;

import com.renvinor.components.CameraState;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderers.tiles.PickingBuffer;

import javax.microedition.khronos.opengles.GL10;

public interface TextRenderer extends LayerRenderer {
    void prepareFrame(GL10 gl, CameraState cameraPos, PickingBuffer pickingBuffer);

    Point3D getElementPosition(VectorElement elem, CameraState cameraPos, Point3D position);
}
