/*
 * Splits markers by type: DynamicMarker instances go into a private unculled data source owned by
 * this layer, and every other marker follows the inherited BillBoardLayer path. Adding, removing
 * and clearing each handle both groups, and the data extent and the visible element list merge the
 * two. Dynamic markers are added to the visible list for any cull state. A separate change
 * listener on the dynamic source is registered and unregistered together with the inherited ones.
 */
package com.renvinor.vectorlayers;

import com.renvinor.components.CullState;
import com.renvinor.components.Envelope;
import com.renvinor.components.MutableEnvelope;
import com.renvinor.geometry.DynamicMarker;
import com.renvinor.geometry.Marker;
import com.renvinor.projections.Projection;
import com.renvinor.vectordatasources.UnculledVectorDataSource;
import com.renvinor.vectordatasources.VectorDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MarkerLayer extends BillBoardLayer<Marker> {
	/**
	 * Null until registerDataSourceListeners runs, and set back to null by
	 * unregisterDataSourceListeners.
	 */
	protected VectorLayer<Marker>.DataSourceChangeListener dynamicMarkerDataSourceListener = null;
	protected final UnculledVectorDataSource<DynamicMarker> dynamicMarkerDataSource;
	
	/**
	 * Constructs marker layer
	 * @param projection projection used by layer
	 */
	public MarkerLayer(Projection projection) {
		super(projection);
		
		// The dynamic source shares the layer's projection, so its extent can be merged with the
		// inherited one.
		this.dynamicMarkerDataSource = new UnculledVectorDataSource<DynamicMarker>(projection);
	}
	
	/**
	 * Adds a marker to layer
	 * @param marker marker to add
	 */
	@Override
	public void add(Marker marker) { 
		// A single add goes through addAll, so a DynamicMarker is routed to the dynamic source
		// just as it is in bulk adds.
		List<Marker> listOfOne = new java.util.ArrayList<Marker>();
		listOfOne.add(marker);
		addAll(listOfOne);
	}
	
	/**
	 * Removes the marker from layer
	 * @param marker marker to remove
	 */
	@Override
	public void remove(Marker marker) { 
		List<Marker> listOfOne = new java.util.ArrayList<Marker>();
		listOfOne.add(marker);
		removeAll(listOfOne);
	}

	/**
	 * Constructs marker layer with given datasource
	 * @param dataSource datasource from which layer loads markers
	 */
	
	public MarkerLayer(VectorDataSource<Marker> dataSource) {
		super(dataSource);
		// The projection comes from the given source, since this constructor takes no projection
		// of its own.
		this.dynamicMarkerDataSource = new UnculledVectorDataSource<DynamicMarker>(dataSource.getProjection());
	}
	
	@Override
	public void addAll(Collection<? extends Marker> elements) {
		List<Marker> oldMarkers = new ArrayList<Marker>();
		List<DynamicMarker> dynamicMarkers = new ArrayList<DynamicMarker>();
		
		for (Marker element : elements) {
			if (element instanceof DynamicMarker) {
				dynamicMarkers.add((DynamicMarker)element);
			}
			else {
				oldMarkers.add(element);
			}
		}

		// Markers are attached to this layer before the source adds them and notifies its
		// listeners.
		for (DynamicMarker dynamicMarker : dynamicMarkers) {
			dynamicMarker.attachToLayer(this);
		}
		dynamicMarkerDataSource.addAll(dynamicMarkers);
		
		super.addAll(oldMarkers);
	}
	
	@Override
	public void clear() {
		// getAll returns a copy, so the list still holds the markers after the clear and each one
		// can then be detached from the layer.
		final Collection<DynamicMarker> dynamicMarkers = dynamicMarkerDataSource.getAll();
		dynamicMarkerDataSource.clear();
		for (DynamicMarker dynamicMarker : dynamicMarkers) {
			dynamicMarker.detachFromLayer();
		}
		
		super.clear();
	}
	
	@Override
	public Envelope getDataExtent() {
		// The inherited extent covers ordinary markers, and the extent of the dynamic source is
		// merged into it.
		MutableEnvelope mutableEnvelope = new MutableEnvelope(super.getDataExtent());
		Envelope dynamicMarkersEnvelope = dynamicMarkerDataSource.getDataExtent();
		if (dynamicMarkersEnvelope != null) { 
			mutableEnvelope.add(dynamicMarkersEnvelope);
		}
		return new Envelope(mutableEnvelope);
	}
	
	@Override
	protected List<Marker> loadVisibleElements(CullState cullState) {
		List<Marker> markerCollection = super.loadVisibleElements(cullState);
		// Every dynamic marker is appended whatever the cull state, and the list returned by super
		// must be mutable for this addAll to work.
		markerCollection.addAll(dynamicMarkerDataSource.getAll());
		return markerCollection;
	}

	@Override
	protected void registerDataSourceListeners() {
		super.registerDataSourceListeners();
		
		// The inherited DataSourceChangeListener type is reused, so changes to dynamic markers
		// reach the layer through the same kind of listener as the main source.
		dynamicMarkerDataSourceListener = new DataSourceChangeListener();
		dynamicMarkerDataSource.addOnChangeListener(dynamicMarkerDataSourceListener);
	}
	
	@Override
	public void removeAll(Collection<? extends Marker> elements) {
		List<Marker> oldMarkers = new ArrayList<Marker>();
		List<DynamicMarker> dynamicMarkers = new ArrayList<DynamicMarker>();
		
		for (Marker element : elements) {
			if (element instanceof DynamicMarker) {
				dynamicMarkers.add((DynamicMarker)element);
				}
			else {
				oldMarkers.add(element);
			}
		}

		// Markers leave the source before they are detached from the layer, the reverse of the
		// order used in addAll.
		dynamicMarkerDataSource.removeAll(dynamicMarkers);
		for (DynamicMarker dynamicMarker : dynamicMarkers) {
			dynamicMarker.detachFromLayer();
		}
		
		super.removeAll(oldMarkers);
	}
	
	@Override
	protected void unregisterDataSourceListeners() {
		// The dynamic listener is removed before the inherited ones, the reverse of the order used
		// in registration.
		dynamicMarkerDataSource.removeOnChangeListener(dynamicMarkerDataSourceListener);
		dynamicMarkerDataSourceListener = null;

		super.unregisterDataSourceListeners();
	}
}
