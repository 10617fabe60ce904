/*
 * Manages one OpenGL texture object for a protobuf Texture message. upload generates a texture
 * name when needed and binds it. It then sends every mipmap level through uploadMipmap, which maps
 * the format or decodes ETC1, and totals the payload bytes into memorySize. Last, it sets
 * filtering and wrap parameters from the sampler. bind does nothing until upload has produced a
 * name, and delete releases the name and drops the message, so upload must come before delete.
 */
package com.renvinor.nmlpackage;

import android.annotation.TargetApi;
import android.opengl.ETC1Util;
import android.os.Build;

import com.google.protobuf.ByteString;
import com.renvinor.nmlpackage.NMLPackage.Sampler;
import com.renvinor.nmlpackage.NMLPackage.Texture;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.FROYO)
public class GlTexture {
  /**
   * -1 means no GL texture name has been generated yet; delete returns it to that value, and bind
   * and isUploaded both test for it.
   */
  private int textureId = -1;
  /**
   * Sum of the stored mipmap byte sizes, not of the decoded size on the GPU; only uploadMipmaps
   * sets it and delete zeroes it.
   */
  private int memorySize = 0;
  private Texture texture;
  
  public GlTexture(Texture texture) {
    this.texture = texture;
  }

  public void reset(GL10 gl) {
  }

  public void bind(GL10 gl) {
    if (textureId != -1) {
      gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
  }

  /**
   * Only CLAMP maps to clamp-to-edge; every other wrap mode becomes GL_REPEAT.
   */
  private int wrapModeToGl(Sampler.WrapMode wrapMode) {
    int glWrapMode;
    switch (wrapMode) {
    case CLAMP:
      glWrapMode = GL10.GL_CLAMP_TO_EDGE;
      break;
    default:
      glWrapMode = GL10.GL_REPEAT;
      break;
    }
    return glWrapMode;
  }

  public void delete(GL10 gl) {
    if (textureId != -1) {
      int[] textures = new int[] { textureId };
      gl.glDeleteTextures(1, textures, 0);
    }
    texture = null;
    textureId = -1;
    memorySize = 0;
  }

  /**
   * Sets parameters on whichever texture is currently bound, so upload binds before calling this.
   * BILINEAR never uses a mipmap minification filter even when levels exist. An unlisted filter
   * leaves the GL defaults in place, while the wrap modes are set in every case.
   */
  private void applySampler(GL10 gl, Sampler sampler, boolean hasMipMap) {
    switch (sampler.getFilter()) {
    case NEAREST:
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, hasMipMap ? GL10.GL_NEAREST_MIPMAP_NEAREST : GL10.GL_NEAREST);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
      break;
    case BILINEAR:
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
      break;
    case TRILINEAR:
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, hasMipMap ? GL10.GL_LINEAR_MIPMAP_LINEAR : GL10.GL_LINEAR);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
      break;
    default:
      break;
    }

    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrapModeToGl(sampler.getWrapS()));
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrapModeToGl(sampler.getWrapT()));
  }

  public int getMemorySize() {
    return memorySize;
  }

  private void uploadMipmap(GL10 gl, int level, Texture texture) {
    int glTextureFormat = 0;
    int glTextureType = GL10.GL_UNSIGNED_BYTE;
    ByteString mipmap = texture.getMipmaps(level);
    
    switch (texture.getFormat()) {
    case LUMINANCE8:
      glTextureFormat = GL10.GL_LUMINANCE;
      break;
    case RGB8:
      glTextureFormat = GL10.GL_RGB;
      break;
    case RGBA8:
      glTextureFormat = GL10.GL_RGBA;
      break;
    // ETC1Util.loadTexture uploads the compressed data, or, on a device without ETC1 support,
    // decodes it into the RGB 565 format and type given here. It calls GLES on the current context
    // rather than through gl. Clearing mipmap makes the generic upload below skip this level.
    case ETC1:
      try {
        glTextureFormat = GL10.GL_RGB;
        glTextureType = GL10.GL_UNSIGNED_SHORT_5_6_5;
        ETC1Util.loadTexture(GL10.GL_TEXTURE_2D, level, 0, glTextureFormat, glTextureType,
            ETC1Util.createTexture(mipmap.newInput()));
        mipmap = null;
      } catch (IOException e) {
        throw new RuntimeException("Failed to load ETC1 texture");
      }
      break;
    
    default:
      throw new RuntimeException("Unsupported texture format (PVRTC?)");
    }

    if (mipmap != null) {
      ByteBuffer buffer = ByteBuffer.allocateDirect(mipmap.size());
      buffer.order(ByteOrder.nativeOrder());
      buffer.put(mipmap.asReadOnlyByteBuffer());
      buffer.position(0);
      // Each level halves the base size but never goes below 1: a 256x64 texture at level 7 gives
      // 256>>7 = 2 and 64>>7 = 0, clamped to 1, so 2x1.
      int width = Math.max(1, texture.getWidth() >> level);
      int height = Math.max(1, texture.getHeight() >> level);
      // A level with no bytes is not sent to GL.
      if (mipmap.size() > 0) {
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, glTextureFormat, width, height, 0, glTextureFormat, glTextureType, buffer);
      }
    }
  }

  private void uploadMipmaps(GL10 gl, Texture texture) {
    // Reset before summing so a repeated upload does not count twice; levels of 4096, 1024 and 256
    // bytes give 5376.
    memorySize = 0;
    for (int level = 0; level < texture.getMipmapsCount(); level++) {
      uploadMipmap(gl, level, texture);
      memorySize += texture.getMipmaps(level).size();
    }
  }

  public void upload(GL10 gl) {
    // A repeated upload reuses the existing name and replaces its levels.
    if (textureId == -1) {
      int[] texIds = new int[1];
      gl.glGenTextures(1, texIds, 0);
      textureId = texIds[0];
    }

    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

    uploadMipmaps(gl, texture);
    // Mipmapped filtering only when the full mipmap chain is present
    boolean hasMipMap = (texture.getMipmapsCount() > 1 && Math.max(texture.getWidth(), texture.getHeight()) * 2 == 1 << texture.getMipmapsCount());

    // For hasMipMap, a 256x128 texture with 9 levels gives 256*2 = 512 == 1<<9, so mipmap filters
    // apply. With 8 levels it gives 512 != 256, so only base-level filters are used. A larger side
    // that is not a power of two never matches.
    applySampler(gl, texture.getSampler(), hasMipMap);
  }

  /**
   * Once true, stays true through later uploads and turns false only through delete.
   */
  public boolean isUploaded() {
    return textureId != -1;
  }
}
