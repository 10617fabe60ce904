/*
 * Shared numeric settings for panning, culling delays, angle conversion, field of view, earth
 * radius, zoom limits, depth range, lighting and texture caching. TILE_ID_OFFSET is (4^25 - 1) /
 * 3, the sum of 4^k for k from 0 to 24, which is the number of tiles across all zoom levels 0 to
 * 24.
 */
package com.renvinor.utils;

import android.os.Build;

import com.renvinor.components.Vector3D;

/**
 * Some constants
 */
public class Const {
    public static final float PANNING_SPEED = 0.45f;
    public static final int TEXT_CULL_DELAY = 100; // ms
    public static final int FRUSTUM_CULL_DELAY = 400; // ms
    
    /**
     * π divided by 180; RAD_TO_DEG is its inverse.
     */
    public static final float DEG_TO_RAD = 0.01745329251994f;
    public static final float RAD_TO_DEG = 57.29577951308000f;
    // FOV-related
    public static final int FOV_ANGLE_Y = 70;
    public static final int HALF_FOV_ANGLE_Y = 35;
    /**
     * FOV_ANGLE_Y / 2 is integer division giving 35, so this is tan 35°, about 0.700, and the
     * cosine below is about 0.819.
     */
    public static final float HALF_FOV_TAN_Y = (float) Math.tan(FOV_ANGLE_Y / 2 * DEG_TO_RAD);
    public static final float HALF_FOV_COS_Y = (float) Math.cos(FOV_ANGLE_Y / 2 * DEG_TO_RAD);

    public static final float EARTH_RADIUS = 6378137f;
    public static final int MAX_SUPPORTED_ZOOM_LEVEL = 24;
    public static final float DISCRETE_ZOOM_LEVEL_BIAS = 0.001f;
    
    public static final float UNIT_SIZE = 500000;
    public static final float MAX_HEIGHT = 600.2401f;
    public static final float MIN_NEAR = 0.25f;
    public static final float MAX_NEAR = 5000.0f;

    public static final float AMBIENT_FACTOR = 0.45f;
    /**
     * Given in bytes: 1024 × 1024.
     */
    public static final int STYLE_TEXTURE_CACHE_SIZE = 1024 * 1024; // 1MB

    public static final float LOG_E_05 = (float) Math.log(0.5);

    // used to offset quadkeys
    public static final long TILE_ID_OFFSET = (long) (Math.pow(4, MAX_SUPPORTED_ZOOM_LEVEL + 1) - 1) / 3;
    /**
     * False only when the platform release string is exactly "1.5".
     */
    public static final boolean OPENGL_11_SUPPORTED = !Build.VERSION.RELEASE.equals("1.5");

    public static final Vector3D LIGHT_DIR = new Vector3D(0.35f, 0.35f, -0.87f); // left,bottom, top light

}
