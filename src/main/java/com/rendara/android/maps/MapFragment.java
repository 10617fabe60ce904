/*
 * Shows a MapData set of pins on a Google MapView inside a fragment that the activity retains. The
 * activity hands in the data through setMapData, and onCreateView builds or reuses the root view
 * and asks for the map. onMapReady then runs setupMap once per created view and, until
 * hasSeenMapOnce is true, fits the camera to the pins after the next layout pass. Each pin is
 * drawn by inflating a small layout and rendering it into a bitmap. The map type and
 * hasSeenMapOnce survive recreation through the saved-state bundle, and the lifecycle callbacks
 * are forwarded to the MapView.
 */
package com.rendara.android.maps;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import com.rendara.smartpod.R;

public class MapFragment extends Fragment implements OnMapReadyCallback, DialogInterface.OnCancelListener {
    private View rootView;
    private MapView mapView;
    private ImageButton mapTypeButton;
    /**
     * Set when a new root view and MapView are built. getMapAsync is called on every onCreateView,
     * so this flag is what keeps markers and controls from being added to that map more than once.
     */
    private boolean needsMapSetup;
    private LayoutInflater layoutInflater;
    /**
     * Becomes true after the first camera animation. From then on the camera is left where the
     * user moved it, and autoSelected info windows are no longer opened.
     */
    private boolean hasSeenMapOnce;
    /**
     * Map type passed to setMapType. The map-type button toggles it between 1 and 4.
     */
    private int mapType;

    private MapData mapData;

    /**
     * Inflates the pin layout with no parent because it is only rendered to a bitmap and never
     * attached. The overlay is hidden when info windows are turned off.
     */
    private View createMarkerView(String label, int iconResource) {
        View markerView = layoutInflater.inflate(R.layout.marker_window, null);
        TextView pinLabel = (TextView)markerView.findViewById(R.id.pinLabel);
        ImageView pinImage = (ImageView)markerView.findViewById(R.id.pinImage);
        if(mapData.disableInfoWindow) {
            View overlayView = markerView.findViewById(R.id.pinOverlay);
            overlayView.setVisibility(View.GONE);
        }

        pinLabel.setText(label);
        pinImage.setImageResource(iconResource);
        return markerView;
    }

    /**
     * Returns null for a null type, which makes setupMap use the default marker. Any type outside
     * the five listed here throws IllegalArgumentException, which stops setupMap.
     */
    private Bitmap getMarkerBitmap(String label, String iconType) {
        if(iconType == null)
            return null;

        int iconResource = -1;

        switch(iconType) {
            case "site":
                iconResource = R.drawable.marker_site;
                break;
            case "parking":
                iconResource = R.drawable.marker_parking;
                break;
            case "moving":
                iconResource = R.drawable.marker_moving;
                break;
            case "stopped":
                iconResource = R.drawable.marker_stopped;
                break;
            case "vehicleEvent":
                iconResource = R.drawable.marker_vehicle_event;
                break;
            default:
                throw new IllegalArgumentException(iconType);
        }

        View markerView = createMarkerView(label, iconResource);
        return viewToBitmap(markerView);
    }

    /**
     * A view that was never attached has no size yet. It is measured with unspecified specs to
     * take its natural size, then laid out at that size and drawn onto an ARGB_8888 canvas of the
     * same dimensions.
     */
    private static Bitmap viewToBitmap(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(c);
        return b;
    }

    /**
     * Picks the first camera position from three things: the bounds of every pin, the autoSelected
     * pin, and the pin that comes last in the list. If several pins are autoSelected, the last one
     * with the flag wins.
     */
    private void fitCameraToMarkers(final GoogleMap map) {
        // A map without pins keeps the camera where it is (bounds of no points can't be built).
        if(mapData.markers.isEmpty())
            return;
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        MapData.MapMarker selectedMarker = null;
        MapData.MapMarker lastMarker = null;
        for(Object o : mapData.markers) {
            MapData.MapMarker marker = (MapData.MapMarker)o;
            LatLng latLng = new LatLng(marker.latitude, marker.longitude);
            boundsBuilder.include(latLng);

            if(marker.autoSelect)
                selectedMarker = marker;
            lastMarker = marker;
        }
        final LatLngBounds bounds = boundsBuilder.build();

        // The camera move waits for the next global layout pass, so the map view has a size when
        // the update is applied. If the observer is no longer alive, nothing is scheduled and
        // hasSeenMapOnce stays false.
        if(mapView.getViewTreeObserver().isAlive()) {
            final MapData.MapMarker selected = selectedMarker;
            final MapData.MapMarker last = lastMarker;
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // The listener removes itself first, so the camera moves once rather than on every
                // later layout.
                @Override
                public void onGlobalLayout() {
                    // Here we'll fit the camera to show all of the markers or just the autoSelected marker
                    if(mapView.getViewTreeObserver().isAlive())
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CameraUpdate cu = null;
                    // Without an autoSelected marker, multiple markers are all fitted into view.
                    if (mapData.markers.size() > 1 &&
                            selected == null) {
                        // We will only automatically zoom to pin range on creation, if there are multiple pins.
                        cu = CameraUpdateFactory.newLatLngBounds(bounds, 80);
                    } else {
                        // This branch runs when there is one pin or an autoSelected pin. With
                        // three pins and the second autoSelected, the camera zooms to the second
                        // at level 15; a single pin without the flag is the last one, so it is
                        // centred at level 15.
                        MapData.MapMarker targetMarker = (selected != null) ? selected : last;
                        // Zoom to the autoSelected marker, or else to the last marker
                        LatLng latLng = new LatLng(targetMarker.latitude, targetMarker.longitude);
                        cu = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                    }
                    map.animateCamera(cu);
                    // Marking the map as seen stops later onMapReady calls from refitting the
                    // camera.
                    hasSeenMapOnce = true;
                }
            });
        }
    }

    /**
     * Applies the saved map type with its matching button icon, wires the toggle, and shows the
     * button that onCreateView hid. It then sets the UI controls and adds one map marker per pin.
     */
    private void setupMap(final GoogleMap map) {
        map.setMapType(mapType);
        if(mapType == 1) {
            mapTypeButton.setImageResource(R.drawable.ic_map_type_satellite);
        } else {
            mapTypeButton.setImageResource(R.drawable.ic_map_type_map);
        }
        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 switches to 4 and any other type switches to 1, with the icon swapped to
                // match the new type.
                if(map.getMapType() == 1) {
                    map.setMapType(4);
                    mapTypeButton.setImageResource(R.drawable.ic_map_type_map);
                } else {
                    map.setMapType(1);
                    mapTypeButton.setImageResource(R.drawable.ic_map_type_satellite);
                }
                // Copied into mapType so the choice is saved in onSaveInstanceState and restored in onCreate.
                mapType = map.getMapType();
            }
        });
        mapTypeButton.setVisibility(View.VISIBLE);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMapToolbarEnabled(false);

        // The custom getInfoWindow supplies the whole window, filled with the marker's title and
        // snippet, so the null from getInfoContents is not used.
        if(!mapData.disableInfoWindow) {
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    View markerWindow = layoutInflater.inflate(R.layout.info_window, null);
                    TextView infoTitle = (TextView) markerWindow.findViewById(R.id.info_title);
                    TextView infoDescription = (TextView) markerWindow.findViewById(R.id.info_description);

                    infoTitle.setText(marker.getTitle());
                    infoDescription.setText(marker.getSnippet());
                    return markerWindow;
                }
            });
        }

        for(Object o : mapData.markers) {
            MapData.MapMarker marker = (MapData.MapMarker)o;
            LatLng latLng = new LatLng(marker.latitude, marker.longitude);
            Bitmap markerBitmap = getMarkerBitmap(marker.iconTitle, marker.iconType);
            // Pins marked isFaint are drawn at 0.55 opacity. A null bitmap, which comes from a
            // null iconType, falls back to the default marker.
            Marker gMapMark = map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(marker.infoTitle)
                    .alpha(marker.isFaint ? 0.55f : 1.0f)
                    .snippet(marker.infoDescription)
                    .icon(markerBitmap != null ? BitmapDescriptorFactory.fromBitmap(markerBitmap)
                            : BitmapDescriptorFactory.defaultMarker()));

            // With info windows off, the title is also cleared, since a marker without a title
            // shows no info window when tapped.
            if(mapData.disableInfoWindow) {
                gMapMark.hideInfoWindow();
                gMapMark.setTitle(null);
            } else {
                // With info windows enabled, autoSelected markers open theirs
                // until the map has been shown once.
                if(marker.autoSelect && !hasSeenMapOnce)
                    gMapMark.showInfoWindow();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match the ones read in onCreate.
        mapView.onSaveInstanceState(outState);
        outState.putBoolean("hasSeenMapOnce", hasSeenMapOnce);
        outState.putInt("mapType", mapType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start uses the default map type and leaves the camera still to be fitted. A
        // restore reads the saved values and falls back to the same defaults if a key is missing.
        if(savedInstanceState == null) {
            hasSeenMapOnce = false;
            mapType = GoogleMap.MAP_TYPE_NORMAL;
        } else {
            hasSeenMapOnce = savedInstanceState.getBoolean("hasSeenMapOnce", false);
            mapType = savedInstanceState.getInt("mapType", GoogleMap.MAP_TYPE_NORMAL);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through the application context keeps the stored inflater from referring to an
        // activity that may be replaced while this fragment is retained.
        layoutInflater = LayoutInflater.from(inflater.getContext().getApplicationContext());

        // A retained fragment keeps rootView across activity recreation. The layout and MapView
        // are built only the first time; later calls reuse them and only request the map again.
        if(rootView == null) {
            View newRoot = layoutInflater.inflate(R.layout.map_layout, container, false);
            mapView = (MapView) newRoot.findViewById(R.id.fullMap);
            mapView.onCreate(savedInstanceState);
            needsMapSetup = true;

            mapTypeButton = (ImageButton)newRoot.findViewById(R.id.mapTypeButton);
            // Stays hidden until setupMap has wired the button to a map.
            mapTypeButton.setVisibility(View.INVISIBLE);
            rootView = newRoot;
        }

        MapsInitializer.initialize(getActivity());
        // getMapAsync calls onMapReady on this fragment once the map is available.
        mapView.getMapAsync(this);
        return rootView;
    }

    /**
     * Cancelling the Play services error dialog closes the whole activity, since no map can be
     * shown.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Activity activity = getActivity();
        if(activity != null)
            activity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // getErrorDialog returns null when Play services is available. Otherwise the map is hidden
        // behind the error dialog, which uses request code 1 and this fragment as its cancel
        // listener.
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()), getActivity(), 1, this);
        if(dialog != null) {
            if (mapView != null)
                mapView.setVisibility(View.INVISIBLE);
            dialog.show();
        } else {
            if(mapView != null)
                mapView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        // Detaching the retained root view from its old parent lets the next onCreateView place it
        // into a new container.
        if(rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if(needsMapSetup) {
            setupMap(map);
            needsMapSetup = false;
        }

        if(hasSeenMapOnce) return;
        // We're showing this for the first time. Let's fit it to the markers
        fitCameraToMarkers(map);
    }

    /**
     * Must be called before onMapReady runs, because setupMap and fitCameraToMarkers read mapData.
     */
    void setMapData(MapData mapData) {
        this.mapData = mapData;
    }
}
