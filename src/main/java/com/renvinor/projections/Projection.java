package com.renvinor.projections;

import com.renvinor.components.Bounds;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;

/**
 * Base class for projections.
 */
public abstract class Projection {
  /**
   * Returns projected 2D position of specified location. Decimal degrees coordinates are used as input.
   * @param lat location latitude
   * @param lon location longitude
   * @return position in projected coordinates
   */
  public abstract MapPos fromWgs84(double lon, double lat);

  /**
   * Returns location in WGS84 from spcified position. Decimal degrees coordinates are returned as output.
   * @param x position in projected coordinates
   * @param y position in projected coordinates
   * @return location in WGS84 degrees (longitude, latitude)
   */
  public abstract MapPos toWgs84(double x, double y);

  /**
   * Converts 3D position from internal coordinates to projected coordinates.
   * @param position position in internal coordinates
   * @return projected 3D position
   */
  public MapPos fromInternal(MapPos position) {
    // Each call allocates its own holder, so no state is shared between calls.
    MutableMapPos tmpPos = new MutableMapPos();
    fromInternal(position.x, position.y, position.z, tmpPos);
    return new MapPos(tmpPos);
  }

  /**
   * Converts 3D position from projected coordinates to internal coordinates.
   * @param position position in projected coordinates
   * @return position in internal coordinates
   */
  public MapPos toInternal(MapPos position) {
    MutableMapPos tmpPos = new MutableMapPos();
    toInternal(position.x, position.y, position.z, tmpPos);
    return new MapPos(tmpPos);
  }

  /**
   * Converts 2D position from internal coordinates to projected coordinates.
   * @param x position x in internal coordinates
   * @param y position y in internal coordinates
   * @return projected position
   */
  public MapPos fromInternal(double x, double y) {
    // The 2D form passes z = 0 and drops z from the result.
    MutableMapPos tmpPos = new MutableMapPos();
    fromInternal(x, y, 0, tmpPos);
    return new MapPos(tmpPos.x, tmpPos.y);
  }

  /**
   * Converts 2D position from projected coordinates to internal coordinates.
   * @param x position Easting
   * @param y position Northing
   * @return position in internal coordinates
   */
  public MapPos toInternal(double x, double y) {
    MutableMapPos tmpPos = new MutableMapPos();
    toInternal(x, y, 0, tmpPos);
    return new MapPos(tmpPos.x, tmpPos.y);
  }

  /**
   * Converts envelope from internal coordinates to projected coordinates.
   * @param envelope envelope in internal coordinates
   * @return projected envelope
   */
  public abstract Envelope fromInternal(Envelope envelope);
  /**
   * Converts an envelope from projected coordinates to internal coordinates, as the inverse of
   * fromInternal(Envelope).
   */
  public abstract Envelope toInternal(Envelope envelope);

  /**
   * Converts 3D position from internal coordinates to projected coordinates.
   * @param lon longitude
   * @param lat latitude
   * @param z z height over earth model (in same input unit)
   * @param pos structure to receive result position
   */
  public abstract void fromInternal(double lon, double lat, double z, MutableMapPos pos);

  /**
   * Converts 3D position from projected coordinates to internal coordinates.
   * @param x Easting
   * @param y Northing
   * @param z z height over earth model (in same output unit)
   * @param pos structure to receive result position
   */
  public abstract void toInternal(double x, double y, double z, MutableMapPos pos);

  /**
   * Returns internal projection &lt;-&gt; internal frame matrix at specified location.
   * @param originLon origin longitude
   * @param originLat origin latitude
   * @param originAlt origin altitude
   * @return internal frame matrix
   */
  public abstract double[] getInternalFrameMatrix(double originLon, double originLat, double originAlt);

  /**
   * Returns name of the projection. Name is used to distinct different projections from eachother.
   * @return name of the projection
   */
  public abstract String name();
  
  /**
   * Extent of the projection in projected coordinates. The shown subclasses return the same static
   * instance on every call.
   */
  public abstract Bounds getBounds();
}
