/*
 * Holds the geofences for one site, passes between Android components as a Parcelable, and answers
 * whether a location falls inside, possibly inside or definitely inside them. Each of the three
 * query methods scans the list and stops at the first geofence that matches. With an empty list
 * they return false, true and false respectively.
 */
package com.rendara.smartpod;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.rendara.smartpod.core.journey.Geofence;
import com.rendara.smartpod.core.journey.GeofencePoint;
import com.rendara.smartpod.core.journey.RadialGeofence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SiteLocation implements Parcelable
{
	/**
	 * Parcel round trip: writeToParcel writes the list, and the Parcel constructor reads it back
	 * in the same order.
	 */
	public static final Parcelable.Creator<SiteLocation> CREATOR = new Parcelable.Creator()
	{
		// Required Parcelable method
		public SiteLocation createFromParcel(Parcel in)
		{
			return new SiteLocation(in);
		}

		// Required Parcelable method
		public SiteLocation[] newArray(int size)
		{
			return new SiteLocation[size];
		}
	};

	/**
	 * Raw list whose elements the queries cast to Geofence; any other element type throws
	 * ClassCastException there.
	 */
	private List geofences;

	public SiteLocation(final Parcel in)
	{
		super();

		this.geofences = new ArrayList();
		// The Geofence class loader lets readList rebuild the geofence objects stored in the
		// parcel.
		in.readList(geofences, Geofence.class.getClassLoader());
	}

	public SiteLocation(final List geofences)
	{
		super();
		// Keeps the caller's list object itself, so later changes to that list show up in this
		// site.
		this.setGeofences(geofences);
	}

	public SiteLocation(final double latitudeDegs, final double longitudeDegs, final int radiusM)
	{
		super();

		// Builds one RadialGeofence from the given radius and centre point.
		final Geofence geofence = new RadialGeofence(radiusM, new GeofencePoint(latitudeDegs, longitudeDegs));
		this.geofences = new ArrayList();
		this.geofences.add(geofence);
	}

	// Required Parcelable method
	public int describeContents()
	{
		return 0;
	}

	public boolean isInsideAnyGeofence(final Location location)
	{
		boolean inside = false;

		final Iterator iterator = this.geofences.iterator();
		while (iterator.hasNext())
		{
			final Geofence geofence = (Geofence) iterator.next();
			if (geofence.containsLocation(location))
			{
				inside = true;
				break;
			}
		}

		return inside;
	}

	public boolean isOutsideAllGeofences(final Location location)
	{
		// Assumes outside until one geofence reports the location as possibly inside.
		boolean outside = true;

		final Iterator iterator = this.geofences.iterator();
		while (iterator.hasNext())
		{
			final Geofence geofence = (Geofence) iterator.next();
			if (geofence.isPossiblyInside(location))
			{
				outside = false;
				break;
			}
		}

		return outside;
	}

	public boolean isNearAnyGeofence(final Location location)
	{
		boolean near = false;

		final Iterator iterator = this.geofences.iterator();
		while (iterator.hasNext())
		{
			final Geofence geofence = (Geofence) iterator.next();
			// Counts as near only when a geofence reports the location as definitely inside.
			if (geofence.isDefinitelyInside(location))
			{
				near = true;
				break;
			}
		}

		return near;
	}

	/**
	 * @param geofences The mGeofences to set
	 */
	public void setGeofences(final List geofences)
	{
		this.geofences = geofences;
	}

	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "SiteLocation[mGeofences=" + this.geofences + "]";
	}

	// Required Parcelable method
	public void writeToParcel(final Parcel out, final int flags)
	{
		out.writeList(this.geofences);
	}
}
