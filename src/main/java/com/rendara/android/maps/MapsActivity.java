/*
 * Hosts the MapFragment and passes it the MapData parceled into the launching intent, also using
 * the data's header as the window title. createIntent builds that intent under the same extra key
 * that onCreate reads.
 */
package com.rendara.android.maps;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rendara.smartpod.R;

public class MapsActivity extends FragmentActivity {

    public static Intent createIntent(MapData mapData) {
        Intent intent = new Intent("com.rendara.android.maps.action.SHOW_MAP");
        intent.putExtra("com.rendara.android.maps.extra.MAP_DATA", mapData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        MapFragment mapFragment = (MapFragment)getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // Retain is set only on first creation. The retained fragment then keeps its view and map
        // across recreation, and it receives the intent's data again each time.
        if(savedInstanceState == null)
            mapFragment.setRetainInstance(true);

        MapData mapData = getIntent().getParcelableExtra("com.rendara.android.maps.extra.MAP_DATA");
        if(mapData != null) {
            mapFragment.setMapData(mapData);
            setTitle(mapData.headerTitle);
        }
    }
}
