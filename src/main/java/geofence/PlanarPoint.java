package geofence;

/**
 * A point on the flat plane a geofence is projected onto: x is metres east and y metres north of
 * the geofence's first point.
 */
public class PlanarPoint
{
    private final double x;
    private final double y;

    public PlanarPoint(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return this.x;
    }

    public double getY()
    {
        return this.y;
    }
}
