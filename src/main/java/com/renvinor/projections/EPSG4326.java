/*
 * Treats projected coordinates as the same lon/lat degrees used internally, so every point and
 * envelope conversion passes values through unchanged. Only toWgs84 alters its input, by clamping
 * longitude. Equality is by class, and the hash comes from the constant name.
 */
package com.renvinor.projections;

import com.renvinor.components.Bounds;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;

/**
 * Decimal degrees lon/lat projection (also called EPSG:4326).
 */
public class EPSG4326 extends Projection {
  private final static Bounds bounds = new Bounds(-180, 90, 180, -90); 
  
  @Override
  public MapPos fromWgs84(double lon, double lat) {
    return new MapPos(lon, lat);
  }

  @Override
  public MapPos toWgs84(double x, double y) {
    // Only longitude is clamped to -180..180; latitude passes through, so y = 95 stays 95.
    if (x < -180) {
      x = -180;
    } else if (x > 180) {
      x = 180;
    }
    return new MapPos(x, y);
  }
  
  @Override
  public Envelope fromInternal(Envelope envelope) {
    // Returns the same Envelope instance, so callers share the object they passed in.
    return envelope;
  }

  @Override
  public Envelope toInternal(Envelope envelope) {
    return envelope;
  }

  @Override
  public void fromInternal(double x, double y, double z, MutableMapPos pos) {
    pos.setCoords(x, y, z);
  }

  @Override
  public void toInternal(double lon, double lat, double z, MutableMapPos pos) {
    pos.setCoords(lon, lat, z);
  }


  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    return getClass() == obj.getClass();
  }
  
  @Override
  public int hashCode() {
    return name().hashCode();
  }

  @Override
  public String name() {
    return "EPSG:4326";
  }

  @Override
  public Bounds getBounds() {
    return bounds;
  }

  @Override
  public double[] getInternalFrameMatrix(double originLon, double originLat, double originAlt) {
    // Only the diagonal is set: x gets the inverse cosine of the scaled latitude, y stays at 1 and
    // z is divided by 360, with no translation.
    double scale = 1.0 / Math.cos(originLat * 0.017453292519943295);
    double mat[] = new double[16];
    mat[0] = scale;
    mat[5] = 1;
    mat[10] = 1.0 / 360.0;
    mat[15] = 1;
    return mat;
  }
}
