/*
 * Places a 3D model parsed from an NML protobuf package on the map and keeps the data needed to
 * draw and hit-test it. Each constructor wraps the parsed model in an NMLGLModel and registers
 * every texture under its string id, taking numeric ids from one shared downward counter. When the
 * element is attached to a layer, calculateInternalState projects the map position and builds a
 * model transform from scale, rotation and the render projection's global frame. It stores that
 * transform with the GL model and texture map, and getInternalEnvelope pushes the model's bounding
 * box through the same transform to get a 2D extent. The position, scale, rotation and style
 * setters call notifyElementChanged only when the new value differs, and Proxy elements follow the
 * model's active style.
 */
package com.renvinor.geometry;

import com.google.protobuf.InvalidProtocolBufferException;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector;
import com.renvinor.components.Vector3D;
import com.renvinor.nmlpackage.NMLGLMesh;
import com.renvinor.nmlpackage.NMLGLModel;
import com.renvinor.nmlpackage.NMLPackage;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.ModelStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.utils.Matrix;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NMLModel extends VectorElement {
    /**
     * Snapshot built by calculateInternalState; it keeps the model's own glModel and textureMap
     * objects, so later setMesh or setTexture calls are visible through it.
     */
    public static class NMLModelInternalState extends InternalState {
        public final NMLGLModel glModel;
        public final Map<String, Texture> textureMap;
        public final Point3D pos;
        public final double[] globalTransformMatrix;

        public NMLModelInternalState(NMLGLModel glModel, Map<String, Texture> textureMap, Point3D pos, double[] globalTransformMatrix, Envelope envelope) {
            super(envelope);
            this.glModel = glModel;
            this.textureMap = textureMap;
            this.pos = pos;
            this.globalTransformMatrix = globalTransformMatrix;
        }
    }

    /**
     * Wraps a protobuf mesh in an NMLGLMesh once, at construction, so setMesh can hand the same GL
     * mesh to one or more models.
     */
    public static class Mesh {
        public final long id;
        public final NMLGLMesh glMesh;


        public Mesh(long id, NMLPackage.Mesh nmlMesh) {
            this.id = id;
            this.glMesh = new NMLGLMesh(nmlMesh);
        }
    }

    public static class Texture {
        public final long id;
        public final NMLPackage.Texture nmlTexture;


        public Texture(long id, NMLPackage.Texture nmlTexture) {
            this.id = id;
            this.nmlTexture = nmlTexture;
        }
    }

    /**
     * Point-like element tied to a model: its state holds only the projected position, and its
     * envelope is a single internal point.
     */
    public static class Proxy extends VectorElement {
        public static class ProxyInternalState extends InternalState {
            public final Point3D pos;


            ProxyInternalState(Point3D pos, Envelope envelope) {
                super(envelope);
                this.pos = pos;
            }
        }

        private MapPos mapPos;

        public Proxy(MapPos center, Label label, StyleSet<ModelStyle> styleSet, Object userData) {
            super(label, styleSet, userData);

            this.mapPos = center;
        }

        @Override
        public Point3D calculateInternalClickPos(Point3D clickPos) {
            final ProxyInternalState internalState = getInternalState();
            return internalState != null ? internalState.pos : null;
        }

        @Override
        public void calculateInternalState() {
            // Map position goes to the layer's internal coordinates first and then into 3D render
            // space; getInternalEnvelope repeats the first step for the same mapPos.
            MapPos pos = layer.getProjection().toInternal(mapPos);
            RenderProjection renderProjection = layer.getRenderProjection();
            Point3D proxyPos = renderProjection.project(pos);
            setInternalState(new ProxyInternalState(proxyPos, getInternalEnvelope()));
        }

        @Override
        public Envelope getInternalEnvelope() {
            MapPos pos = layer.getProjection().toInternal(mapPos);
            // Single-point envelope with zero width and height.
            Envelope envelope = new Envelope(pos.x, pos.y);

            return envelope;
        }

        public MapPos getMapPos() {
            return mapPos;
        }

        @Override
        public ProxyInternalState getInternalState() {
            return (ProxyInternalState) internalState;
        }

        @Override
        public String toString() {
            return "NMLModel.Proxy";
        }
    }

    /**
     * Starts at -1 and only counts down, so every id generated here is negative; the constructor
     * that takes an id uses the caller's value instead.
     */
    private static long idCounter = -1;

    /**
     * Combines scale, then rotation, then the render projection's global frame at mapPos,
     * multiplying each new matrix on the left, which gives global * rotation * scale. For example,
     * scale (2,2,2) with angle 0 gives the global frame matrix times a uniform factor of 2.
     */
    static double[] buildTransformMatrix(RenderProjection renderProjection, MapPos mapPos, Vector3D scale, Vector3D rotationAxis, float rotationAngle, boolean mapScale) {
        double[] transformMatrix = new double[16];
        Matrix.setScaleM(transformMatrix, scale.x, scale.y, scale.z);
        // An angle of exactly 0 skips the rotation step entirely, so the axis is then ignored.
        if (rotationAngle != 0) {
            double[] rotMatrix = new double[16];
            Matrix.setRotationM(rotMatrix, rotationAxis.x, rotationAxis.y, rotationAxis.z, rotationAngle);
            double[] rotatedMatrix = new double[16];
            Matrix.multiplyMM(rotatedMatrix, 0, rotMatrix, 0, transformMatrix, 0);
            transformMatrix = rotatedMatrix;
        }
        double[] globalMatrix = renderProjection.getGlobalFrameMatrix(mapPos, mapScale);
        double[] resultMatrix = new double[16];
        Matrix.multiplyMM(resultMatrix, 0, globalMatrix, 0, transformMatrix, 0);
        return resultMatrix;
    }

    /**
     * Synchronized so models and textures created on different threads never draw the same value;
     * post-decrement returns the current value, e.g. -1, then -2 on the next call.
     */
    private static synchronized long nextId() {
        return idCounter--;
    }

    private final long id;
    private final Map<Integer, Proxy> proxyMap;

    private MapPos mapPos;
    private Vector3D rotationAxis = new Vector3D(0, 0, 1);
    private float rotationAngle = 0.0f;
    private Vector3D scale = new Vector3D(1.0, 1.0, 1.0);
    private boolean mapScale = true;
    private final long[] parentIds;
    private final NMLGLModel glModel;

    private final Map<String, Texture> textureMap;

    public NMLModel(MapPos center, Label label, StyleSet<ModelStyle> styleSet, InputStream inputStream, Object userData) throws InvalidProtocolBufferException {
        super(label, styleSet, userData);
        // The whole stream is parsed before any field is set, so malformed data throws
        // InvalidProtocolBufferException and no model is built.
        NMLPackage.Model nmlModel = NMLPackage.Model.parseFrom(inputStream);

        // The model takes its id before its textures, so on a fresh counter the model gets -1 and
        // its textures -2, -3 and so on.
        this.id = nextId();
        this.parentIds = new long[0];
        // Stores a new MapPos built from center here, whereas setMapPos keeps the caller's object.
        this.mapPos = new MapPos(center);
        // No proxies here; setActiveStyle checks for null before looping.
        this.proxyMap = null;
        this.textureMap = new HashMap<String, NMLModel.Texture>();

        this.glModel = new NMLGLModel(nmlModel);

        // Textures are keyed by their protobuf string id, so a later texture with the same id
        // replaces the earlier entry while still using up a counter value.
        for (int i = 0; i < nmlModel.getTexturesCount(); i++) {
            NMLPackage.Texture texture = nmlModel.getTextures(i);
            Texture textureObj = new Texture(nextId(), texture);
            textureMap.put(texture.getId(), textureObj);
        }
    }

    public NMLModel(MapPos center, Label label, StyleSet<ModelStyle> styleSet, NMLPackage.Model nmlModel, Object userData) {
        super(label, styleSet, userData);

        this.id = nextId();
        this.parentIds = new long[0];
        this.mapPos = new MapPos(center);
        this.proxyMap = null;
        this.textureMap = new HashMap<String, NMLModel.Texture>();

        this.glModel = new NMLGLModel(nmlModel);

        for (int i = 0; i < nmlModel.getTexturesCount(); i++) {
            NMLPackage.Texture texture = nmlModel.getTextures(i);
            Texture textureObj = new Texture(nextId(), texture);
            textureMap.put(texture.getId(), textureObj);
        }
    }

    /**
     * The caller supplies id, parentIds and proxyMap, and the parentIds array is kept as given;
     * texture ids still come from the shared counter.
     */
    public NMLModel(MapPos center, Label label, StyleSet<ModelStyle> styleSet, NMLPackage.Model nmlModel, Map<Integer, Proxy> proxyMap, long id, long[] parentIds, Object userData) {
        super(label, styleSet, userData);

        this.id = id;
        this.parentIds = parentIds;
        this.mapPos = new MapPos(center);
        this.proxyMap = proxyMap;
        this.textureMap = new HashMap<String, NMLModel.Texture>();

        this.glModel = new NMLGLModel(nmlModel);

        for (int i = 0; i < nmlModel.getTexturesCount(); i++) {
            NMLPackage.Texture texture = nmlModel.getTextures(i);
            Texture textureObj = new Texture(nextId(), texture);
            textureMap.put(texture.getId(), textureObj);
        }
    }

    @Override
    public Point3D calculateInternalClickPos(Point3D clickPos) {
        final NMLModelInternalState internalState = getInternalState();
        return internalState != null ? internalState.pos : null;
    }

    @Override
    public void calculateInternalState() {
        RenderProjection renderProjection = layer.getRenderProjection();
        MapPos pos = layer.getProjection().toInternal(mapPos);
        Point3D modelPos = renderProjection.project(pos);

        // Uses the internal position, not the original map position, matching getInternalEnvelope
        // so the drawn model and its extent agree.
        double[] transformMatrix = NMLModel.buildTransformMatrix(renderProjection, pos, scale, rotationAxis, rotationAngle, mapScale);

        // getInternalEnvelope repeats the projection and matrix work done above.
        setInternalState(new NMLModelInternalState(glModel, textureMap, modelPos, transformMatrix, getInternalEnvelope()));
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Envelope getInternalEnvelope() {
        RenderProjection renderProjection = layer.getRenderProjection();

        // Returns null while the layer has no render projection, before any bounds work.
        if (renderProjection == null) {
            return null;
        }

        MapPos pos = layer.getProjection().toInternal(mapPos);
        final double[] localMatrix = NMLModel.buildTransformMatrix(renderProjection, pos, scale, rotationAxis, rotationAngle, mapScale);

        // Axis-aligned box in model space from the GL model, read as x, y, z triples.
        float[] localMin = glModel.getMinBounds();
        float[] localMax = glModel.getMaxBounds();
        double[] bounds = {
                localMin[0], localMin[1], localMin[2], 1.0,
                localMax[0], localMax[1], localMax[2], 1.0
        };
        double[] boundsOut = new double[8];
        // Each of the 8 local corners is built from these two and transformed in the loop below.

        MutableMapPos minPos = new MutableMapPos();
        // Starting at opposite extremes lets the first corner set all four limits;
        // -Double.MAX_VALUE is used because Double.MIN_VALUE is positive.
        double minMinX = Double.MAX_VALUE;
        double minMinY = Double.MAX_VALUE;
        double maxMaxX = -Double.MAX_VALUE;
        double maxMaxY = -Double.MAX_VALUE;

        // Transform and unproject all 8 corners of the local bounding box
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i choose min or max for x, y and z, so i = 5 (binary 101) yields
            // (maxX, minY, maxZ).
            double[] corner = {
                    (i & 1) == 0 ? bounds[0] : bounds[4],
                    (i & 2) == 0 ? bounds[1] : bounds[5],
                    (i & 4) == 0 ? bounds[2] : bounds[6],
                    1.0
            };
            Matrix.multiplyMV(boundsOut, 0, localMatrix, 0, corner, 0);
            // Maps the transformed corner back to internal 2D coordinates; minPos is only a reused
            // output holder for every corner.
            renderProjection.unproject(boundsOut[0], boundsOut[1], boundsOut[2], minPos);
            minMinX = Math.min(minMinX, minPos.x);
            minMinY = Math.min(minMinY, minPos.y);
            maxMaxX = Math.max(maxMaxX, minPos.x);
            maxMaxY = Math.max(maxMaxY, minPos.y);
        }

        // Argument order is minX, maxX, minY, maxY.
        Envelope envelope = new Envelope(minMinX, maxMaxX, minMinY, maxMaxY);
        return envelope;
    }

    public MapPos getMapPos() {
        return mapPos;
    }

    public long[] getParentIds() {
        return parentIds;
    }

    public Map<Integer, Proxy> getProxyMap() {
        return proxyMap;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public Vector3D getRotationAxis() {
        return rotationAxis;
    }

    public Vector3D getScale() {
        return scale;
    }

    @Override
    public StyleSet<ModelStyle> getStyleSet() {
        return (StyleSet<ModelStyle>) styleSet;
    }

    @Override
    public NMLModelInternalState getInternalState() {
        return (NMLModelInternalState) internalState;
    }

    public boolean isMapScale() {
        return mapScale;
    }

    @Override
    public void setActiveStyle(int activeStyle) {
        super.setActiveStyle(activeStyle);
        if (proxyMap != null) {
            for (Proxy proxy : proxyMap.values()) {
                proxy.setActiveStyle(activeStyle);
            }
        }
    }

    public void setMapPos(MapPos center) {
        // Stores the caller's object without copying; a null center throws NullPointerException in
        // equals.
        if (!center.equals(this.mapPos)) {
            this.mapPos = center;
            notifyElementChanged();
        }
    }

    public void setMesh(String id, Mesh mesh) {
        // No change notification: the new mesh goes straight into the glModel that the current
        // internal state also references.
        glModel.setMesh(id, mesh.glMesh);
    }

    public void setMesh(String id, Mesh mesh, NMLPackage.MeshOp meshOp) {
        NMLGLMesh glMesh = mesh.glMesh;
        // A null op uses the shared mesh as is; otherwise a new NMLGLMesh is built from it and the
        // op.
        if (meshOp != null) {
            glMesh = new NMLGLMesh(glMesh, meshOp);
        }
        glModel.setMesh(id, glMesh);
    }

    public void setMapScale(boolean enabled) {
        if (enabled != mapScale) {
            mapScale = enabled;
            notifyElementChanged();
        }
    }

    @Deprecated
    public void setRotation(Vector axis, float rotation) {
        setRotation(new Vector3D(axis.x, axis.y, axis.z), rotation);
    }

    public void setRotation(Vector3D axis, float rotation) {
        // A zero-length axis cannot be normalized, so it is rejected before any state changes.
        if (axis.getLength() == 0) {
            throw new IllegalArgumentException("Axis is null vector");
        }
        axis = axis.getNormalized();

        // Compared after normalizing, so axis (0,0,2) with an unchanged angle counts as no change
        // from (0,0,1).
        if (!axis.equals(this.rotationAxis) || rotation != this.rotationAngle) {
            this.rotationAxis = axis;
            this.rotationAngle = rotation;
            notifyElementChanged();
        }
    }

    @Deprecated
    public void setScale(Vector scale) {
        setScale(new Vector3D(scale.x, scale.y, scale.z));
    }

    public void setScale(Vector3D scale) {
        if (!scale.equals(this.scale)) {
            this.scale = scale;
            notifyElementChanged();
        }
    }

    public void setStyle(ModelStyle style) {
        setStyleSet(new StyleSet<ModelStyle>(style));
    }

    public void setStyleSet(StyleSet<ModelStyle> styleSet) {
        if (!styleSet.equals(this.styleSet)) {
            this.styleSet = styleSet;
            notifyElementChanged();
        }
    }

    public void setTexture(String id, Texture texture) {
        // Writes into the map held by the internal state, without notifying.
        textureMap.put(id, texture);
    }

    @Override
    public String toString() {
        return "NMLModel [id=" + id + "]";
    }

}
