package com.rendara.dcm6.copilot;

/**
 * enum to define the different update types we might receive.
 *
 */
public enum UpdateType {
	/**
	 * Only MAP_CORRECTION is tested. Every other value takes the POI paths.
	 */
	POI,
	MAP_CORRECTION
}
