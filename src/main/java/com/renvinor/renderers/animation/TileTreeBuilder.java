/*
 * Chooses which map tiles to draw for a camera and builds their meshes. updateCameraState stores
 * the camera matrices, the focus position, the zoom cap and the frustums, and every public entry
 * point calls it first because the other methods read those fields. Root tiles cover the
 * projection bounds, with shifted copies left and right when the strategy is seamless, and
 * collectTile splits them recursively into visible and hidden leaf lists. Grid sizes are then set,
 * balanced and passed to children, and createTileDrawData turns a tile's grid size into a triangle
 * mesh. Visibility tests for shallow tiles are cached in one map per horizontal offset.
 */
package com.renvinor.renderers.animation;

import com.renvinor.components.Bounds;
import com.renvinor.components.CameraState;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutablePoint3D;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Options;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.renderers.strategy.RenderStrategy;
import com.renvinor.renderers.tiles.GridCell;
import com.renvinor.renderers.tiles.QuadTile;
import com.renvinor.renderers.tiles.VisibilityTest;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.Const;
import com.renvinor.utils.Frustum;
import com.renvinor.utils.LongHashMap;
import com.renvinor.utils.TriangleMesh;
import com.renvinor.utils.Utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds quad tile trees for the current camera state, decides which tiles are visible and creates the meshes used to draw
 * tiles.
 */
/** @exclude */
public class TileTreeBuilder {
    /**
     * Clip-space matrix of the last camera state, in the column-major layout whose entries 3, 7,
     * 11 and 15 give the w component of a projected point.
     */
    private double[] modelviewProjection;
    private Frustum frustum;
    /**
     * Same object as frustum when preloading is off, so collectTile then never sends a tile to the
     * hidden list.
     */
    private Frustum preloadFrustum;
    private Point3D cameraPos;
    private Point3D focusPoint;
    /**
     * Deepest zoom the split test may reach, capped at maxZoom by updateCameraState.
     */
    private int currentZoom;

    /**
     * Root copies share tile ids (createTiles gives them the same numbers), so each horizontal
     * offset needs its own cache or their visibility tests would collide.
     */
    private LongHashMap<VisibilityTest> tileCache = new LongHashMap<VisibilityTest>();
    private LongHashMap<VisibilityTest> tileCacheLeft = new LongHashMap<VisibilityTest>();
    private LongHashMap<VisibilityTest> tileCacheRight = new LongHashMap<VisibilityTest>();

    /**
     * Scratch objects reused by every projection step; a value read from them holds only until the
     * next call writes them. unprojectedPos and focusPos hold the focus in internal and projection
     * coordinates.
     */
    private MutableMapPos internalPos = new MutableMapPos();
    private MutablePoint3D projectedPoint = new MutablePoint3D();
    private MutableMapPos unprojectedPos = new MutableMapPos();
    private MutableMapPos focusPos = new MutableMapPos();

    private final Projection projection;
    private final int minZoom;
	private final int maxZoom;
    private final RenderStrategy tileSizeProvider;
    private final RenderProjection renderProjection;
	private final Options options;


    /**
     * The render strategy supplies the split threshold, the grid counts per zoom and the seamless
     * flag; its render projection is fetched once here.
     */
    public TileTreeBuilder(final Projection projection, final int minZoom, final int maxZoom, final RenderStrategy renderStrategy, final Options options) {
        this.projection = projection;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSizeProvider = renderStrategy;
        this.renderProjection = renderStrategy.getRenderProjection();
        this.options = options;
    }

    /**
     * Finds a tile at pos. When targetZoom < 0, finds an optimally small tile.
     * 
     * @param cameraState
     *            camera state to be used for finding tile
     * 
     * @param pos
     *            position in projection coordinates within the tile
     * 
     * @param targetZoom
     *            zoom level needed (negative for optimal zoom)
     */
    public QuadTile findTileAt(final CameraState cameraState, final MapPos pos, final int targetZoom) {
        updateCameraState(cameraState);

        // Root tiles are rebuilt on each call; only their visibility tests come from the caches.
        List<QuadTile> rootTiles = createTiles(tileCache, new MapPos(0, 0));
        if (tileSizeProvider.isSeamless()) {
            rootTiles.addAll(createTiles(tileCacheLeft, new MapPos(-projection.getBounds().getWidth(), 0)));
            rootTiles.addAll(createTiles(tileCacheRight, new MapPos(projection.getBounds().getWidth(), 0)));
        }

        for (QuadTile tile : rootTiles) {
            // Bounds are inclusive, so a point on a shared root edge resolves to the first
            // matching root in the list.
            if (!(pos.x >= tile.left && pos.x <= tile.right && pos.y >= tile.top && pos.y <= tile.bottom)) {
                continue;
            }

            while (true) {
                if (tile.zoom >= 24) {
                    return tile;
                }
                // Same split test as collectTile applies to a tile fully in view: clip w at the
                // point of the tile nearest the focus, scaled by 2^(zoom - bias). With bias 0, w =
                // 100000 and aspect ratio 1, a zoom 3 tile scores 800000, below about 1.414e6, so
                // it splits; at zoom 4 it scores 1.6e6 and is returned.
                if (targetZoom < 0) {
                    double x1 = Utils.toRange(focusPos.x, tile.left, tile.right);  
                    double y1 = Utils.toRange(focusPos.y, tile.top, tile.bottom);  
                    projection.toInternal(x1, y1, 0, internalPos);
                    renderProjection.project(internalPos.x, internalPos.y, 0, projectedPoint);
                    double tileSize = Math.pow(2, tile.zoom - this.options.getTileZoomLevelBias());
                	double tileDistance = tileSize * (projectedPoint.x * modelviewProjection[3] + projectedPoint.y * modelviewProjection[7] + projectedPoint.z * modelviewProjection[11]
                            + cameraState.modelviewProjectionMatrix[15]);
                    double targetDistance = tileSizeProvider.getAspectRatio() * 1E06F * Math.sqrt(2.0);
                    boolean atOptimalZoom = tileDistance < targetDistance;
                    // Tiles above minZoom always split; otherwise splitting stops once the tile
                    // reaches currentZoom.
                    boolean isMinZoom = minZoom > tile.zoom;
                    boolean isMaxZoom = currentZoom <= tile.zoom;
                    boolean shouldSplit = isMinZoom || (!isMaxZoom && atOptimalZoom);

                    if (!shouldSplit) {
                        return tile;
                    }
                } else if (targetZoom <= tile.zoom) {
                    return tile;
                }
                // Children built here get no visibility data; only the quadrant containing pos is
                // followed.
                tile = new QuadTile(this, tile, tile.quadrantOf(pos));
            }
        }

        // Point outside of projected bounds.
        return null;
    }

    /**
     * Updates lists of tiles to load.
     * 
     * @param cameraState current dynamic state of the camera
     * 
     * @param visibleTiles
     *            the list of tiles that are inside the camera frustum
     * 
     * @param hiddenTiles
     *            the list of tiles that are inside the preload frustum but not inside the camera frustum
     */
    public void updateTileLists(final CameraState cameraState, final List<QuadTile> visibleTiles, final List<QuadTile> hiddenTiles) {
        // Order matters: counts must come from the strategy before balancing, and balancing must
        // finish before counts go to children. Hidden tiles get no balancing.
        updateCameraState(cameraState);
        collectVisibleTiles(visibleTiles, hiddenTiles);
        setTileResolution(visibleTiles);

        balanceTileSizes(visibleTiles);
        setChildTileSizes(visibleTiles);

        setTileResolution(hiddenTiles);
        setChildTileSizes(hiddenTiles);
    }

    private void updateCameraState(CameraState cameraState) {
        modelviewProjection = cameraState.modelviewProjectionMatrix;
        cameraPos = cameraState.cameraPos;
        focusPoint = cameraState.focusPoint;
        // The 0.001 absorbs float error before truncation: zoom 4.9995 with bias 0 gives 5 instead
        // of 4.
        currentZoom = Math.min(maxZoom, (int) (cameraState.zoom + options.getTileZoomLevelBias() + 0.001f));
        // The focus point is unprojected into internal coordinates, then converted to projection
        // coordinates so it can be clamped against tile bounds.
        renderProjection.unproject(focusPoint.x, focusPoint.y, focusPoint.z, unprojectedPos);
        projection.fromInternal(unprojectedPos.x, unprojectedPos.y, 0, focusPos);
        
        frustum = new Frustum(cameraState.projectionMatrix, cameraState.modelviewMatrix);
        if (options.isPreloading()) {
        	// The matrix is cloned so the camera's projection stays unchanged. Dividing the x and
        	// y scale entries by the tangent ratio widens the view: a preload half-FOV tangent
        	// twice the camera's halves both scales. The ratio is at least 1, so the preload
        	// frustum is never narrower.
        	float[] preloadMatrix = cameraState.projectionMatrix.clone();
        	float preloadTan = Math.max(1.0f, options.getHalfPreloadFOVTan() / Const.HALF_FOV_TAN_Y);
            preloadMatrix[0] /= preloadTan;
            preloadMatrix[5] /= preloadTan;
        	preloadFrustum = new Frustum(preloadMatrix, cameraState.modelviewMatrix);
		}
        else {
        	preloadFrustum = frustum;
        }
    }
    
    /**
     * Creates tree and draw tile lists.
     * 
     * @param visibleTiles
     *            will contain the lowest resolution tiles visible from current camera
     * 
     * @param hiddenTiles
     *            will contain tiles that are inside the preload frustum but not inside the camera frustum
     */
    private void collectVisibleTiles(final List<QuadTile> visibleTiles, final List<QuadTile> hiddenTiles) {
        for (QuadTile tile : createTiles(tileCache, new MapPos(0, 0))) {
            collectTile(tileCache, tile, visibleTiles, hiddenTiles);
        }
        if (tileSizeProvider.isSeamless()) {
            for (QuadTile tile : createTiles(tileCacheLeft, new MapPos(-projection.getBounds().getWidth(), 0))) {
                collectTile(tileCacheLeft, tile, visibleTiles, hiddenTiles);
            }
            for (QuadTile tile : createTiles(tileCacheRight, new MapPos(projection.getBounds().getWidth(), 0))) {
                collectTile(tileCacheRight, tile, visibleTiles, hiddenTiles);
            }
        }
    }

    private List<QuadTile> createTiles(LongHashMap<VisibilityTest> tileCache, MapPos offset) {
        List<QuadTile> tiles = new ArrayList<QuadTile>();
        Bounds bounds = projection.getBounds();
        // Roots follow the bounds' aspect ratio: bounds twice as wide as tall give a 2 by 1 grid,
        // square bounds a single root.
        int rootCountX = Math.max(1, (int) Math.round(bounds.getWidth() / bounds.getHeight()));
        int rootCountY = Math.max(1, (int) Math.round(bounds.getHeight() / bounds.getWidth()));

        for (int ystep = 0; ystep < rootCountY; ystep++) {
            double y1 = ystep / (double) rootCountY;
            double y2 = (ystep + 1) / (double) rootCountY;

            for (int xstep = 0; xstep < rootCountX; xstep++) {
                double x1 = xstep / (double) rootCountX;
                double x2 = (xstep + 1) / (double) rootCountX;

                double left = bounds.left + bounds.getWidth() * x1;
                // The upper fraction y2 sets the tile's top coordinate and y1 its bottom.
                double top = bounds.bottom + bounds.getHeight() * y2;
                Bounds tileBounds = new Bounds(left, top, bounds.left + bounds.getWidth() * x2, bounds.bottom + bounds.getHeight() * y1);

                // Ids start after the preceding root-grid sizes: a 2 by 1 grid gives ids 1 and 2,
                // a single root gets id 0.
                QuadTile tile = new QuadTile(this, offset, tileBounds, xstep, ystep, xstep + ystep * rootCountX + rootCountX * rootCountY - 1);
                tile.visibility = getOrCreateTileData(tileCache, tile);
                tiles.add(tile);
            }
        }
        return tiles;
    }

    private void collectTile(LongHashMap<VisibilityTest> tileCache, QuadTile tile, List<QuadTile> visibleTiles, List<QuadTile> hiddenTiles) {
        // Tiles deeper than zoom 24 are dropped.
        if (tile.zoom > 24) {
            return;
        }
        // A tile outside the preload frustum is discarded with its whole subtree.
        if (!tile.visibility.isVisible(preloadFrustum, cameraPos)) {
            return;
        }

        // Clamping the focus into the tile gives the tile point nearest the focus, which drives
        // both the split value and the priority.
        double x1 = Utils.toRange(focusPos.x, tile.left, tile.right);  
        double y1 = Utils.toRange(focusPos.y, tile.top, tile.bottom);
        projection.toInternal(x1, y1, 0, internalPos);
        renderProjection.project(internalPos.x, internalPos.y, 0, projectedPoint);
        boolean completelyInside = tile.visibility.isVisible(frustum, cameraPos);
        double tileSize = Math.pow(2, tile.zoom - options.getTileZoomLevelBias());
        // Consider tile zoom level in calculation to ensure zoomed out tiles have preference
        double value = tileSize * (projectedPoint.x * modelviewProjection[3] + projectedPoint.y * modelviewProjection[7] + projectedPoint.z
                * modelviewProjection[11] + modelviewProjection[15]);
        // Tiles in the preload frustum but outside the camera frustum use twice the scaled
        // Euclidean distance from the camera instead of clip w, which raises the value so such
        // tiles split less.
        if (!completelyInside) {
            value = 2.0 * tileSize * Math.sqrt((projectedPoint.x - cameraPos.x) * (projectedPoint.x - cameraPos.x)
                    + (projectedPoint.y - cameraPos.y) * (projectedPoint.y - cameraPos.y) + (projectedPoint.z - cameraPos.z)
                    * (projectedPoint.z - cameraPos.z));
        }
        double targetValue = tileSizeProvider.getAspectRatio() * 1E06F * Math.sqrt(2.0);
        boolean atOptimalZoom = value < targetValue;
        boolean isMinZoom = minZoom > tile.zoom;
        boolean isMaxZoom = currentZoom <= tile.zoom;
        boolean shouldSplit = isMinZoom || (!isMaxZoom && atOptimalZoom);

        // Children are created even when the tile is not split, because setChildTileSizes writes
        // grid counts into all four.
        tile.topLeft = new QuadTile(this, tile, 0);
        tile.topLeft.visibility = getOrCreateTileData(tileCache, tile.topLeft);
        tile.topRight = new QuadTile(this, tile, 1);
        tile.topRight.visibility = getOrCreateTileData(tileCache, tile.topRight);
        tile.bottomLeft = new QuadTile(this, tile, 2);
        tile.bottomLeft.visibility = getOrCreateTileData(tileCache, tile.bottomLeft);
        tile.bottomRight = new QuadTile(this, tile, 3);
        tile.bottomRight.visibility = getOrCreateTileData(tileCache, tile.bottomRight);

        if (shouldSplit) {
            collectTile(tileCache, tile.topLeft, visibleTiles, hiddenTiles);
            collectTile(tileCache, tile.topRight, visibleTiles, hiddenTiles);
            collectTile(tileCache, tile.bottomLeft, visibleTiles, hiddenTiles);
            collectTile(tileCache, tile.bottomRight, visibleTiles, hiddenTiles);
        } else if (!visibleTiles.contains(tile)) {
            double x = internalPos.x - unprojectedPos.x;
            double y = internalPos.y - unprojectedPos.y;
            tile.priority = (float) Math.sqrt(x * x + y * y);
            if (completelyInside) {
                visibleTiles.add(tile);
            } else {
                hiddenTiles.add(tile);
            }
        }
    }

    private void setTileResolution(List<QuadTile> tiles) {
        for (QuadTile tc : tiles) {
            // stateValue and updateCount are used as the column and row counts of the tile's mesh
            // grid.
            tc.stateValue = tileSizeProvider.getTileCount(projection, tc.zoom, 0);
            tc.updateCount = tileSizeProvider.getTileCount(projection, tc.zoom, 1);
        }
    }

    public RasterLayer.TileDrawData createTileDrawData(long gridBaseId, QuadTile tile, GridCell grid) {
        int countX = tile.stateValue;
        int countY = tile.updateCount;
        // A grid of countX by countY cells has (countX + 1) * (countY + 1) vertices and two
        // triangles per cell: 4 by 2 cells give 15 vertices, 16 triangles and 48 indices.
        int vertexCount = (countX + 1) * (countY + 1);
        TriangleMesh.Builder builder = TriangleMesh.builder(vertexCount, vertexCount, vertexCount, countX * 2 * countY);
        MutablePoint3D point = new MutablePoint3D();
        MutableVector3D normal = new MutableVector3D();
        MutableMapPos internal = new MutableMapPos();

        // Vertices, normals and texture coordinates of a regular grid over the tile
        for (int y = 0; y <= tile.updateCount; y++) {
            float ty = (float) y / tile.updateCount;
            // V is flipped so the row at tile.top samples the texture at texOffsetY + texScale.
            float texV = grid.texOffsetY + grid.texScale * (1.0f - ty);
            double mapY = (1.0f - ty) * tile.top + ty * tile.bottom;
            for (int x = 0; x <= tile.stateValue; x++) {
                float tx = (float) x / tile.stateValue;
                float texU = grid.texOffsetX + grid.texScale * tx;
                double mapX = tx * tile.right + (1.0f - tx) * tile.left;
                projection.toInternal(mapX, mapY, 0, internal);
                renderProjection.project(internal.x, internal.y, 0, point);
                renderProjection.setNormal(point.x, point.y, point.z, normal);
                builder.addVertex(point.x, point.y, point.z);
                builder.addNormal(normal.x, normal.y, normal.z);
                builder.addTexCoord(texU, texV);
            }
        }

        // Two triangles per grid cell
        for (int y = 0; y < tile.updateCount; y++) {
            for (int x = 0; x < tile.stateValue; x++) {
                // Vertices are stored row by row, so the vertex at column x and row y has index
                // rowSize * y + x.
                int rowSize = tile.stateValue + 1;
                int index00 = rowSize * y + x;
                int index01 = rowSize * (y + 1) + x;
                int index10 = rowSize * y + x + 1;
                int index11 = rowSize * (y + 1) + x + 1;
                // Both triangles of a cell use the same winding order.
                builder.addTriangle(index00, index10, index01);
                builder.addTriangle(index10, index11, index01);
            }
        }

        TriangleMesh mesh = builder.build();
        // Indices are stored as shorts; at the 128 cap set by balanceTileSizes a tile has 129 *
        // 129 = 16641 vertices, which fits in a signed short.
        FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(mesh.getTexCoords().length * Float.SIZE / Byte.SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(mesh.getTexCoords());
        ((Buffer) texCoordBuffer).position(0);
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(mesh.getTriangleIndices().length * Short.SIZE / Byte.SIZE)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(mesh.getTriangleIndices());
        ((Buffer) indexBuffer).position(0);
        return new RasterLayer.TileDrawData(gridBaseId, tile, grid, mesh.getVertices(), mesh.getNormals(), texCoordBuffer, indexBuffer);
    }

    private VisibilityTest getOrCreateTileData(LongHashMap<VisibilityTest> tileCache, QuadTile tile) {
        // Only low zoom level tiles are cached
        if (tile.zoom < 5) {
            VisibilityTest visibility = tileCache.get(tile.id);
            if (visibility == null) {
                visibility = createVisibilityTest(tile);
                tileCache.put(tile.id, visibility);
            }
            return visibility;
        }
        return createVisibilityTest(tile);
    }

    private VisibilityTest createVisibilityTest(QuadTile tile) {
        // The test samples the same grid the mesh would use at the strategy's default counts, so
        // the box encloses every projected mesh vertex.
        int countX = tileSizeProvider.getTileCount(projection, tile.zoom, 0);
        int countY = tileSizeProvider.getTileCount(projection, tile.zoom, 1);
        MutablePoint3D center = new MutablePoint3D();
        MutableVector3D centerNormal = new MutableVector3D();
        MutableMapPos centerInternal = new MutableMapPos();
        projection.toInternal(tile.centerX, tile.centerY, 0, centerInternal);
        renderProjection.project(centerInternal.x, centerInternal.y, 0, center);
        renderProjection.setNormal(center.x, center.y, center.z, centerNormal);

        MutablePoint3D point = new MutablePoint3D();
        MutableVector3D normal = new MutableVector3D();
        MutableMapPos internal = new MutableMapPos();
        double minX = Double.MAX_VALUE;
        double minDot = 1.0;
        double minY = Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;
        // Bounding box of the projected grid points and the largest normal deviation from the center normal
        for (int y = 0; y <= countY; y++) {
            double mapY = tile.top + (double) y / countY * (tile.bottom - tile.top);
            for (int x = 0; x <= countX; x++) {
                double mapX = tile.left + (double) x / countX * (tile.right - tile.left);
                projection.toInternal(mapX, mapY, 0, internal);
                renderProjection.project(internal.x, internal.y, 0, point);
                renderProjection.setNormal(point.x, point.y, point.z, normal);
                // The smallest dot product with the center normal gives the largest angle any
                // sampled normal makes with the center normal.
                minDot = Math.min(minDot, centerNormal.x * normal.x + centerNormal.y * normal.y + centerNormal.z * normal.z);
                minX = Math.min(point.x, minX);
                minY = Math.min(point.y, minY);
                minZ = Math.min(point.z, minZ);
                maxX = Math.max(point.x, maxX);
                maxY = Math.max(point.y, maxY);
                maxZ = Math.max(point.z, maxZ);
            }
        }
        // Dots above 0.9999 count as flat. Otherwise the dot is clamped to [-1, 1] before acos to
        // absorb rounding: minDot 0.5 gives about 1.047 rad, padded by 10% to about 1.152.
        float angle = minDot > 0.9999 ? 0.0f : (float) Math.acos(Utils.toRange(minDot, -1.0, 1.0));
        return new VisibilityTest(minX, minY, minZ, maxX, maxY, maxZ, new Point3D(center), new Vector3D(centerNormal), angle * 1.1f);
    }

    /**
     * Compares every pair, including a tile with itself (ratio 1, no change). When another tile's
     * span fits within this tile's span on an axis, this tile's count is raised to at least the
     * other's count times the span ratio. A tile 2 units wide with 4 columns next to one 1 unit
     * wide with 8 gets 16.
     */
    private void balanceTileSizes(List<QuadTile> tiles) {
        for (QuadTile tile : tiles) {
            for (QuadTile other : tiles) {
                if (tile.left <= other.left && tile.right >= other.right) {
                    int ratio = (int) Math.round((tile.right - tile.left) / (other.right - other.left));
                    tile.stateValue = Math.max(tile.stateValue, other.stateValue * ratio);
                }
                if (tile.top <= other.top && tile.bottom >= other.bottom) {
                    int ratio = (int) Math.round((tile.bottom - tile.top) / (other.bottom - other.top));
                    tile.updateCount = Math.max(tile.updateCount, other.updateCount * ratio);
                }
            }
        }
        for (QuadTile tile : tiles) {
            // Caps both counts at 128 after balancing, so a raised count never exceeds it.
            tile.stateValue = Math.min(tile.stateValue, 128);
            tile.updateCount = Math.min(tile.updateCount, 128);
        }
    }

    private void setChildTileSizes(List<QuadTile> tiles) {
        for (QuadTile tile : tiles) {
            // Children get half the parent's counts, never below 1: 16 gives 8, and 1 gives 1, not
            // 0.
            int childCountX = Math.max(1, tile.stateValue >> 1);
            int childCountY = Math.max(1, tile.updateCount >> 1);
            tile.bottomRight.stateValue = childCountX;
            tile.bottomRight.updateCount = childCountY;
            tile.bottomLeft.stateValue = childCountX;
            tile.bottomLeft.updateCount = childCountY;
            tile.topLeft.stateValue = childCountX;
            tile.topLeft.updateCount = childCountY;
            tile.topRight.stateValue = childCountX;
            tile.topRight.updateCount = childCountY;
            // Propagate the sizes up to all parent tiles
            QuadTile current = tile;
            // Every ancestor is overwritten with this tile's counts, so when several tiles share
            // an ancestor, the tile processed last sets its value.
            while (current.parent != null) {
                QuadTile parent = current.parent;
                parent.stateValue = current.stateValue;
                parent.updateCount = current.updateCount;
                current = parent;
            }
        }
    }
}
