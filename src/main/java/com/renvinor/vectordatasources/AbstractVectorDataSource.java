/*
 * Holds the projection and the listener list shared by vector data sources, and passes change
 * events on to every registered listener. Subclasses call the notify methods after changing their
 * contents.
 */
package com.renvinor.vectordatasources;

import com.renvinor.geometry.VectorElement;
import com.renvinor.projections.Projection;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractVectorDataSource<T extends VectorElement> implements VectorDataSource<T> {
	private final List<OnChangeListener> onChangeListeners;
	
	protected final Projection projection;
	
	protected AbstractVectorDataSource(Projection projection) {
		this.onChangeListeners = new LinkedList<OnChangeListener>();
		this.projection = projection;
	}

	@Override
	public void addOnChangeListener(OnChangeListener listener) {
		// The list itself is the lock, so adding, removing and notifying do not interleave across
		// threads.
		synchronized (onChangeListeners) {
			onChangeListeners.add(listener);
		}
	}
	
	@Override
	public Projection getProjection() {
		return projection;
	}
	
	protected void notifyElementChanged(T element) {
		synchronized (onChangeListeners) {
			// Listeners run while the lock is held, and a callback must not add or remove
			// listeners on this source, since that would change the LinkedList during iteration.
			for (OnChangeListener listener : onChangeListeners) {
				listener.onElementChanged(element);
			}
		}
	}
	
	protected void notifyElementsChanged() {
		synchronized (onChangeListeners) {
			for (OnChangeListener listener : onChangeListeners) {
				listener.onElementsChanged();
			}
		}
	}
	
	@Override
	public void onElementChanged(VectorElement element) {
		// The element is passed on as T through an unchecked cast, without a type test.
		notifyElementChanged((T)element);
	}
	
	@Override
	public void removeOnChangeListener(OnChangeListener listener) {
		synchronized (onChangeListeners) {
			onChangeListeners.remove(listener);
		}
	}
}
