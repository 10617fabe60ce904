package geofence;

/**
 * The geofence shapes a site can carry; each name is the "shape" value of its JSON.
 */
public enum GeofenceShape
{
    RADIAL,
    POLYGON,
    CORRIDOR
}
