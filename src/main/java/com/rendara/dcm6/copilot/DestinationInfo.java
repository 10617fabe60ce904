package com.rendara.dcm6.copilot;

/**
 * One destination sent to CoPilot: its position, name (address) and the planned waypoints
 * leading to it (null when there are none).
 */
class DestinationInfo {
	final double latitude;
	final double longitude;
	final String name;
	final CoPilotPlugin.Waypoint[] waypoints;

	DestinationInfo(double latitude, double longitude, String name, CoPilotPlugin.Waypoint[] waypoints) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.waypoints = waypoints;
	}
}
