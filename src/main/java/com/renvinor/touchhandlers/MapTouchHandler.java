/*
 * Turns Android touch events into map camera moves. A gesture-mode state machine in onTouchEvent
 * sends each event to one of three places: a click-detecting helper when idle, one-finger panning,
 * or the two-finger handlers that tilt, rotate, zoom, or do all three together. Each camera step
 * reads the camera position, focus point and up vector under the renderer's general lock. It then
 * builds 4x4 world-space transforms from points re-projected under the fingers and writes the
 * result back with setLookAtParams. The pivot fields hold the world points under the fingers from
 * the previous step, so each move applies only the change since then, and every handler refreshes
 * them afterwards. A two-finger gesture starts undecided, and updateGestureMode gathers finger
 * movement until it commits to one kind; lifting a finger drops back to panning anchored at the
 * finger that remains.
 */
package com.renvinor.touchhandlers;

import android.view.MotionEvent;

import com.renvinor.components.Components;
import com.renvinor.components.Constraints;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutableVector;
import com.renvinor.components.Options;
import com.renvinor.components.Point3D;
import com.renvinor.components.Range;
import com.renvinor.components.Vector;
import com.renvinor.components.Vector3D;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.renderers.strategy.RenderStrategy;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.touchhandlers.click.ClickThread;
import com.renvinor.utils.GeomUtils;
import com.renvinor.utils.Matrix;
import com.renvinor.utils.Utils;

public class MapTouchHandler implements TouchHandler {
    private final MapRenderer mapRenderer;

    /**
     * Taken from the renderer in the constructor and again in reset(); the projection is always
     * fetched from this surface, so the two are refreshed together.
     */
    private RenderStrategy renderSurface;
    private RenderProjection renderProjection;

    private Constraints constraints;
    private Options options;

    /**
     * World point under the midpoint of the two fingers, captured when the gesture commits to
     * rotating or zooming and then left fixed as the centre for the rest of that gesture.
     */
    private Point3D midPivot;
    /**
     * World point under the first finger as of the last processed event; panning and the combined
     * gesture move the camera so the finger's current ground point lands back on it. secondPivot
     * does the same for the second finger.
     */
    private Point3D firstPivot;
    private Point3D secondPivot;

    /**
     * Screen positions of both fingers from the previous event while the gesture is undecided or
     * tilting; tiltCamera reads firstPointer.y as its baseline.
     */
    private MutableMapPos firstPointer = new MutableMapPos();
    private MutableMapPos secondPointer = new MutableMapPos();

    /**
     * Screen vector from first to second finger at the last rotate or zoom step, compared with the
     * current one to decide whether to switch between those two modes.
     */
    private MutableVector pointerVector = new MutableVector();
    /**
     * Accumulated since two fingers came down: x and y hold net screen displacement, z holds total
     * path length in pixels.
     */
    private MutableVector firstMovement = new MutableVector();
    private MutableVector secondMovement = new MutableVector();

    /**
     * Values 0 to 6 match the case labels in onTouchEvent; 6 is idle, where taps go to
     * gestureHandler.
     */
    private int gestureMode = 6;
    /**
     * Set when the first finger goes down and cleared when a second one lands, so kinetic panning
     * starts on release only after a plain one-finger drag.
     */
    private boolean kineticPending = false;
    public ClickThread gestureHandler;

    // Math utility functions
    private float computeZoomFactor(double oldVecX, double oldVecY, double newVecX, double newVecY) {
        // Ratio of turning to stretching between two screen vectors. orthoSize is the sine of the
        // angle between them, and relSize is the new vector's projection onto the old divided by
        // the old length, so the denominator is the relative stretch or shrink. Large results mean
        // turning dominates; small ones mean pinching. Example: old (100,0) and new (105,10) give
        // relSize 1.05, denominator 0.05, orthoSize about 0.095, result about 1.9. A zero vector
        // returns 1.
        if ((oldVecX == 0 && oldVecY == 0) || (newVecX == 0 && newVecY == 0)) {
            return 1.0f;
        }

        double dotProd = Math.abs(oldVecX * newVecX + oldVecY * newVecY);
        double oldLen2 = oldVecX * oldVecX + oldVecY * oldVecY;
        double relSize = dotProd / oldLen2;
        double orthoSize = Math.abs(oldVecX * newVecY - oldVecY * newVecX) / Math.sqrt(oldLen2) / Math.sqrt(newVecX * newVecX + newVecY * newVecY);
        // With relSize exactly 1 the denominator is 0, giving infinity for any turn and NaN for
        // identical vectors; a 90-degree turn makes relSize 0 and the result 0. Callers test with
        // < or >, which is false for NaN.
        return (float) (orthoSize / Math.max(1.0 / relSize - 1.0, relSize - 1.0));
    }

    private static float getPointerX(MotionEvent event, int pointerIndex) {
        // Clamps the index to the last pointer, so index 1 on a one-pointer event reads pointer 0
        // instead of failing.
        return event.getX(Math.min(pointerIndex, event.getPointerCount() - 1));
    }

    private static float getPointerY(MotionEvent event, int pointerIndex) {
        return event.getY(Math.min(pointerIndex, event.getPointerCount() - 1));
    }

    private Point3D screenToWorld(double x, double y, float z) {
        // Callers treat a null result as no world point under that screen position.
        return mapRenderer.screenToWorld(x, y, false);
    }

    private double[] computeMoveMatrix(Point3D pivot, Point3D newPivot, double scaleFactor) {
        // Callers pass 1.0 for a plain drag and 1.0 - scaleFactor when shifting the focus during a
        // zoom.
        return renderProjection.getTranslateMatrix(pivot, newPivot, scaleFactor);
    }

    private double[] computeRotationMatrix(Point3D pivot, float angle) {
        // Rotates about the projection's normal through the surface's rotation centre. It
        // translates the centre to the origin, rotates, then adds the centre back into the
        // translation entries, which equals T(c)·R·T(-c) for this affine matrix. The angle is in
        // degrees, since callers convert from radians.
        Point3D localOrigin = renderSurface.getRotationCenter(pivot);
        double[] mat = new double[16];
        Matrix.setTranslateM(mat, -localOrigin.x, -localOrigin.y, -localOrigin.z);
        Vector3D zAxis = renderProjection.getNormal(pivot);
        double[] rot = new double[16];
        Matrix.setRotationM(rot, zAxis.x, zAxis.y, zAxis.z, angle);
        double[] tmp = new double[16];
        Matrix.multiplyMM(tmp, 0, rot, 0, mat, 0);
        tmp[12] += localOrigin.x;
        tmp[13] += localOrigin.y;
        tmp[14] += localOrigin.z;
        return tmp;
    }

    private double[] computeAxisRotationMatrix(Point3D pivot, Vector3D axis, float angle) {
        double length = axis.getLength();
        // A zero-length axis cannot be normalised, so the identity comes back and the camera stays
        // put; tiltCamera gets this when the view direction is parallel to the up vector.
        if (length == 0.0) {
            double[] identity = new double[16];
            Matrix.setIdentityM(identity, 0);
            return identity;
        }
        double[] mat = new double[16];
        Matrix.setTranslateM(mat, -pivot.x, -pivot.y, -pivot.z);
        double[] rot = new double[16];
        Matrix.setRotationM(rot, axis.x / length, axis.y / length, axis.z / length, angle);
        double[] tmp = new double[16];
        Matrix.multiplyMM(tmp, 0, rot, 0, mat, 0);
        tmp[12] += pivot.x;
        tmp[13] += pivot.y;
        tmp[14] += pivot.z;
        return tmp;
    }

    // Camera operations
    private void rotateAndZoom(float screenX1, float screenY1, float screenX2, float screenY2) {
        Point3D cameraPos, focusPoint, newCameraPos;
        Vector3D upVector;
        double[] matrix;
        float aspectRatio;

        // The three camera values are read together under the renderer lock, which is released
        // before the transform math.
        mapRenderer.setGeneralLock(true);
        try {
            cameraPos = mapRenderer.getCameraPos();
            focusPoint = mapRenderer.getFocusPoint();
            upVector = mapRenderer.getUpVector();
            aspectRatio = mapRenderer.getBestZoom0Distance();
        } finally {
            mapRenderer.setGeneralLock(false);
        }

        Point3D worldPoint1 = screenToWorld(screenX1, screenY1, 0.45f);
        Point3D worldPoint2 = screenToWorld(screenX2, screenY2, 0.45f);
        // Nothing moves unless both fingers and both previous pivots project onto the world; the
        // pivots are still refreshed at the end, so a failed projection only skips this step.
        if (worldPoint1 != null && worldPoint2 != null && firstPivot != null && secondPivot != null) {
            // Step one, pan: the ground point now under the first finger is carried back to
            // firstPivot.
            matrix = computeMoveMatrix(worldPoint1, firstPivot, 1.0);
            focusPoint = GeomUtils.transform(focusPoint, matrix);
            newCameraPos = GeomUtils.transform(cameraPos, matrix);
            upVector = GeomUtils.transform(upVector, matrix);
            if (constraints.isRotatable()) {
                Vector3D currentVec = new Vector3D(worldPoint1, worldPoint2);
                // Step two, rotate about firstPivot by the angle between the previous and current
                // finger-to-finger world vectors. The sign comes from their cross product checked
                // against the local z axis mapped through the projection's frame at firstPivot.
                Vector3D previousVec = new Vector3D(firstPivot, secondPivot);
                double norm = currentVec.getLength() * previousVec.getLength();
                if (norm > 0.0) {
                    Vector3D u = GeomUtils.transform(new Vector3D(0.0, 0.0, 1.0), renderProjection.getLocalFrameMatrix(firstPivot));
                    Vector3D cp = Vector3D.crossProduct(currentVec, previousVec);
                    double cosTheta = (currentVec.x * previousVec.x + currentVec.y * previousVec.y + currentVec.z * previousVec.z) / norm;
                    // Rounding can push the cosine slightly outside [-1, 1], where acos returns
                    // NaN.
                    cosTheta = Utils.toRange(cosTheta, -1.0, 1.0);
                    // signum of zero gives orient 0, so collinear vectors produce no rotation.
                    double orient = -Math.signum(Vector3D.dotProduct(u, cp));
                    double angle = Math.acos(cosTheta);
                    float angleDeg = (float) (angle * orient) * 57.29578f;
                    matrix = computeRotationMatrix(firstPivot, angleDeg);
                    focusPoint = GeomUtils.transform(focusPoint, matrix);
                    newCameraPos = GeomUtils.transform(newCameraPos, matrix);
                    upVector = GeomUtils.transform(upVector, matrix);
                }
            }

            double currentDist = renderProjection.getDistance(worldPoint1, worldPoint2);
            double prevDist = renderProjection.getDistance(firstPivot, secondPivot);
            double lookAtDist = new Vector(newCameraPos.x - focusPoint.x, newCameraPos.y - focusPoint.y, newCameraPos.z - focusPoint.z).getLength3D();
            if (lookAtDist > 0.0 && currentDist > 0.0 && prevDist > 0.0) {
                // Step three, zoom: fingers spreading to twice their distance give scaleFactor
                // 0.5, halving the camera-to-focus distance, which stays clamped between
                // bestZoom0Distance/2^max and bestZoom0Distance/2^min. Example: 1000, range 0 to
                // 10, lookAtDist 600, fingers pinching from 100 to 50 give 2, but 1200 exceeds
                // 1000, so scaleFactor becomes 1000/600.
                double scaleFactor = prevDist / currentDist;
                Range zoomRange = constraints.getZoomRange();
                float maxDistance = aspectRatio / (float) Math.pow(2.0, zoomRange.min);
                if (lookAtDist * scaleFactor > maxDistance) {
                    scaleFactor = maxDistance / lookAtDist;
                } else {
                    float minDistance = aspectRatio / (float) Math.pow(2.0, zoomRange.max);
                    if (lookAtDist * scaleFactor < minDistance) {
                        scaleFactor = minDistance / lookAtDist;
                    }
                }
                // Shifts the scene by the projection's translate between focus and firstPivot for
                // 1 - scaleFactor, then places the camera at scaleFactor times its old offset from
                // the new focus, keeping the view direction.
                matrix = computeMoveMatrix(focusPoint, firstPivot, 1.0 - scaleFactor);
                focusPoint = GeomUtils.transform(focusPoint, matrix);
                newCameraPos = GeomUtils.transform(newCameraPos, matrix);
                upVector = GeomUtils.transform(upVector, matrix);
                newCameraPos = new Point3D(focusPoint.x + (newCameraPos.x - focusPoint.x) * scaleFactor, focusPoint.y + (newCameraPos.y - focusPoint.y) * scaleFactor, focusPoint.z + (newCameraPos.z - focusPoint.z) * scaleFactor);
            }
            mapRenderer.setLookAtParams(newCameraPos.x, newCameraPos.y, newCameraPos.z, focusPoint.x, focusPoint.y, focusPoint.z, upVector.x, upVector.y, upVector.z, true, true, true);
        }

        // Re-projected after the update so the next move measures change from here.
        firstPivot = screenToWorld(screenX1, screenY1, 0.45f);
        secondPivot = screenToWorld(screenX2, screenY2, 0.45f);
    }

    private void rotateCamera(float screenX1, float screenY1, float screenX2, float screenY2) {
        double deltaX, deltaY, angle;
        Point3D cameraPos, focusPoint, newCameraPos;
        Vector3D upVector;
        double[] matrix;
        MutableVector diffVector;

        // Check for zoom gesture.
        deltaX = pointerVector.x;
        deltaY = pointerVector.y;
        // diffVector is the same object as pointerVector, so the setCoords at the end updates the
        // shared field.
        diffVector = pointerVector;
        // Below 0.25 pinching dominates, so the gesture switches to zoom for this and later moves.
        // zoomCamera then gets the same inputs, whose value cannot also exceed 3, so control does
        // not bounce back.
        angle = computeZoomFactor(deltaX, deltaY, screenX2 - screenX1, screenY2 - screenY1);
        if (angle < 0.25f) {
            gestureMode = 4;
            zoomCamera(screenX1, screenY1, screenX2, screenY2);
            return;
        }

        mapRenderer.setGeneralLock(true);
        try {
            cameraPos = mapRenderer.getCameraPos();
            focusPoint = mapRenderer.getFocusPoint();
            upVector = mapRenderer.getUpVector();
        } finally {
            mapRenderer.setGeneralLock(false);
        }

        Point3D worldPoint1 = screenToWorld(screenX1, screenY1, 0.45f);
        Point3D worldPoint2 = screenToWorld(screenX2, screenY2, 0.45f);
        // Rotation only, about midPivot; no pan or zoom, and nothing happens when constraints
        // forbid rotation.
        if (worldPoint1 != null && worldPoint2 != null && firstPivot != null && secondPivot != null && midPivot != null && constraints.isRotatable()) {
            Vector3D currentVec = new Vector3D(worldPoint1, worldPoint2);
            Vector3D previousVec = new Vector3D(firstPivot, secondPivot);
            double norm = currentVec.getLength() * previousVec.getLength();
            if (norm > 0.0) {
                // Same signed-angle computation as in rotateAndZoom, but the reference axis is
                // taken at midPivot.
                Vector3D u = GeomUtils.transform(new Vector3D(0.0, 0.0, 1.0), renderProjection.getLocalFrameMatrix(midPivot));
                Vector3D cp = Vector3D.crossProduct(currentVec, previousVec);
                double cosTheta = (currentVec.x * previousVec.x + currentVec.y * previousVec.y + currentVec.z * previousVec.z) / norm;
                cosTheta = Utils.toRange(cosTheta, -1.0, 1.0);
                double orient = -Math.signum(Vector3D.dotProduct(u, cp));
                angle = Math.acos(cosTheta);
                float angleDeg = (float) (angle * orient) * 57.29578f;
                matrix = computeRotationMatrix(midPivot, angleDeg);
                newCameraPos = GeomUtils.transform(cameraPos, matrix);
                focusPoint = GeomUtils.transform(focusPoint, matrix);
                upVector = GeomUtils.transform(upVector, matrix);
                mapRenderer.setLookAtParams(newCameraPos.x, newCameraPos.y, newCameraPos.z, focusPoint.x, focusPoint.y, focusPoint.z, upVector.x, upVector.y, upVector.z, true, false, false);
            }
        }

        firstPivot = screenToWorld(screenX1, screenY1, 0.45f);
        secondPivot = screenToWorld(screenX2, screenY2, 0.45f);
        diffVector.setCoords(screenX2 - screenX1, screenY2 - screenY1);
    }

    private void zoomCamera(float screenX1, float screenY1, float screenX2, float screenY2) {
        float aspectRatio;
        double deltaZ;
        Point3D cameraPos, focusPoint, newCameraPos;
        Vector3D upVector;
        double[] matrix;
        double scaleFactor;
        MutableVector diffVector;
        double deltaX, deltaY;

        // Check for rotate gesture.
        deltaX = pointerVector.x;
        deltaY = pointerVector.y;
        diffVector = pointerVector;
        scaleFactor = computeZoomFactor(deltaX, deltaY, screenX2 - screenX1, screenY2 - screenY1);
        // Switches to rotating once turning exceeds three times the relative stretch; between 0.25
        // and 3 neither handler switches, so the current mode holds.
        if (scaleFactor > 3.0f) {
            gestureMode = 3;
            rotateCamera(screenX1, screenY1, screenX2, screenY2);
            return;
        }

        mapRenderer.setGeneralLock(true);
        try {
            cameraPos = mapRenderer.getCameraPos();
            focusPoint = mapRenderer.getFocusPoint();
            upVector = mapRenderer.getUpVector();
            aspectRatio = mapRenderer.getBestZoom0Distance();
        } finally {
            mapRenderer.setGeneralLock(false);
        }

        Point3D worldPoint1 = screenToWorld(screenX1, screenY1, 0.45f);
        Point3D worldPoint2 = screenToWorld(screenX2, screenY2, 0.45f);
        if (worldPoint1 != null && worldPoint2 != null && firstPivot != null && secondPivot != null && midPivot != null) {
            double currentDist = renderProjection.getDistance(worldPoint1, worldPoint2);
            double prevDist = renderProjection.getDistance(firstPivot, secondPivot);
            deltaZ = new Vector(cameraPos.x - focusPoint.x, cameraPos.y - focusPoint.y, cameraPos.z - focusPoint.z).getLength3D();
            // Same clamped scale as in rotateAndZoom, centred on midPivot, with no pan or
            // rotation; the camera moves only when all three distances are positive.
            if (deltaZ > 0.0 && currentDist > 0.0 && prevDist > 0.0) {
                scaleFactor = prevDist / currentDist;
                Range zoomRange = constraints.getZoomRange();
                float maxDistance = aspectRatio / (float) Math.pow(2.0, zoomRange.min);
                if (deltaZ * scaleFactor > maxDistance) {
                    scaleFactor = maxDistance / deltaZ;
                } else {
                    float minDistance = aspectRatio / (float) Math.pow(2.0, zoomRange.max);
                    if (deltaZ * scaleFactor < minDistance) {
                        scaleFactor = minDistance / deltaZ;
                    }
                }
                matrix = computeMoveMatrix(focusPoint, midPivot, 1.0 - scaleFactor);
                focusPoint = GeomUtils.transform(focusPoint, matrix);
                newCameraPos = GeomUtils.transform(cameraPos, matrix);
                upVector = GeomUtils.transform(upVector, matrix);
                newCameraPos = new Point3D(focusPoint.x + (newCameraPos.x - focusPoint.x) * scaleFactor, focusPoint.y + (newCameraPos.y - focusPoint.y) * scaleFactor, focusPoint.z + (newCameraPos.z - focusPoint.z) * scaleFactor);
                mapRenderer.setLookAtParams(newCameraPos.x, newCameraPos.y, newCameraPos.z, focusPoint.x, focusPoint.y, focusPoint.z, upVector.x, upVector.y, upVector.z, false, false, true);
            }
        }

        // Pivots and the shared screen vector are refreshed even when the step was skipped.
        firstPivot = screenToWorld(screenX1, screenY1, 0.45f);
        secondPivot = screenToWorld(screenX2, screenY2, 0.45f);
        diffVector.setCoords(screenX2 - screenX1, screenY2 - screenY1);
    }

    private void tiltCamera(float screenX, float screenY) {
        double tiltDelta;
        float tilt;
        Point3D cameraPos, focusPoint, newCameraPos;
        Vector3D upVector, crossVector;

        mapRenderer.setGeneralLock(true);
        try {
            cameraPos = mapRenderer.getCameraPos();
            focusPoint = mapRenderer.getFocusPoint();
            upVector = mapRenderer.getUpVector();
            tilt = mapRenderer.getTilt();
        } finally {
            mapRenderer.setGeneralLock(false);
        }

        // The axis is perpendicular to both the view direction and the up vector and passes
        // through the focus point, so the camera swings over a focus that itself stays fixed.
        crossVector = new Vector3D(cameraPos, focusPoint);
        crossVector = Vector3D.crossProduct(crossVector, upVector);
        // The two factors multiply to about 0.2, so each pixel of vertical movement since the last
        // event adds about 0.2 degrees; larger y increases tilt.
        tiltDelta = (screenY - firstPointer.y) * 0.003490658476948738 * 57.295780181884766;
        Range tiltRange = constraints.getTiltRange();
        // The target tilt is clamped, not the delta. With tilt 30, range 30 to 90 and a 100-pixel
        // drag, the target is 50, a rotation of 20. A -50-pixel drag targets 20, clamps to 30 and
        // rotates by 0.
        double[] mat = computeAxisRotationMatrix(focusPoint, crossVector, (float) (Utils.toRange((float) tiltDelta + tilt, tiltRange.min, tiltRange.max) - tilt));
        focusPoint = GeomUtils.transform(focusPoint, mat);
        newCameraPos = GeomUtils.transform(cameraPos, mat);
        upVector = GeomUtils.transform(upVector, mat);
        mapRenderer.setLookAtParams(newCameraPos.x, newCameraPos.y, newCameraPos.z, focusPoint.x, focusPoint.y, focusPoint.z, upVector.x, upVector.y, upVector.z, false, true, true);
        // Baseline for the next move, making each call incremental.
        firstPointer.setCoords(screenX, screenY);
    }

    private void panCamera(float screenX, float screenY) {
        Point3D cameraPos, focusPoint, newCameraPos, newFocusPoint;
        Vector3D upVector;
        double[] matrix;

        mapRenderer.setGeneralLock(true);
        try {
            cameraPos = mapRenderer.getCameraPos();
            focusPoint = mapRenderer.getFocusPoint();
            upVector = mapRenderer.getUpVector();
        } finally {
            mapRenderer.setGeneralLock(false);
        }

        // Until overwritten below, newCameraPos holds the ground point now under the finger.
        newCameraPos = screenToWorld(screenX, screenY, 0.45f);
        if (newCameraPos != null && firstPivot != null) {
            // Carrying that point back to firstPivot makes the grabbed map point follow the
            // finger; camera, focus and up take the same transform.
            matrix = computeMoveMatrix(newCameraPos, firstPivot, 1.0);
            newFocusPoint = GeomUtils.transform(focusPoint, matrix);
            newCameraPos = GeomUtils.transform(cameraPos, matrix);
            upVector = GeomUtils.transform(upVector, matrix);
            mapRenderer.setLookAtParams(newCameraPos.x, newCameraPos.y, newCameraPos.z, newFocusPoint.x, newFocusPoint.y, newFocusPoint.z, upVector.x, upVector.y, upVector.z, true, false, false);
        }

        // Re-anchors each call, so a null projection only skips moves until one succeeds.
        firstPivot = screenToWorld(screenX, screenY, 0.45f);
    }

    // Pointer gesture detection
    private void updateGestureMode(float screenX1, float screenY1, float screenX2, float screenY2) {
        double deltaX, deltaY;

        // Fingers more than 360 pixels apart vertically pick the combined gesture at once.
        if (Math.abs(screenY1 - screenY2) > 360.0f) {
            gestureMode = 5;
        } else {
            deltaX = screenX1 - firstPointer.x;
            deltaY =  screenY1 - firstPointer.y;
            // Adds this step's displacement to each finger's net x and y and its length to the
            // path length in z.
            firstMovement.setCoords(firstMovement.x + deltaX, firstMovement.y + deltaY, firstMovement.z + Math.sqrt(deltaX * deltaX + deltaY * deltaY));
            deltaX = screenX2 - secondPointer.x;
            deltaY = screenY2 - secondPointer.y;
            secondMovement.setCoords(secondMovement.x + deltaX, secondMovement.y + deltaY, secondMovement.z + Math.sqrt(deltaX * deltaX + deltaY * deltaY));
            // After more than 10 pixels of travel, fingers moving in opposite vertical directions,
            // or one with no net vertical movement, rule out a tilt.
            if ((firstMovement.z > 10 || secondMovement.z > 10) && firstMovement.y * secondMovement.y <= 0.0) {
                gestureMode = 5;
            }
            // With more than 30 pixels of travel and still undecided, a finger whose net motion
            // lies within 45 degrees of horizontal (|x|/length above 0.707) picks the combined
            // gesture; otherwise both moved mostly vertically the same way, which is a tilt.
            if (gestureMode == 1 && (firstMovement.z > 30 || secondMovement.z > 30)) {
                if (Math.abs((float) (firstMovement.x / firstMovement.getLength2D())) > 0.707f) {
                    gestureMode = 5;
                } else if (Math.abs((float) (secondMovement.x / secondMovement.getLength2D())) > 0.707f) {
                    gestureMode = 5;
                } else {
                    gestureMode = 2;
                }
            }
        }
        // Without general panning mode, the combined gesture becomes pure rotate or zoom. The
        // finger vector at the previous event is compared with the current one: above 0.75 picks
        // rotate, anything else, NaN included, picks zoom.
        if (gestureMode == 5 && !options.isGeneralPanningMode()) {
            if (computeZoomFactor(firstPointer.x - secondPointer.x, firstPointer.y - secondPointer.y, screenX2 - screenX1, screenY2 - screenY1) > 0.75f) {
                gestureMode = 3;
            } else {
                gestureMode = 4;
            }
        }
        // Committing to a camera mode captures world pivots for the first move; rotate and zoom
        // also fix midPivot and the screen vector their switch test uses.
        if (gestureMode == 3 || gestureMode == 4) {
            firstPivot = screenToWorld(screenX1, screenY1, 0.45f);
            secondPivot = screenToWorld(screenX2, screenY2, 0.45f);
            midPivot = screenToWorld((screenX1 + screenX2) * 0.5, (screenY1 + screenY2) * 0.5, 0.45f);
            pointerVector.setCoords(screenX2 - screenX1, screenY2 - screenY1);
        } else if (gestureMode == 5) {
            firstPivot = screenToWorld(screenX1, screenY1, 0.45f);
            secondPivot = screenToWorld(screenX2, screenY2, 0.45f);
        } else {
            // Still undecided or tilting: the previous screen positions are kept current so the
            // next step adds only new movement.
            firstPointer.setCoords(screenX1, screenY1);
            secondPointer.setCoords(screenX2, screenY2);
        }
    }

    // Constructor
    public MapTouchHandler(MapRenderer mapRenderer, Components components) {
        this.mapRenderer = mapRenderer;
        // reset() refreshes the surface and projection, but constraints and options stay as taken
        // here.
        renderSurface = mapRenderer.getRenderSurface();
        renderProjection = renderSurface.getRenderProjection();
        constraints = components.constraints;
        options = components.options;
        gestureHandler = new ClickThread(this, options);
    }

    // Event handlers
    @Override
    public void click(float screenX, float screenY) {
        mapRenderer.click(screenX, screenY);
    }

    @Override
    public void doubleClick(float screenX, float screenY) {
        // Zooms by +1 and animates the focus to the tapped point over the same 300; a tap that
        // misses the world does nothing.
        if (options.isDoubleClickZoomIn()) {
            Point3D worldPoint = mapRenderer.screenToWorld(screenX, screenY, false);
            if (worldPoint != null) {
                mapRenderer.zoom(1.0f, 300);
                mapRenderer.setFocusPoint(worldPoint.x, worldPoint.y, worldPoint.z, 300, false);
            }
        }
    }

    @Override
    public void dualClick() {
        if (options.isDualClickZoomOut()) {
            // -1 zooms in the opposite direction to doubleClick.
            mapRenderer.zoom(-1.0f, 300);
        }
    }

    @Override
    public void dualPointer(float screenX1, float screenY1, float screenX2, float screenY2) {
        // Starts an undecided two-finger gesture with zeroed accumulators and both fingers as the
        // baseline.
        firstMovement.setCoords(0.0, 0.0, 0.0);
        secondMovement.setCoords(0.0, 0.0, 0.0);
        firstPointer.setCoords(screenX1, screenY1, 0.0);
        secondPointer.setCoords(screenX2, screenY2, 0.0);
        gestureMode = 1;
    }

    @Override
    public void longClick(float screenX, float screenY) {
        // After the long press is reported, the finger keeps dragging the map, anchored at the
        // pressed point.
        mapRenderer.longClick(screenX, screenY);
        singlePointer(screenX, screenY);
    }

    @Override
    public void onStartMapping() {
        // A helper that is still alive is kept; only a stopped one is replaced.
        if (!gestureHandler.isAlive()) {
            gestureHandler = new ClickThread(this, options);
        }
    }

    @Override
    public void onStopMapping() {
        gestureHandler.detachHandler();
        gestureHandler.dispose();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float firstX, firstY, secondX, secondY;
        // Priority 1 is the minimum Java thread priority, applied to whichever thread delivers the
        // event.
        Thread.currentThread().setPriority(1);
        // Pointer 0's coordinates; the second finger is read with index 1 where needed.
        firstX = event.getX();
        firstY = event.getY();
        // The raw action is compared with its pointer-index bits, so ACTION_POINTER_UP and
        // ACTION_POINTER_DOWN match only when the pointer at index 0 changes, and the _2_
        // constants match index 1.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            switch (gestureMode) {
            case 0: // Single pointer panning gesture.
                // kineticPending is cleared when a second finger lands, so only a plain one-finger
                // drag hands off to kinetic panning.
                if (kineticPending) {
                    mapRenderer.startKineticPanning();
                }
                gestureMode = 6;
                break;
            case 1: // Two pointers down, gesture not yet detected.
            case 2: // Tilting gesture.
            case 3: // Rotating gesture.
            case 4: // Zooming gesture.
                // Index 0 is lifting, so index 1 is the finger left, and panning continues under
                // it. On a plain ACTION_UP the clamp reads pointer 0.
                firstPivot = screenToWorld(getPointerX(event, 1), getPointerY(event, 1), 0.45f);
                gestureMode = 0;
                mapRenderer.startKineticRotation();
                break;
            case 5: // Combined panning, rotating and zooming gesture.
                // secondPivot already holds the remaining finger's ground point.
                firstPivot = secondPivot;
                gestureMode = 0;
                mapRenderer.startKineticRotation();
                break;
            case 6: // No gesture in progress.
                if (gestureHandler.isPending()) {
                    gestureHandler.onRelease();
                }
                break;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // Same transitions as a release, except that no kinetic rotation starts.
            switch (gestureMode) {
            case 0: // Single pointer panning gesture.
                if (kineticPending) {
                    mapRenderer.startKineticPanning();
                }
                gestureMode = 6;
                break;
            case 1: // Two pointers down, gesture not yet detected.
            case 2: // Tilting gesture.
            case 3: // Rotating gesture.
            case 4: // Zooming gesture.
                firstPivot = screenToWorld(getPointerX(event, 1), getPointerY(event, 1), 0.45f);
                gestureMode = 0;
                break;
            case 5: // Combined panning, rotating and zooming gesture.
                firstPivot = secondPivot;
                gestureMode = 0;
                break;
            case 6: // No gesture in progress.
                if (gestureHandler.isPending()) {
                    gestureHandler.onRelease();
                }
                break;
            }
            break;
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            switch (gestureMode) {
            // A pointer going down while panning restarts the undecided two-finger state, with the
            // second position zeroed.
            case 0: // Single pointer panning gesture.
                firstMovement.setCoords(0.0, 0.0, 0.0);
                secondMovement.setCoords(0.0, 0.0, 0.0);
                firstPointer.setCoords(firstX, firstY, 0.0f);
                secondPointer.setCoords(0.0f, 0.0f, 0.0f);
                gestureMode = 1;
                break;
            case 6: // No gesture in progress.
                // A fresh touch stops any kinetic motion; the click helper is reset only when it
                // is not tracking a tap, so a pending tap sequence carries over.
                kineticPending = true;
                mapRenderer.stopKineticPanning();
                mapRenderer.stopKineticRotation();
                if (!gestureHandler.isPending()) { // no click in progress
                    gestureHandler.reset();
                }
                gestureHandler.onPointerDown(firstX, firstY);
                break;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            switch (gestureMode) {
            case 0: // Single pointer panning gesture.
                panCamera(firstX, firstY);
                break;
            case 1: // Two pointers down, gesture not yet detected.
                updateGestureMode(firstX, firstY, getPointerX(event, 1), getPointerY(event, 1));
                break;
            case 2: // Tilting gesture.
                tiltCamera(firstX, firstY);
                break;
            case 3: // Rotating gesture.
                rotateCamera(firstX, firstY, getPointerX(event, 1), getPointerY(event, 1));
                break;
            case 4: // Zooming gesture.
                zoomCamera(firstX, firstY, getPointerX(event, 1), getPointerY(event, 1));
                break;
            case 5: // Combined panning, rotating and zooming gesture.
                rotateAndZoom(firstX, firstY, getPointerX(event, 1), getPointerY(event, 1));
                break;
            case 6:
                // While idle, movement reaches the click helper only if it is tracking a tap.
                if (gestureHandler.isPending()) {
                    gestureHandler.onMove(firstX, firstY);
                }
                break;
            }
            break;
        case MotionEvent.ACTION_POINTER_2_DOWN:
            secondX = getPointerX(event, 1);
            secondY = getPointerY(event, 1);
            // Two fingers rule out a kinetic pan on the next release.
            kineticPending = false;
            mapRenderer.stopKineticRotation();
            switch (gestureMode) {
            case 0: // Single pointer panning gesture.
                firstMovement.setCoords(0.0, 0.0, 0.0);
                secondMovement.setCoords(0.0, 0.0, 0.0);
                firstPointer.setCoords(firstX, firstY, 0.0f);
                secondPointer.setCoords(secondX, secondY, 0.0f);
                gestureMode = 1;
                break;
            case 6: // No gesture in progress.
                // If the click helper is tracking a tap, the second finger goes to it; otherwise a
                // two-finger gesture starts now.
                if (gestureHandler.isPending()) {
                    gestureHandler.onSecondPointerDown(secondX, secondY);
                } else {
                    dualPointer(firstX, firstY, secondX, secondY);
                }
                break;
            }
            break;
        case MotionEvent.ACTION_POINTER_2_UP:
            switch (gestureMode) {
            case 1: // Two pointers down, gesture not yet detected.
            case 2: // Tilting gesture.
            case 3: // Rotating gesture.
            case 4: // Zooming gesture.
                // The second finger lifted, so panning continues under the first at this event's
                // position.
                firstPivot = screenToWorld(firstX, firstY, 0.45f);
                gestureMode = 0;
                mapRenderer.startKineticRotation();
                break;
            case 5: // Combined panning, rotating and zooming gesture.
                // firstPivot already tracks the first finger.
                gestureMode = 0;
                mapRenderer.startKineticRotation();
                break;
            case 6: // No gesture in progress.
                if (gestureHandler.isPending()) {
                    gestureHandler.removePointer();
                }
                break;
            }
            break;
        }
        // Every event is consumed.
        return true;
    }

    @Override
    public void reset() {
        // Re-fetches the surface and its projection, then drops any gesture in progress, including
        // a pending kinetic pan.
        renderSurface = mapRenderer.getRenderSurface();
        renderProjection = renderSurface.getRenderProjection();
        gestureMode = 6;
        kineticPending = false;
    }

    @Override
    public void singlePointer(float screenX, float screenY) {
        // Enters one-finger panning anchored at the ground point under this screen position.
        firstPivot = screenToWorld(screenX, screenY, 0.45f);
        gestureMode = 0;
    }
}
