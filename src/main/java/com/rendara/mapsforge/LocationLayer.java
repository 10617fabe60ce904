package com.rendara.mapsforge;

import com.rendara.smartpod.GeoPoint;

/**
 * Shows the vehicle's location on a map.
 */
public interface LocationLayer {
  /**
   * withinRange: the fix's accuracy reaches beyond the destination's marker, so its circle is
   * shown.
   */
  void setLocation(GeoPoint location, float accuracy, boolean withinRange);
}
