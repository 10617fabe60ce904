package com.renvinor.rasterdatasources;

import android.graphics.Bitmap;

import com.renvinor.components.MapTile;
import com.renvinor.components.TileBitmap;
import com.renvinor.projections.Projection;

/**
 * Wrapper for other raster datasource, that applies custom image filter (inverted color,
 * embossing, whatever) to each bitmap on loading.
 * If ImageFilter has no return Bitmap of its own, then original is modified, but for some filters 
 * It might be better to create a new Bitmap instead
 */
public class ImageFilterRasterDataSource extends AbstractRasterDataSource {
	public interface ImageFilter {
		Bitmap filter(Bitmap inputBitmap);
	}
	
	private final RasterDataSource dataSource;
	private ImageFilter imageFilter;
	
	/**
	 * Projection and zoom range are copied from the wrapped source once, at construction.
	 */
	public ImageFilterRasterDataSource(final RasterDataSource wrappedDataSource) {
		super(wrappedDataSource.getProjection(), wrappedDataSource.getMinZoom(), wrappedDataSource.getMaxZoom());
		dataSource = wrappedDataSource;
		imageFilter = null;
	}
	
	public ImageFilterRasterDataSource(final RasterDataSource wrappedDataSource, final ImageFilter filter) {
		super(wrappedDataSource.getProjection(), wrappedDataSource.getMinZoom(), wrappedDataSource.getMaxZoom());
		dataSource = wrappedDataSource;
		imageFilter = filter;
	}
	
	@Override
	public void addOnChangeListener(final OnChangeListener onChangeListener) {
		super.addOnChangeListener(onChangeListener);
		// Registered on both sources, so the listener hears filter changes made here and tile
		// changes in the wrapped source.
		dataSource.addOnChangeListener(onChangeListener);
	}
	
	public ImageFilter getImageFilter() {
		return imageFilter;
	}
	
	@Override
	public Projection getProjection(){
		return dataSource.getProjection();
	}

	@Override
	public TileBitmap loadTile(final MapTile mapTile) {
		TileBitmap inputTile = dataSource.loadTile(mapTile);
		if (inputTile == null) {
			return null;
		}
		if (imageFilter == null) {
			return inputTile;
		} else {
			// Whatever the filter returns becomes the tile. A filter that changes the input in
			// place and returns it also works.
			final Bitmap outputBitmap = imageFilter.filter(inputTile.getBitmap());
			final TileBitmap outputTileBitmap = new TileBitmap(outputBitmap);
			return outputTileBitmap;
		}
	}
	
	@Override
	public void removeOnChangeListener(final OnChangeListener onChangeListener) {
		// Removed from both sources, matching addOnChangeListener.
		dataSource.removeOnChangeListener(onChangeListener);
		super.removeOnChangeListener(onChangeListener);
	}
	
	public void setImageFilter(final ImageFilter filter) {
		// Compared by reference. Setting the same filter again triggers no reload. Setting null
		// reloads and returns unfiltered tiles.
		if (filter != imageFilter) {
			imageFilter = filter;
			notifyTilesChanged();
		}
	}
}
