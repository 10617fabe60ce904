/*
 * Renders a text layer's visible labels as textured billboards. reset rebuilds the element list
 * from the layer and keeps one GL texture per distinct TextInfo: it reuses the previous pass's
 * textures, builds at most four new ones per call and deletes the ones no longer referenced. draw
 * walks that list, gets each label's billboard matrix from BillBoardRenderer.computeBillBoard and
 * draws a quad with the cached texture, fading recent labels in when the layer enables fading.
 * isReady stays false while labels still lack a texture or are still fading in, so reset must run
 * with a current GL context before draw shows new labels.
 */
package com.renvinor.renderers.billboards;

import com.renvinor.components.CameraState;
import com.renvinor.components.Point3D;
import com.renvinor.components.TextureInfo;
import com.renvinor.geometry.Text;
import com.renvinor.geometry.Text.TextInfo;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.renderers.tiles.PickingBuffer;
import com.renvinor.style.BillBoardStyle;
import com.renvinor.style.Style;
import com.renvinor.style.TextStyle;
import com.renvinor.utils.GLUtils;
import com.renvinor.vectorlayers.TextLayer;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class TextLayerRenderer extends BillBoardRenderer {
    private final TextLayer layer;

    /**
     * Scratch 4x4 matrix in the column-major layout glMultMatrixf expects. computeBillBoard fills
     * it for each label in draw, and the same array is reused for every label.
     */
    private final float[] matrix2 = new float[16];

    /**
     * Labels walked by draw. Each reset replaces the whole list, and the field is never null.
     */
    private List<Text> elements = new ArrayList<>();

    /**
     * Textures in use, keyed by TextInfo so labels with equal TextInfo share one texture. Every GL
     * texture this renderer holds outside reset sits here, which is why release only walks this
     * map.
     */
    private Map<Text.TextInfo, TextureEntry> textures = new HashMap<>();
    /**
     * Spare map that reset swaps with textures. It is empty between calls because reset clears it
     * at the end.
     */
    private Map<Text.TextInfo, TextureEntry> pendingTextures = new HashMap<>();

    /**
     * Result of the last reset. It is false while a label waits for a texture or is inside its 400
     * ms fade-in.
     */
    private boolean complete = false;

    /**
     * GL texture id paired with the texture coordinates built for its bitmap.
     */
    private static class TextureEntry {
        int textureId;
        FloatBuffer texCoords;

        TextureEntry(int textureId, FloatBuffer texCoords) {
            this.textureId = textureId;
            this.texCoords = texCoords;
        }
    }

    /**
     * No per-frame work happens here; all textures are built in reset.
     */
    @Override
    public void prepareFrame(GL10 gl, CameraState cameraState, PickingBuffer pickingBuffer) {
    }

    @Override
    public boolean isZOrdered() {
        return layer.isZOrdered();
    }

    @Override
    public void reset(GL10 gl) {
        // An invisible layer and a null list both end as an empty list, so every texture from the
        // previous pass gets deleted below.
        final List<Text> newElements = layer.isVisible() ? layer.getVisibleElements() : null;
        final List<Text> nextElements = newElements != null ? newElements  : new ArrayList<Text>();

        // After the swap, oldTextures and textures name the same empty map that this pass fills.
        // pendingTextures holds the previous pass's entries, which are either reused or deleted.
        final Map<TextInfo, TextureEntry> oldTextures = pendingTextures;
        pendingTextures = textures;
        textures = oldTextures;

        // reuse current textures
        int newTextureCount = 0;
        boolean newComplete = true;
        long currentTime = System.currentTimeMillis();
        boolean textFading = layer.isTextFading();
        for (Text text : nextElements){
            Style activeStyle = text.getInternalState().activeStyle;
            if (activeStyle == null || !text.getInternalState().visible) {
                continue;
            }

            // texts fade in and are not yet displayed completely; rendering is not ready
            if (textFading && text.getInternalState().timestamp + 400 > currentTime) {
                // For example, a label stamped 150 ms ago gives timestamp + 400 > now, so isReady
                // stays false.
                newComplete = false;
            }

            TextInfo textInfo = text.getInternalState().textInfo;
            if (textInfo == null) {
                continue;
            }
            // The new map is checked first, so a TextInfo repeated in this pass reuses the texture
            // built moments earlier. Only then does it fall back to the previous pass's entry.
            TextureEntry textureEntry = oldTextures.containsKey(textInfo) ? oldTextures.get(textInfo) : pendingTextures.get(textInfo);
            if (textureEntry == null) {
                // At most four textures are built per reset. Labels beyond that are skipped this
                // time and isReady stays false until a later reset builds them.
                if (newTextureCount >= 4) {
                    newComplete = false;
                    continue;
                }

                TextureInfo texInfo = Text.createTextureInfo(textInfo.text,(TextStyle)activeStyle);
                int textureId = GLUtils.buildMipmaps(gl, texInfo.bitmap);
                // The wrap parameters apply to the 2D texture bound at this point. Clamping keeps
                // sampling at the quad's border from reaching texels on the opposite edge.
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                textureEntry = new TextureEntry(textureId, texInfo.texCoordBuf);
                // Only the id and the coordinate buffer are kept; the rest of texInfo is handed
                // back through releaseTextureInfo.
                Text.releaseTextureInfo(texInfo);
                newTextureCount++;
            }
            // Putting the entry in the new map is what keeps its texture from being deleted below.
            oldTextures.put(textInfo, textureEntry);
        }

        // delete and remove unused textures
        for (Map.Entry<TextInfo, TextureEntry> entry : pendingTextures.entrySet()) {
            TextInfo textInfo = entry.getKey();
            int textureId = entry.getValue().textureId;
            // An entry kept by this pass is in both maps; only textures missing from the new map
            // are deleted.
            if (!oldTextures.containsKey(textInfo)) {
                GLUtils.deleteTexture(gl, textureId);
            }
        }
        // Emptying the old map lets it serve as the spare on the next swap.
        pendingTextures.clear();

        // set new values
        complete = newComplete;
        elements = nextElements;
    }

    @Override
    public void release(GL10 gl) {
        // Walking textures alone is enough because pendingTextures is empty outside reset.
        for (TextureEntry textureEntry : textures.values()) {
            GLUtils.deleteTexture(gl, textureEntry.textureId);
        }
        textures.clear();
        elements = new ArrayList<Text>();
    }

    @Override
    public boolean isReady() {
        return complete;
    }

    @Override
    public void draw(GL10 gl, CameraState cameraState) {
        // Start from opaque white; with fading on, each label overrides this colour below.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glPushMatrix();
        // Loading identity inside a push means each label's matrix2 is applied on its own rather
        // than on top of the caller's modelview. The outer pop restores the caller's matrix.
        gl.glLoadIdentity();

        long currentTime = System.currentTimeMillis();
        boolean textFading = layer.isTextFading();

        for (Text text : elements){
            // check if text is not defined
            Style activeStyle = text.getInternalState().activeStyle;
            if (activeStyle == null || !text.getInternalState().visible) {
                continue;
            }

            // check if texture is not ready
            TextInfo textInfo = text.getInternalState().textInfo;
            if (textInfo == null) {
                continue;
            }
            // Labels that reset has not yet built a texture for (because of the per-call cap) are
            // skipped until a later reset.
            TextureEntry textureEntry = textures.get(textInfo);
            if (textureEntry == null) {
                continue;
            }

            BillBoardStyle style = (TextStyle)activeStyle;

            // compute camera based rotation for variable orientation
            boolean multilineShift = false;
            if (style.orientation == 2) {
                // Relative heading of camera and label, kept in [0, 360) for differences down to
                // -360. For example, camera 200° and label 10° give 190°, which lies in (90, 270)
                // and so sets multilineShift.
                float alpha = ((cameraState.rotationDeg - text.getInternalState().rotationDeg + 360) % 360);
                if (alpha > 90 && alpha < 270) {
                    multilineShift = true;
                }
            }

            // calculate billboard matrix
            if (!BillBoardRenderer.computeBillBoard(text, style, cameraState, multilineShift, matrix2)) {
                continue;
            }

            gl.glPushMatrix();
            gl.glMultMatrixf(matrix2, 0);

            // compute texture transparency for text fading
            if (textFading) {
                // Fade-in lasts 400 ms. A label stamped 100 ms ago gets 0.25 in all four colour
                // components, and one 400 ms or older gets 1.
                float opacity = Math.min(1, (currentTime - text.getInternalState().timestamp) / 400.0f);
                gl.glColor4f(opacity, opacity, opacity, opacity);
            }

            // actually draw text
            GLUtils.drawTexturedQuad(gl, textureEntry.textureId, textureEntry.texCoords);

            gl.glPopMatrix();
        }

        gl.glPopMatrix();
        // Restoring white keeps later drawing from being tinted by the last label's fade value.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    @Override
    public Point3D getElementPosition(VectorElement elem, CameraState cameraPos, Point3D position) {
        // Texts report their cached internal position; any other element gets the passed position
        // back unchanged.
        if (elem instanceof Text) {
            return ((Text) elem).getInternalState().pos;
        } else {
            return position;
        }
    }

    public TextLayerRenderer(TextLayer layer, RenderProjection renderProjection) {
        super(renderProjection);
        this.layer = layer;
    }
}
