/*
 * Holds the client-side vertex arrays for one drawable submesh in direct, native-order buffers
 * that GL reads straight from memory. One constructor copies a protobuf Submesh and expands its
 * run-length vertex ids into per-vertex RGBA bytes. The other merges vertex ranges from submeshes
 * already held by a MeshBuffers, scaling and shifting texture coordinates on the way. draw points
 * each GL client array at these buffers and issues glDrawArrays for each vertex-count run. draw is
 * synchronized on the instance, and the merging constructor locks each source while reading,
 * because reads move and reset the source buffers' shared position.
 */
package com.renvinor.nmlpackage;

import com.google.protobuf.ByteString;
import com.renvinor.nmlpackage.NMLPackage.Submesh;
import com.renvinor.nmlpackage.NMLPackage.SubmeshOp;
import com.renvinor.nmlpackage.NMLPackage.SubmeshOpList;
import com.renvinor.utils.ColorUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SubmeshBuffers {
  /**
   * DRAW_NORMAL feeds the per-vertex colors and DRAW_VERTEX_IDS feeds the encoded ids as colors;
   * draw disables the color array for DRAW_CONST, or when the chosen array is null.
   */
  public enum DrawMode {
    DRAW_NORMAL,
    DRAW_VERTEX_IDS,
    DRAW_CONST,
  };

  /**
   * A null attribute buffer means the attribute is absent, and draw disables its client array.
   */
  private FloatBuffer positions;
  private FloatBuffer normals;
  private FloatBuffer texCoords;
  private ByteBuffer colors;
  private ByteBuffer vertexIds;
  /**
   * Lengths of consecutive runs drawn from the same arrays; each run starts where the previous one
   * ended.
   */
  private int[] vertexCounts;
  /**
   * GL primitive mode from toGlType; both constructors overwrite the -1.
   */
  private int type = -1;
  private String materialId;
  
  /**
   * GL reads these buffers as raw memory, so they must be direct and in native byte order. On
   * OutOfMemoryError it requests a collection and retries once; a second failure propagates.
   */
  private static ByteBuffer allocateNativeBuffer(int size) {
    ByteBuffer buffer;
    try {
      buffer = ByteBuffer.allocateDirect(size);
    } catch (OutOfMemoryError e) {
      System.gc();
      buffer = ByteBuffer.allocateDirect(size);
    }
    buffer.order(ByteOrder.nativeOrder());
    return buffer;
  }

  /**
   * Size is counted in floats of four bytes each: 100 vertices of 3 floats take 1200 bytes.
   */
  private FloatBuffer allocateFloatBuffer(int size) {
    return allocateNativeBuffer(size * 32 / 8).asFloatBuffer();
  }

  /**
   * Null or empty input gives null, so the attribute is treated as absent rather than as an empty
   * array.
   */
  private static ByteBuffer toByteBuffer(ByteString byteString) {
    if (byteString == null) {
      return null;
    } else if (byteString.size() == 0) {
      return null;
    } else {
      ByteBuffer tmp = byteString.asReadOnlyByteBuffer().order(ByteOrder.LITTLE_ENDIAN);
      ByteBuffer byteBuffer = allocateNativeBuffer(byteString.size());
      byteBuffer.put(tmp);
      byteBuffer.position(0);
      return byteBuffer;
    }
  }

  /**
   * Position 0 means the merge wrote nothing into the buffer, so null is returned to mark the
   * attribute absent; otherwise the buffer is rewound for drawing.
   */
  private static ByteBuffer rewindBytes(ByteBuffer buffer) {
    if (buffer.position() == 0) {
      return null;
    }

    buffer.position(0);
    return buffer;
  }
  
  private static FloatBuffer rewindFloats(FloatBuffer buffer) {
    if (buffer.position() == 0) {
      return null;
    }

    buffer.position(0);
    return buffer;
  }
  
  /**
   * Offset and count are in elements. The position is reset to 0 afterwards so draw still reads
   * from the start. The position is shared state, so callers hold the owning object's lock. A
   * range past the end throws BufferUnderflowException.
   */
  private static byte[] readBytes(ByteBuffer buffer, int offset, int count) {
      buffer.position(offset);
      byte[] array = new byte[count];
      buffer.get(array, 0, count);
      buffer.position(0);
      return array;
  }
  
  private static float[] readFloats(FloatBuffer buffer, int offset, int count) {
    buffer.position(offset);
    float[] array = new float[count];
    buffer.get(array, 0, count);
    buffer.position(0);
    return array;
  }

  /**
   * Each vertex gets four id bytes, so the id buffer is sized from the sum of all runs and exists
   * even when the message carries no ids.
   */
  public SubmeshBuffers(Submesh submesh) {
    type = toGlType(submesh.getType());
    vertexCounts = new int[submesh.getVertexCountsCount()];
    int totalVertexCount = 0;
    for (int i = 0; i < submesh.getVertexCountsCount(); i++) {
      vertexCounts[i] = submesh.getVertexCounts(i);
      totalVertexCount += vertexCounts[i];
    }

    materialId = submesh.getMaterialId();
    positions = toFloatBuffer(submesh.getPositions());
    normals = toFloatBuffer(submesh.getNormals());
    texCoords = toFloatBuffer(submesh.getUvs());
    colors = toByteBuffer(submesh.getColors());
    vertexIds = allocateNativeBuffer(totalVertexCount * 32 / 8);
    // Each entry packs a repeat count (high 32 bits) and an id (low 32 bits) encoded as RGBA color
    for (int i = 0; i < submesh.getVertexIdsCount(); i++) {
      int len = (int) (submesh.getVertexIds(i) >> 32);
      // Clamps the run to what still fits and treats a negative count as zero, so a count cannot
      // overflow the buffer. For example, a count of 3 with 40 bytes left gives 3 vertices, or 12
      // bytes.
      len = Math.max(0, Math.min(len, vertexIds.remaining() / 4));
      byte[] encoded = ColorUtils.encodeIntAsColor((int)(submesh.getVertexIds(i) & 0xFFFFFFFFl));
      byte[] b = new byte[len * 4];
      for (int j = 0; j < b.length; j++) {
        // j & 3 repeats the four encoded bytes for every vertex of the run.
        b[j] = encoded[j & 0x3];
      }
      vertexIds.put(b);
    }
    // Rewinds for drawing; vertices that no run covers keep the zero bytes from allocation.
    vertexIds.position(0);
  }

  /**
   * Reads the bytes as little-endian floats and copies them into a native-order buffer, so GL sees
   * the native float layout; n bytes yield n/4 floats.
   */
  private static FloatBuffer toFloatBuffer(ByteString byteString) {
    if (byteString == null) {
      return null;
    } else if (byteString.size() == 0) {
      return null;
    } else {
      FloatBuffer tmp = byteString.asReadOnlyByteBuffer().order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
      FloatBuffer floatBuffer = allocateNativeBuffer(byteString.size()).asFloatBuffer();
      floatBuffer.put(tmp);
      floatBuffer.position(0);
      return floatBuffer;
    }
  }

  // Create submesh by merge from submesh op list
  public SubmeshBuffers(MeshBuffers submeshCache, SubmeshOpList submeshOpList) {
    // Merges into a single run whose length is the sum of the op counts.
    type = toGlType(submeshOpList.getType());
    materialId = submeshOpList.getMaterialId();
    
    // Determine total vertex count
    int vertexCount = 0;
    for (SubmeshOp submeshOp : submeshOpList.getSubmeshOpsList()) {
      vertexCount += submeshOp.getCount();
    }
    vertexCounts = new int[] { vertexCount };
    // Every buffer is sized for all merged vertices up front.
    positions = allocateFloatBuffer(vertexCount * 3);
    normals = allocateFloatBuffer(vertexCount * 3);
    colors = allocateNativeBuffer(vertexCount * 4);
    vertexIds = allocateNativeBuffer(vertexCount * 4);
    texCoords = allocateFloatBuffer(vertexCount * 2);
    for (SubmeshOp submeshOp : submeshOpList.getSubmeshOpsList()) {
      // Positions are copied from every source without a null check, so each referenced submesh
      // must have positions.
      SubmeshBuffers sm = submeshCache.getSubmeshes()[submeshOp.getSubmeshIdx()];
      // Locks the source because readFloats and readBytes move its shared buffer position, which
      // its synchronized draw also reads.
      synchronized (sm) {
        positions.put(readFloats(sm.positions, submeshOp.getOffset() * 3, submeshOp.getCount() * 3));
        if (sm.normals != null) {
          normals.put(readFloats(sm.normals, submeshOp.getOffset() * 3, submeshOp.getCount() * 3));
        }
        if (sm.colors != null) {
          colors.put(readBytes(sm.colors, submeshOp.getOffset() * 4, submeshOp.getCount() * 4));
        }
        if (sm.vertexIds != null) {
          vertexIds.put(readBytes(sm.vertexIds, submeshOp.getOffset() * 4, submeshOp.getCount() * 4));
        }
        if (sm.texCoords != null) {
          float[] texCoordsArray = readFloats(sm.texCoords, submeshOp.getOffset() * 2, submeshOp.getCount() * 2);
          for (int i = 0; i + 1 < texCoordsArray.length; i += 2) {
            // Example: u = 0.5 with scale 0.25 and translation 0.5 becomes 0.625.
            texCoordsArray[i]     = texCoordsArray[i]     * submeshOp.getTexUScale() + submeshOp.getTexUTrans();
            texCoordsArray[i + 1] = texCoordsArray[i + 1] * submeshOp.getTexVScale() + submeshOp.getTexVTrans();
          }
          texCoords.put(texCoordsArray);
        }
      }
    }
    // Positions are rewound and never set to null; the other attributes become null when no source
    // supplied them.
    positions.position(0);
    normals = rewindFloats(normals);
    colors = rewindBytes(colors);
    vertexIds = rewindBytes(vertexIds);
    texCoords = rewindFloats(texCoords);
  }

  /**
   * An unlisted type throws, so either constructor fails on it.
   */
  private static int toGlType(Submesh.Type type) {
    int glType;
    switch (type) {
    case POINTS:
      glType = GL10.GL_POINTS;
      break;
    case LINES:
      glType = GL10.GL_LINES;
      break;
    case LINE_STRIPS:
      glType = GL10.GL_LINE_STRIP;
      break;
    case TRIANGLES:
      glType = GL10.GL_TRIANGLES;
      break;
    case TRIANGLE_STRIPS:
      glType = GL10.GL_TRIANGLE_STRIP;
      break;
    case TRIANGLE_FANS:
      glType = GL10.GL_TRIANGLE_FAN;
      break;
    default:
      throw new RuntimeException("Unsupported submesh type");
    }
    return glType;
  }

  public synchronized void draw(GL10 gl, DrawMode drawMode) {
    if (vertexCounts == null) {
      return;
    }

    // Draw low level vertex rendering
    if (positions != null) {
      // Each array is explicitly enabled or disabled, so client state left by a previous draw does
      // not carry over.
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, positions);
    } else {
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    if (normals != null) {
      gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
      gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
    } else {
      gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
    }

    if (texCoords != null) {
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
    } else {
      gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
    
    if (drawMode == DrawMode.DRAW_NORMAL && colors != null) {
      gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
      gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colors);
    } else if (drawMode == DrawMode.DRAW_VERTEX_IDS && vertexIds != null) {
      gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
      gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, vertexIds);
    } else {
      gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }
    
    // Draw in chunks of at most 0xFFFF vertices
    int firstVertex = 0;
    for (int vertexCount : vertexCounts) {
      // A run of 140000 vertices draws 65535 at offset 0, 65535 at 65535 and 4930 at 131070.
      for (int offset = 0; offset < vertexCount; offset += 0xFFFF) {
        int count = Math.min(0xFFFF, vertexCount - offset);
        gl.glDrawArrays(type, firstVertex + offset, count);
      }
      firstVertex += vertexCount;
    }
  }  
  
  public String getMaterialId() {
      return materialId;
  }
}
