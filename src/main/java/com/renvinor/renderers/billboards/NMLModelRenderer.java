package com.renvinor.renderers.billboards;

import android.opengl.GLES11;

import com.renvinor.components.CameraState;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.NMLModel;
import com.renvinor.geometry.VectorElement;
import com.renvinor.nmlpackage.GlTexture;
import com.renvinor.nmlpackage.NMLGLMesh.DrawMode;
import com.renvinor.renderers.tiles.PickingBuffer;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.ColorUtils;
import com.renvinor.utils.LongHashMap;
import com.renvinor.utils.LongMap;
import com.renvinor.utils.Matrix;
import com.renvinor.vectorlayers.NMLModelLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class NMLModelRenderer implements TextRenderer {

    private final NMLModelLayer layer;

    // used models are marked in each frame
    private final LongHashMap<ModelEntry> modelEntries;
    // used textures are marked by used models
    private final LongHashMap<TextureEntry> textureEntries;
    
    /**
     * One-element output arrays for glGetIntegerv and glGetFloatv, holding the alpha test function
     * and reference that draw restores after rendering.
     */
    private int[] savedIntParams = new int[1];
    private float[] savedFloatParams = new float[1];

    /**
     * Scratch matrices overwritten for each drawn model: the double copy is shifted by the camera
     * position, then converted into the float array passed to glMultMatrixf.
     */
    private double[] modelMatrix = new double[16];
    private float[] floatMatrix = new float[16];


    // for each texture, we keep track if it was used in this frame, and if it
    // is loaded or not
    private static class TextureEntry {
        /**
         * Shared by every model whose texture map holds the same texture id; reset creates it on
         * first sight and deletes it once no used model refers to it.
         */
        final GlTexture glTexture;
        boolean used;
        /**
         * Set once reset has uploaded the texture and never cleared; an entry is removed instead.
         */
        boolean loaded;

        TextureEntry(final GlTexture glTexture) {
            this.glTexture = glTexture;
            used = false;
            loaded = false;
        }
    }

    // for each model, we keep track if it was used in this frame, and if it is
    // loaded or not
    private static class ModelEntry {
        final NMLModel model;
        boolean used;
        /**
         * True only after reset finds every texture of the model loaded, so a model with no
         * textures becomes loaded on its first reset; draw and prepareFrame skip entries where
         * this is false.
         */
        boolean loaded;

        ModelEntry(final NMLModel model) {
            this.model = model;
            used = false;
            loaded = false;
        }
    }

    public NMLModelRenderer(final NMLModelLayer layer, final RenderProjection renderProjection) {
        this.layer = layer;
        modelEntries = new LongHashMap<ModelEntry>();
        textureEntries = new LongHashMap<TextureEntry>();
    }


    /**
     * Marks the model, and each of its textures that already has an entry, as used so the removal
     * passes at the end of reset keep them; textures without an entry are not created here.
     */
    private void markUsedTextures(final ModelEntry modelEntry) {
        for (final NMLModel.Texture texture : modelEntry.model.getInternalState().textureMap.values()) {
            final TextureEntry textureEntry = textureEntries.get(texture.id);
            if (textureEntry != null) {
                textureEntry.used = true;
            }
        }
        modelEntry.used = true;
    }

    @Override
    public boolean isZOrdered() {
        return true;
    }

    @Override
    public void release(GL10 gl) {
        // Deletes every GPU texture and forgets all entries, so the next reset rebuilds both maps
        // and uploads textures again.
        for (TextureEntry entry : textureEntries.values()) {
            entry.glTexture.delete(gl);
        }
        modelEntries.clear();
        textureEntries.clear();
    }

    @Override
    public void reset(GL10 gl) {
        // reset used flags
        for (final Iterator<LongMap.Entry<ModelEntry>> it = modelEntries.entrySetIterator(); it.hasNext();) {
            final LongMap.Entry<ModelEntry> e = it.next();
            e.getValue().used = false;
        }
        for (final Iterator<LongMap.Entry<TextureEntry>> it = textureEntries.entrySetIterator(); it.hasNext();) {
            final LongMap.Entry<TextureEntry> e = it.next();
            e.getValue().used = false;
        }

        // load models and textures into memory
        // if everything is ready, draw will use them
        // mark used textures
        List<NMLModel> visibleElements = layer.isVisible() ? layer.getVisibleElements() : null;
        // A hidden layer or a null list becomes an empty list, so every entry ends the frame
        // unused and is removed, with its textures deleted from the GPU.
        if (visibleElements == null) {
            visibleElements = new ArrayList<NMLModel>();
        }
        for (final NMLModel model : visibleElements) {
            // Models are keyed by id, so a model seen again keeps its entry and loaded flag across
            // frames.
            ModelEntry modelEntry = modelEntries.get(model.getId());
            if (modelEntry == null) {
                modelEntry = new ModelEntry(model);
                // then put into modelEntries
                modelEntries.put(model.getId(), modelEntry);
            }
            // verify if all textures of this model are loaded and ready
            final com.renvinor.nmlpackage.NMLGLModel glModel = modelEntry.model.getInternalState().glModel;
            for (final Map.Entry<String, NMLModel.Texture> entry : modelEntry.model.getInternalState().textureMap.entrySet()) {
                final String name = entry.getKey();
                final NMLModel.Texture texture = entry.getValue();
                // Texture entries are keyed by texture id, so models sharing a texture share one
                // GL texture, created here without being uploaded.
                TextureEntry textureEntry = textureEntries.get(texture.id);
                if (textureEntry == null) {
                    final GlTexture glTexture = new GlTexture(texture.nmlTexture);
                    textureEntry = new TextureEntry(glTexture);
                    textureEntries.put(texture.id, textureEntry);
                }
                // Binds the shared GL texture to the model under its texture map name.
                glModel.setTexture(name, textureEntry.glTexture);
                textureEntry.used = true;
                // A texture still waiting for upload clears the model's loaded flag, so the model
                // stays undrawn until the pass below finds all its textures loaded.
                if (!textureEntry.loaded) {
                    modelEntry.loaded = false;
                }
            }
            modelEntry.used = true;
        }

        // preload textures, up to half a megabyte per frame
        int texturesLeft = 512 * 1024;
        // Budget example: with 512 KiB and three pending textures of 64 KiB each, every load costs
        // 192 KiB, leaving 320, 128 and then -64 KiB, so all three load and the loop stops. The
        // check follows the load, so at least one pending texture loads per frame; the rest wait
        // for later frames while their models stay unloaded.
        for (final Iterator<LongMap.Entry<TextureEntry>> it = textureEntries.entrySetIterator(); it.hasNext();) {
            final LongMap.Entry<TextureEntry> entry = it.next();
            final TextureEntry textureEntry = entry.getValue();
            if (textureEntry.used && !textureEntry.loaded) {
                final GlTexture glTexture = textureEntry.glTexture;
                glTexture.load(gl);
                textureEntry.loaded = true;
                // Each upload is charged a fixed 128 KiB on top of its byte size, so many small
                // textures also use up the budget.
                texturesLeft -= 128 * 1024 + glTexture.getSizeInBytes();
                if (texturesLeft < 0) {
                    break;
                }
            }
        }

        // if all textures of a model are loaded, then the model itself is
        // loaded as well
        for (final Iterator<LongMap.Entry<ModelEntry>> it = modelEntries.entrySetIterator(); it.hasNext();) {
            final LongMap.Entry<ModelEntry> e = it.next();
            final ModelEntry modelEntry = e.getValue();
            // Only used, not yet loaded models are checked; a model counts as loaded when every
            // texture in its map has an entry that is loaded, and one with an empty map is loaded
            // at once.
            if (modelEntry.used && !modelEntry.loaded) {
                boolean loaded = true;
                for (final Map.Entry<String, NMLModel.Texture> entry : modelEntry.model.getInternalState().textureMap.entrySet()) {
                    final NMLModel.Texture texture = entry.getValue();
                    final TextureEntry textureEntry = textureEntries.get(texture.id);
                    if (textureEntry == null || !textureEntry.loaded) {
                        loaded = false;
                        break;
                    }
                }
                modelEntry.loaded = loaded;
            }
        }

        // if unloaded model has its parent loaded, then it is visible and its
        // textures needs to be marked as used
        for (final Iterator<LongMap.Entry<ModelEntry>> it = modelEntries.entrySetIterator(); it.hasNext();) {
            final LongMap.Entry<ModelEntry> e = it.next();
            final ModelEntry modelEntry = e.getValue();
            if (modelEntry.used && !modelEntry.loaded) {
                // The first loaded parent found is marked used with its textures, so it survives
                // the removal passes and draw renders it while the child's textures upload.
                final long[] parentIds = modelEntry.model.getParentIds();
                for (int i = 0; i < parentIds.length; i++) {
                    final ModelEntry parentModelEntry = modelEntries.get(parentIds[i]);
                    if (parentModelEntry != null && parentModelEntry.loaded) {
                        markUsedTextures(parentModelEntry);
                        break;
                    }
                }
            }
        }

        // if the model is not used in this frame, but was loaded before, and
        // its parent is used in this frame, but not yet loaded, then the model
        // is kept in memory
        for (final Iterator<LongMap.Entry<ModelEntry>> it = modelEntries.entrySetIterator(); it.hasNext();) {
            final LongMap.Entry<ModelEntry> e = it.next();
            final ModelEntry modelEntry = e.getValue();
            // A loaded model that is no longer visible stays while one of its parents is visible
            // but unloaded, so the old geometry remains on screen until the parent is ready.
            // Parents without an entry are skipped, and reaching a loaded parent ends the search
            // without keeping the model.
            if (!modelEntry.used && modelEntry.loaded) {
                final long[] parentIds = modelEntry.model.getParentIds();
                for (int i = 0; i < parentIds.length; i++) {
                    final ModelEntry parentModelEntry = modelEntries.get(parentIds[i]);
                    if (parentModelEntry == null) {
                        continue;
                    }
                    // parent is loaded, then we don't need to verify
                    // other parents
                    if (parentModelEntry.loaded) {
                        break;
                    }
                    if (parentModelEntry.used) {
                        markUsedTextures(modelEntry);
                        break;
                    }
                }
            }
        }

        // remove unused models
        for (final Iterator<LongMap.Entry<ModelEntry>> i = modelEntries.entrySetIterator(); i.hasNext();) {
            // Models dropped here start over unloaded if they become visible again.
            final LongMap.Entry<ModelEntry> e = i.next();
            if (!e.getValue().used) {
                i.remove();
            }
        }
        // remove unused textures and delete from GPU memory
        for (final Iterator<LongMap.Entry<TextureEntry>> i = textureEntries.entrySetIterator(); i.hasNext();) {
            final LongMap.Entry<TextureEntry> e = i.next();
            final TextureEntry textureEntry = e.getValue();
            // A texture is deleted only when no surviving model marked it used in this pass, so a
            // texture shared with a kept model stays on the GPU.
            if (!textureEntry.used) {
                textureEntry.glTexture.delete(gl);
                i.remove();
            }
        }
    }

    @Override
    public boolean isReady() {
        // not ready while any used model is still waiting for its textures
        for (final Iterator<LongMap.Entry<ModelEntry>> i = modelEntries.entrySetIterator(); i.hasNext();) {
            final LongMap.Entry<ModelEntry> e = i.next();
            final ModelEntry modelEntry = e.getValue();
            if (modelEntry.used && !modelEntry.loaded) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void draw(GL10 gl, CameraState cameraState) {
        // Face culling is off while models draw because each model is culled as a whole by the
        // test below; it is turned back on afterwards.
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // The alpha test state can only be read back through GL11, so on plain GL10 the layer's
        // alpha reference is not applied and nothing is restored.
        final boolean isGL11 = gl instanceof GL11;
        if (isGL11) {
            final GL11 gl11 = (GL11) gl;
            gl11.glGetIntegerv(GL11.GL_ALPHA_TEST_FUNC, savedIntParams, 0);
            gl11.glGetFloatv(GL11.GL_ALPHA_TEST_REF, savedFloatParams, 0);
            gl.glAlphaFunc(GL10.GL_GREATER, layer.getAlphaTestRef());
        }

        final Point3D centerPos = cameraState.cameraPos;
        for (final Iterator<LongMap.Entry<ModelEntry>> i = modelEntries.entrySetIterator(); i.hasNext();) {
            final LongMap.Entry<ModelEntry> e = i.next();
            final ModelEntry modelEntry = e.getValue();
            // Models whose textures are not all uploaded are skipped; reset decides this before
            // drawing.
            if (!modelEntry.loaded) {
                continue;
            }
            final NMLModel.NMLModelInternalState internalState = modelEntry.model.getInternalState();
            // The camera position is taken off the translation (elements 12 to 14 of the
            // column-major matrix) while still in double precision, before conversion to float.
            for (int n = 0; n < 16; n++) {
                modelMatrix[n] = internalState.globalTransformMatrix[n];
            }
            // modelMatrix is globalTransformMatrix with camera position subtracted
            modelMatrix[12] -= centerPos.x;
            modelMatrix[13] -= centerPos.y;
            modelMatrix[14] -= centerPos.z;

            // backface cull this model, using origin as a reference point
            final Point3D pos = internalState.pos;
            // Elements 8 to 10 are the model's local z axis, and a positive dot product with the
            // camera-to-origin vector skips the model. Example: axis (0,0,1) with origin at z=0
            // gives -10 for a camera at z=10, so it is drawn, and 10 for a camera at z=-10, so it
            // is skipped.
            if (modelMatrix[8] * (pos.x - centerPos.x) + modelMatrix[9] * (pos.y - centerPos.y) + modelMatrix[10] * (pos.z - centerPos.z) > 0.0) {
                continue;
            }
            Matrix.doubleToFloatM(floatMatrix, 0, modelMatrix, 0);

            // Push and pop keep each model's transform from leaking into the next model or the
            // caller's matrix.
            gl.glPushMatrix();
            gl.glMultMatrixf(floatMatrix, 0);
            internalState.glModel.draw(gl, DrawMode.DRAW_NORMAL);
            gl.glPopMatrix();
        }
        // Restores white color and culling, and leaves the texture coordinate and color arrays
        // disabled whatever the models enabled.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_CULL_FACE);
        if (isGL11) {
            gl.glAlphaFunc(savedIntParams[0], savedFloatParams[0]);
        }
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GLES11.GL_COLOR_ARRAY);

    }

    @Override
    public Point3D getElementPosition(VectorElement element, CameraState cameraState, Point3D bufferPosition) {
        Point3D position;
        // Proxies and models report their stored position; any other element keeps the position
        // passed in.
        if (element instanceof NMLModel.Proxy) {
        	position = ((NMLModel.Proxy) element).getInternalState().pos;
        } else if (element instanceof NMLModel) {
        	position = ((NMLModel) element).getInternalState().pos;
        } else {
        	position = bufferPosition;
        }
        return position;
    }

	@Override
	public void prepareFrame(GL10 gl, final CameraState cameraState, final PickingBuffer pickingBuffer) {
        // Uses the same loaded check, camera offset and culling as draw, so picking covers the
        // same models, but without the alpha test setup.
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        final Point3D centerPos = cameraState.cameraPos;
        for (final Iterator<LongMap.Entry<ModelEntry>> i = modelEntries.entrySetIterator(); i.hasNext();) {
            final LongMap.Entry<ModelEntry> e = i.next();
            final ModelEntry modelEntry = e.getValue();
            if (!modelEntry.loaded) {
                continue;
            }
            final NMLModel.NMLModelInternalState internalState = modelEntry.model.getInternalState();
            for (int n = 0; n < 16; n++) {
                modelMatrix[n] = internalState.globalTransformMatrix[n];
            }
            // modelMatrix is globalTransformMatrix with camera position subtracted
            modelMatrix[12] -= centerPos.x;
            modelMatrix[13] -= centerPos.y;
            modelMatrix[14] -= centerPos.z;

            final Point3D pos = internalState.pos;
            if (modelMatrix[8] * (pos.x - centerPos.x) + modelMatrix[9] * (pos.y - centerPos.y) + modelMatrix[10] * (pos.z - centerPos.z) > 0.0) {
                continue;
            }
            Matrix.doubleToFloatM(floatMatrix, 0, modelMatrix, 0);

            gl.glPushMatrix();
            gl.glMultMatrixf(floatMatrix, 0);

            final NMLModel model = modelEntry.model;

            // With a picking buffer, one handler is registered per drawn model and the model draws
            // in constant mode; the handler later calls this method with null, which draws in
            // vertex-id mode for the color read back.
            if (pickingBuffer != null) {
                pickingBuffer.addHandler(gl, new PickingBuffer.PickingHandler() {

                    @Override
                    public void draw(GL10 gl) {
                        prepareFrame(gl, cameraState, null);
                    }

                    @Override
                    public VectorElement getElement(final byte[] pickingColor) {
                        // Models without a proxy map are picked as a whole.
                        if (model.getProxyMap() == null) {
                            return model;
                        }
                        // the picking color encodes the proxy id
                        final int id = ColorUtils.decodeIntFromColor(pickingColor);
                        return model.getProxyMap().get(id);
                    }
                });
            }

            internalState.glModel.draw(gl,
                    pickingBuffer != null ? DrawMode.DRAW_CONST : DrawMode.DRAW_VERTEX_IDS);
            gl.glPopMatrix();
        }
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GLES11.GL_COLOR_ARRAY);

	}


}
