/*
 * Stores the projection and zoom bounds that raster data sources share, and keeps the change
 * listeners that subclasses call through notifyTilesChanged. Adding, removing and notifying all
 * lock the same list, so these calls are serialized across threads.
 */
package com.renvinor.rasterdatasources;

import com.renvinor.projections.Projection;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract raster datasource base class. Inherit from this in
 * custom raster datasource implementations.
 * 
 *
 */
public abstract class AbstractRasterDataSource implements RasterDataSource {
	protected final Projection projection;

	protected final int minZoom;
	protected final int maxZoom;
	
	/**
	 * Doubles as the lock object. Duplicates are kept, so a listener added twice is called twice
	 * and must be removed twice.
	 */
	private final List<OnChangeListener> onChangeListeners = new LinkedList<OnChangeListener>();
	
	protected AbstractRasterDataSource(final Projection projection, final int minZoom, final int maxZoom){
		this.projection = projection;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}

	@Override
	public void addOnChangeListener(final OnChangeListener onChangeListener) {
		synchronized (onChangeListeners) {
			onChangeListeners.add(onChangeListener);	
		}
	}

	@Override
	public int getMaxZoom() {
		return maxZoom;
	}

	@Override
	public int getMinZoom() {
		return minZoom;
	}
	
	@Override
	public Projection getProjection() {
		return projection;
	}

	protected void notifyTilesChanged() {
		synchronized (onChangeListeners) {
			// Runs on the caller's thread while holding the lock, so onTilesChanged must not add
			// or remove listeners on this source.
			for (OnChangeListener listener : onChangeListeners) {
				listener.onTilesChanged();
			}
		}	
	}

	@Override
	public void removeOnChangeListener(final OnChangeListener onChangeListener) {
		synchronized (onChangeListeners) {
			onChangeListeners.remove(onChangeListener);	
		}
	}

}
