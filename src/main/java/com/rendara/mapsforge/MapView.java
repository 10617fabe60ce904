package com.rendara.mapsforge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.rendara.smartpod.GeoPoint;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * An offline map of a route. The renderer of mapsforge .map files can't be had, so this view is its
 * plain stand-in: it draws the route, its start and end and its layers as plain shapes on a
 * background of the render theme's day or night colour, scaled to the route.
 */
public class MapView extends View {

  /** Something drawn over the map, such as the location or the sites. */
  public interface Overlay {
    void draw(Canvas canvas, MapView mapView);
  }

  /** The map's current centre and zoom level. */
  public class MapPosition {
    public byte getZoomLevel() {
      return zoomLevel;
    }

    public GeoPoint getMapCenter() {
      return new GeoPoint(MapUtils.toLatitude(centerY), MapUtils.toLongitude(centerX));
    }
  }

  /** Moves the map under the finger. */
  public class MapMover {
    /** 1 moves the map as far as the finger; 2 twice as far. */
    public void setMoveSpeedFactor(float factor) {
      moveSpeedFactor = factor;
    }
  }

  private static final int FIT_PADDING_PX = 32;

  protected final RouteLayer routeLayer;
  protected final byte defaultZoomLevel;
  protected final byte minZoomLevel;
  protected final byte maxZoomLevel;
  private byte zoomLevel;
  private double centerX = 0.5;
  private double centerY = 0.5;
  private float moveSpeedFactor = 1f;
  private boolean touchedSinceStopped = false;
  private boolean fitPending = false;
  private float lastTouchX;
  private float lastTouchY;
  private float rotation = 0f;
  private int tilt = 90;
  private File mapFile;
  private File renderTheme;
  private final List<Overlay> overlays = new ArrayList<>();
  private final MapPosition mapPosition = new MapPosition();
  private final MapMover mapMover = new MapMover();
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public MapView(Context context, RouteLayer routeLayer, byte zoomLevel, byte minZoomLevel, byte maxZoomLevel) {
    super(context);
    this.routeLayer = routeLayer;
    this.defaultZoomLevel = zoomLevel;
    this.minZoomLevel = minZoomLevel;
    this.maxZoomLevel = maxZoomLevel;
    this.zoomLevel = zoomLevel;
    zoomToDefaults();
  }

  public void setMapFile(File mapFile) {
    this.mapFile = mapFile;
    invalidate();
  }

  public File getMapFile() {
    return mapFile;
  }

  public void setRenderTheme(File renderTheme) throws FileNotFoundException {
    if (renderTheme == null || !renderTheme.isFile()) {
      throw new FileNotFoundException("render theme not found: " + renderTheme);
    }
    this.renderTheme = renderTheme;
    invalidate();
  }

  public File getRenderTheme() {
    return renderTheme;
  }

  /** A theme whose file name says night draws on a dark background. */
  public boolean isNightTheme() {
    return renderTheme != null && renderTheme.getName().contains("night");
  }

  public MapPosition getMapPosition() {
    return mapPosition;
  }

  public MapMover getMapMover() {
    return mapMover;
  }

  public boolean hasBeenTouchedSinceStopped() {
    return touchedSinceStopped;
  }

  public void setHasBeenTouchedSinceStopped(boolean touched) {
    touchedSinceStopped = touched;
  }

  public void addOverlay(Overlay overlay) {
    overlays.add(overlay);
    invalidate();
  }

  /** Shows the whole route; a route of one point is centred at the view's own zoom level. */
  public void zoomToDefaults() {
    List<GeoPoint> points = new ArrayList<>();
    for (GeoPoint point : routeLayer.getRoute()) {
      points.add(point);
    }
    fitTo(points);
  }

  /**
   * Centres the points and takes the highest zoom level, within the view's range, at which they
   * all fit. Before the view has a size the fit waits for it.
   */
  protected void fitTo(List<GeoPoint> points) {
    if (points.isEmpty()) {
      return;
    }
    double minX = 1, maxX = 0, minY = 1, maxY = 0;
    for (GeoPoint point : points) {
      double x = MapUtils.toX(point.getLongitude());
      double y = MapUtils.toY(point.getLatitude());
      minX = Math.min(minX, x);
      maxX = Math.max(maxX, x);
      minY = Math.min(minY, y);
      maxY = Math.max(maxY, y);
    }
    centerX = (minX + maxX) / 2;
    centerY = (minY + maxY) / 2;
    if (maxX - minX == 0 && maxY - minY == 0) {
      setZoomLevel(defaultZoomLevel);
      return;
    }
    if (getWidth() == 0 || getHeight() == 0) {
      fitPending = true;
      return;
    }
    fitPending = false;
    byte zoom = maxZoomLevel;
    while (zoom > minZoomLevel
      && ((maxX - minX) * ((long) MapUtils.TILE_SIZE << zoom) > getWidth() - 2 * FIT_PADDING_PX
        || (maxY - minY) * ((long) MapUtils.TILE_SIZE << zoom) > getHeight() - 2 * FIT_PADDING_PX)) {
      zoom--;
    }
    setZoomLevel(zoom);
  }

  /** Clamped to the view's zoom range. */
  protected void setZoomLevel(int zoom) {
    zoomLevel = (byte) Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom));
    invalidate();
  }

  protected void setCenter(GeoPoint point) {
    centerX = MapUtils.toX(point.getLongitude());
    centerY = MapUtils.toY(point.getLatitude());
    invalidate();
  }

  protected void rotateMap(float degrees) {
    rotation = degrees % 360;
    invalidate();
  }

  protected float getMapRotation() {
    return rotation;
  }

  /** 90 looks straight down; lower values lean the map back. */
  protected void setTiltDegrees(int degrees) {
    tilt = Math.max(30, Math.min(90, degrees));
    invalidate();
  }

  protected int getTiltDegrees() {
    return tilt;
  }

  /** The point's position in the view before rotation and tilt. */
  public PointF toPixels(GeoPoint point) {
    double scale = (long) MapUtils.TILE_SIZE << zoomLevel;
    return new PointF(
      (float) ((MapUtils.toX(point.getLongitude()) - centerX) * scale + getWidth() / 2.0),
      (float) ((MapUtils.toY(point.getLatitude()) - centerY) * scale + getHeight() / 2.0));
  }

  /** Pixels that cover the distance at the point's latitude and the current zoom level. */
  public float metresToPixels(double metres, GeoPoint point) {
    return (float) (metres / MapUtils.groundResolution(point.getLatitude(), zoomLevel));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (fitPending) {
      zoomToDefaults();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    boolean night = isNightTheme();
    canvas.drawColor(night ? Color.rgb(0x1B, 0x26, 0x31) : Color.rgb(0xF2, 0xEF, 0xE9));
    canvas.save();
    canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
    canvas.scale(1f, (float) Math.sin(Math.toRadians(tilt)), getWidth() / 2f, getHeight() / 2f);

    GeoPoint[] route = routeLayer.getRoute();
    if (route.length > 1) {
      Path path = new Path();
      for (int i = 0; i < route.length; i++) {
        PointF p = toPixels(route[i]);
        if (i == 0) {
          path.moveTo(p.x, p.y);
        } else {
          path.lineTo(p.x, p.y);
        }
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(6f);
      paint.setColor(night ? Color.rgb(0x64, 0xB5, 0xF6) : Color.rgb(0x15, 0x65, 0xC0));
      canvas.drawPath(path, paint);
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.GRAY);
    for (GeoPoint waypoint : routeLayer.getWaypoints()) {
      drawPoint(canvas, waypoint, 4f);
    }
    if (routeLayer.getStartLocation() != null) {
      paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
      drawPoint(canvas, routeLayer.getStartLocation(), 10f);
    }
    if (routeLayer.getEndMarker() != null) {
      paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
      drawPoint(canvas, routeLayer.getEndMarker(), 10f);
    }
    for (Overlay overlay : overlays) {
      overlay.draw(canvas, this);
    }
    canvas.restore();
  }

  /** A filled circle in the paint's colour. */
  public void drawPoint(Canvas canvas, GeoPoint point, float radius) {
    PointF p = toPixels(point);
    canvas.drawCircle(p.x, p.y, radius, paint);
  }

  /** Pans the map under the finger while the view is clickable. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isClickable()) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        double scale = (long) MapUtils.TILE_SIZE << zoomLevel;
        double angle = Math.toRadians(rotation);
        double dx = event.getX() - lastTouchX;
        double dy = event.getY() - lastTouchY;
        centerX -= (dx * Math.cos(angle) + dy * Math.sin(angle)) * moveSpeedFactor / scale;
        centerY -= (dy * Math.cos(angle) - dx * Math.sin(angle)) * moveSpeedFactor / scale;
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        touchedSinceStopped = true;
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        performClick();
        return true;
      default:
        return true;
    }
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }
}
