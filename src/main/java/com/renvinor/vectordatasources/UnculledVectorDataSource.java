package com.renvinor.vectordatasources;

import com.renvinor.components.CullState;
import com.renvinor.components.Envelope;
import com.renvinor.components.MutableEnvelope;
import com.renvinor.geometry.VectorElement;
import com.renvinor.projections.Projection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Unculled vector data source implementation. This class is different in sense that it will classify elements as 
 * visible at all times, regardless whether they are inside current view or not. 
 * If you add large amount of elements to this data source, it will have high performance impact.
 * For large data sets, use {@link QuadTreeVectorDataSource} implementation instead.
 * 
 * @param <T> type of vector elements used in this data source.
 */
public class UnculledVectorDataSource<T extends VectorElement> extends AbstractVectorDataSource<T> {
	/**
	 * A list, so adding the same element twice keeps two entries. Nothing checks for duplicates.
	 */
	private final List<T> elements;
	
	/**
	 * Create new empty unculled data source.
	 * 
	 * @param projection projection for geometry in this data source
	 */
	public UnculledVectorDataSource(Projection projection) {
		super(projection);
		this.elements = new LinkedList<T>();
	}
	
	/**
	 * Add vector element to this data source.
	 * 
	 * @param element vector element to add.
	 */
	public void add(T element) {
		synchronized (this) {
			element.attachToDataSource(this);
			elements.add(element);
		}
		notifyElementsChanged();
	}
	
	/**
	 * Add multiple vector elements to this data source.
	 * 
	 * @param newElements vector elements to add.
	 */
	public void addAll(Collection<? extends T> newElements) {
		synchronized (this) {
			for (final T element : newElements) {
				element.attachToDataSource(this);
				elements.add(element);
			}
		}
		notifyElementsChanged();
	}
	
	public void clear() {
		synchronized (this) {
			// An iterator is used so each element is removed and detached in one pass.
			final ListIterator<T> iter = elements.listIterator(); 
			
			while (iter.hasNext()) {
				final VectorElement element = (VectorElement)iter.next();
				iter.remove();
				element.detachFromDataSource();
			}
		}
		notifyElementsChanged();
	}
	
	public Collection<T> getAll() {
		synchronized (this) {
			// Returns a copy, so callers can iterate it without holding this lock.
			return new ArrayList<T>(elements);
		}
	}
	
	@Override
	public Envelope getDataExtent() {
		MutableEnvelope extent = new MutableEnvelope();
		
		synchronized (this) {
			for (T element : elements) {
				VectorElement.InternalState state = element.getInternalState();
				
				// Elements without internal state add nothing to the extent.
				if (state != null) {
					extent.add(projection.fromInternal(state.envelope));
				}
			}
		}
		
		return new Envelope(extent);
	}

	/**
	 * Get all visible elements for current map view.
	 * 
	 * @param cullState current cull state of map view.
	 */
	@Override
	public Collection<T> loadElements(CullState cullState) {
		// The cull state is ignored, and every element is returned each frame.
		return getAll();
	}

	public void remove(T element) {
		synchronized (this) {
			// List.remove drops only the first occurrence of a duplicated element.
			if (elements.remove(element)) {
				element.detachFromDataSource();
			}
		}
		notifyElementsChanged();
	}
	
	public void removeAll(Collection<? extends T> toRemove) {
		// Copied into a set outside the lock so each lookup is constant time. Every occurrence of
		// a listed element is removed.
		final Set<T> removeSet = new HashSet<T>(toRemove);
		
		synchronized (this) {
			final ListIterator<T> iter = elements.listIterator();
			
			while (iter.hasNext()) {
				final T element = iter.next();
				if (removeSet.contains(element)) {
					iter.remove();
					element.detachFromDataSource();
				}
			}
		}
		notifyElementsChanged();
	}
}
