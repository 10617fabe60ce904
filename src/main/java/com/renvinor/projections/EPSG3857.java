/*
 * Converts between lon/lat degrees, used as the internal coordinates, and spherical mercator
 * meters. Point conversions apply closed-form formulas. Envelope conversions send the envelope's
 * convex hull through GeomUtils.transformConvexHull using the two adapter fields. The exception is
 * toInternal, which converts only the two corners when the envelope reaches the polar rows.
 * Instances compare equal by class and hash by name.
 */
package com.renvinor.projections;

import com.renvinor.components.Bounds;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.utils.GeomUtils;

/**
 * EPSG:3857 projection (also known as spherical mercator projection).
 */
public class EPSG3857 extends Projection {
  /**
   * Square extent in projected meters, symmetric around the origin.
   */
  private final static Bounds bounds = new Bounds(-2.0037508342789244E07, 2.0037508342789244E07, 2.0037508342789244E07, -2.0037508342789244E07);

  /**
   * Adapters that expose the 2D conversions to GeomUtils; they are instance fields because they
   * call this projection's methods.
   */
  private final GeomUtils.MapPosTransformation toInternalTransform = new GeomUtils.MapPosTransformation() {
      @Override
      public MapPos transform(MapPos mapPos) {
        return toInternal((double) mapPos.x, (double) mapPos.y);
      }
  };
  private final GeomUtils.MapPosTransformation fromInternalTransform = new GeomUtils.MapPosTransformation() {
      @Override
      public MapPos transform(MapPos mapPos) {
        return fromInternal((double) mapPos.x, (double) mapPos.y);
      }
  };
  
  @Override
  public MapPos fromWgs84(double lon, double lat) {
    // The Math.max guard turns a negative tangent into log(0) = -Infinity rather than NaN. At
    // latitude 0 the tangent is 1, so y is 0.
    double y = Math.log(Math.max(0.0, Math.tan(lat * 0.008726646259971648 + 0.7853981633974483))) * 6.378137000000001E06;
    return new MapPos(lon * 111319.49079327358, y);
  }

  @Override
  public MapPos toWgs84(double x, double y) {
    double lon = x * 8.983152841195214e-06;
    // Longitude is clamped but latitude is not: x = 2.5e7 gives about 224.6, returned as 180.
    if (lon < -180.0) {
      lon = -180.0;
    } else if (lon > 180.0) {
      lon = 180.0;
    }
    double lat = (Math.atan(Math.exp(y * 1.567855942887398e-07)) - 0.7853981633974483) * 114.59155902616465;
    return new MapPos(lon, lat);
  }
    
  @Override
  public void fromInternal(double lon, double lat, double z, MutableMapPos pos) {
    // Degrees to spherical mercator meters
    double x = lon * 111319.49079327358;
    double y = 6.378137000000001E06 * Math.log(Math.max(0.0, Math.tan(0.008726646259971648 * lat + 0.7853981633974483)));

    pos.setCoords(x, y, z);
  }

  @Override
  public void toInternal(double x, double y, double z, MutableMapPos pos) {
    // Spherical mercator meters to degrees
    double lon = x * 8.983152841195214e-06;
    double lat = 114.59155902616465 * (Math.atan(Math.exp(1.567855942887398e-07 * y)) - 0.7853981633974483);

    // Unlike toWgs84, this does not clamp longitude, so x beyond the bounds gives values outside
    // -180 to 180.
    pos.setCoords(lon, lat, z);
  }
  
  @Override
  public Envelope fromInternal(Envelope envelope) {
    MapPos[] mapPoss = GeomUtils.transformConvexHull(envelope.getConvexHull(), fromInternalTransform, Double.POSITIVE_INFINITY, 0.0);
    return new Envelope(mapPoss);
  }

  @Override
  public Envelope toInternal(Envelope envelope) {
    // Envelopes reaching past this northing get only their min and max corners converted, so the
    // result spans just those two points and skips the hull sampling below.
    if (envelope.minY < -1.803375750851032E07 || envelope.maxY > 1.803375750851032E07) {
      // special handling for polar regions, transform only the corners
      MutableMapPos internalMin = new MutableMapPos();
      MutableMapPos internalMax = new MutableMapPos();
      toInternal(envelope.minX, envelope.minY, 0, internalMin);
      toInternal(envelope.maxX, envelope.maxY, 0, internalMax);
      return new Envelope(internalMin.x, internalMax.x, internalMin.y, internalMax.y);
    }

    MapPos[] mapPoss = GeomUtils.transformConvexHull(envelope.getConvexHull(), toInternalTransform, 4.007501668557849E06, 1e-8);
    return new Envelope(mapPoss);
  }

  @Override
  public boolean equals(Object obj) {
    // Any two instances are equal, since the class holds no per-instance settings; hashCode uses
    // the constant name, so it agrees with equals.
    if (obj == null)
      return false;
    return getClass() == obj.getClass();
  }

  @Override
  public int hashCode() {
    return name().hashCode();
  }
  
  @Override
  public String name() {
    return "EPSG:3857";
  }

  @Override
  public Bounds getBounds() {
    return bounds;
  }

  @Override
  public double[] getInternalFrameMatrix(double originLon, double originLat, double originAlt) {
    // Only the four diagonal entries are set and the rest stay zero, so the matrix scales the axes
    // without translating. scale is the inverse cosine of the scaled origin latitude and grows
    // without bound as that cosine nears zero.
    double scale = 1.0 / Math.cos(originLat * 0.017453292519943295);
    double mat[] = new double[16];
    mat[0] = mat[5] = 8.983152841195214e-06 * scale;
    mat[10] = scale;
    mat[15] = 1;
    return mat;
  }
}
