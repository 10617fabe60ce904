/*
 * Stores vector elements in a quadtree so that loadElements returns what a query for the view's
 * cull envelope yields. The envelope of each element is also kept in a map beside the tree,
 * because removing or moving an entry needs the envelope it was inserted under. Changes run under
 * the lock on this object, and listeners are notified after the lock is released. Elements are
 * attached to this source when added and detached when removed or cleared.
 */
package com.renvinor.vectordatasources;

import com.renvinor.components.CullState;
import com.renvinor.components.Envelope;
import com.renvinor.components.MutableEnvelope;
import com.renvinor.geometry.VectorElement;
import com.renvinor.projections.Projection;
import com.renvinor.utils.Quadtree;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuadTreeVectorDataSource<T extends VectorElement> extends AbstractVectorDataSource<T> {
	/**
	 * Shared placeholder envelope for every element that has no layer or no computed envelope yet.
	 */
	private static final Envelope EMPTY_ENVELOPE = new Envelope(0, 0, 0, 0);
	
	private final Map<T, Envelope> elementEnvelopeMap;
	private final Quadtree<T> quadtree;
	
	public QuadTreeVectorDataSource(Projection projection) {
		super(projection);
		this.elementEnvelopeMap = new HashMap<T, Envelope>();
		this.quadtree = new Quadtree<T>();
	}
	
	/**
	 * Falls back to EMPTY_ENVELOPE when the element has no layer or its internal envelope is null,
	 * so neither the map nor the quadtree ever holds a null envelope.
	 */
	private Envelope computeEnvelope(VectorElement element) {
		if (element.getLayer() != null) {
			Envelope envelope = element.getInternalEnvelope();
			
			if (envelope != null) {
				return envelope;
			}
		}

		return EMPTY_ENVELOPE;
	}

	public void add(T element) {
		synchronized (this) {
			// Duplicates are rejected before anything changes, so a repeated add leaves the source
			// as it was.
			if (elementEnvelopeMap.containsKey(element)) {
				throw new UnsupportedOperationException("Element already added");
			}

			element.attachToDataSource(this);
			
			Envelope envelope = computeEnvelope(element);
			elementEnvelopeMap.put(element, envelope);
			quadtree.insert(envelope, element);
		}
		notifyElementsChanged();
	}
	
	public void addAll(Collection<? extends T> elements) {
		synchronized (this) {
			for (T element : elements) {
				// A duplicate part way through throws after the earlier elements were already
				// attached and indexed, and the notification below is then skipped.
				if (elementEnvelopeMap.containsKey(element)) {
					throw new UnsupportedOperationException("Element already added");
				}
				
				element.attachToDataSource(this);
				
				Envelope envelope = computeEnvelope(element);
				elementEnvelopeMap.put(element, envelope);
				quadtree.insert(envelope, element);
			}
		}
		notifyElementsChanged();
	}
	
	public void clear() {
		synchronized (this) {
			// The elements are collected before clearing, since the quadtree can no longer list
			// them afterwards; they are detached only once both indexes are empty.
			List<T> allElements = quadtree.getAll();
			elementEnvelopeMap.clear();
			quadtree.clear();
			
			for (T element : allElements) {
				element.detachFromDataSource();
			}
		}
		notifyElementsChanged();
	}

	public Collection<T> getAll() {
		synchronized (this) {
			return quadtree.getAll();
		}
	}
	
	@Override
	public Envelope getDataExtent() {
		MutableEnvelope extent = new MutableEnvelope();
		
		synchronized (this) {
			// Each internal envelope is converted back through the projection and merged, and
			// placeholder envelopes are included as well.
			for (Envelope envelope : elementEnvelopeMap.values()) {
				extent.add(projection.fromInternal(envelope));
			}
		}
		
		return new Envelope(extent);
	}
	
	@Override
	public Collection<T> loadElements(CullState cullState) {
		synchronized (this) {
			return  quadtree.query(cullState.envelope);
		}
	}

	@Override
	public void onElementChanged(VectorElement element) {
		synchronized (this) {
			// The stored envelope is the one used at insertion, which is what the quadtree needs
			// to find the old entry.
			Envelope oldEnvelope = elementEnvelopeMap.get(element);
			Envelope currentEnvelope = computeEnvelope(element);

			// The element is re-indexed only when its envelope actually changed, but listeners are
			// notified either way.
			if (!currentEnvelope.equals(oldEnvelope)) {
				elementEnvelopeMap.put((T)element, currentEnvelope);
				quadtree.remove(oldEnvelope, (T)element);
				quadtree.insert(currentEnvelope, (T)element);
			}
		}
		
		notifyElementChanged((T)element);
	}

	public void remove(T element) {
		synchronized (this) {
			Envelope envelope = elementEnvelopeMap.get(element);
			
			// Elements that are not in this source are ignored, although listeners are still
			// notified.
			if (envelope != null) {
				quadtree.remove(envelope, element);
				elementEnvelopeMap.remove(element);
				
				element.detachFromDataSource();
			}
		}
		notifyElementsChanged();
	}
	
	public void removeAll(Collection<? extends T> elements) {
		synchronized (this) {
			for (T element : elements) {
				Envelope envelope = elementEnvelopeMap.get(element);
				
				if (envelope != null) {
					quadtree.remove(envelope, element);
					elementEnvelopeMap.remove(element);
					
					element.detachFromDataSource();
				}
			}
		}
		notifyElementsChanged();
	}
}
