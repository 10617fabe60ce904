/*
 * Static helpers that clamp latitude to ±MAX_LAT and longitude to ±180 using min then max.
 */
package com.rendara.smartpod;

abstract class CoordinateClamp
{
	static final double MAX_LAT = 85.05112877980659;
	static public double clampLatitude(double lat)
	{
		// For example, 90 returns MAX_LAT and -100 returns -MAX_LAT.
		return Math.max(Math.min(lat, CoordinateClamp.MAX_LAT), -CoordinateClamp.MAX_LAT);
	}

	static public double clampLongitude(double lon)
	{
		return Math.max(Math.min(lon, 180), -180);
	}
}
