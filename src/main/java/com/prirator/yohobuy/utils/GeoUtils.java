/*
 * Approximates the distance between two latitude/longitude points given in degrees, using a flat
 * projection on a sphere of radius EARTH_RADIUS.
 */
package com.prirator.yohobuy.utils;

public class GeoUtils
{
	
	static double PI = 3.14159265359;
	static double TWO_PI = 6.28318530712;
	static double DEG_TO_RAD = 0.01745329252;
	static double EARTH_RADIUS = 6.3706935000e6;


	public static double calculateDistance(double Lat1, double Long1,
			double Lat2, double Long2)
	{
		// convert to radians
		Lat1 *= DEG_TO_RAD;
		Long1 *= DEG_TO_RAD;
		Lat2 *= DEG_TO_RAD;
		Long2 *= DEG_TO_RAD;

		double dlon = Long1 - Long2;

		// Wraps across the antimeridian. Example: longitudes 179 and -179 differ by 358 degrees,
		// which becomes 2.
		if (dlon > PI)
			dlon = TWO_PI - dlon;
		else if (dlon < -PI)
			dlon = TWO_PI + dlon;

		dlon = dlon * (EARTH_RADIUS * Math.cos(Lat1));

		double dlat = (Lat1 - Lat2) * EARTH_RADIUS ;

		return Math.sqrt(dlon * dlon + dlat * dlat) ;
	}

}
