/*
 * Holds the four zoom levels used by the map screens and carries them between components as a
 * Parcelable, or builds them from JSON. It also locates the map file and the day and night render
 * themes through FileStorage, picking the theme by the current day or night state. writeToParcel
 * and the Parcel constructor handle the four bytes in the same order, so the two must change
 * together.
 */
package com.rendara.mapsforge;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendara.smartpod.DayNightState;
import com.rendara.smartpod.FileStorage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps configuration.
 */
public class MapsConfig implements Parcelable {
  public static final byte[] EMPTY_BYTES = new byte[0];

  public static final Parcelable.Creator<MapsConfig> CREATOR = new Parcelable.Creator<MapsConfig>() {
    @Override
    public MapsConfig createFromParcel(final Parcel src) {
      return new MapsConfig(src);
    }

    @Override
    public MapsConfig[] newArray(final int size) {
      return new MapsConfig[size];
    }
  };

  /**
   * Defaults used by the no-argument constructor: minimum 7, maximum 19, tracking 18 and single
   * point 16.
   */
  public byte minZoomLevel = 7;
  public byte maxZoomLevel = 19;
  public byte trackingZoomLevel = 18;
  public byte singlePointZoomLevel = 16;

  public MapsConfig() {
    super();
  }

  public MapsConfig(final byte minZoomLevel, final byte maxZoomLevel, final byte trackingZoomLevel,
    final byte singlePointZoomLevel) {
    super();
    this.minZoomLevel = minZoomLevel;
    this.maxZoomLevel = maxZoomLevel;
    this.trackingZoomLevel = trackingZoomLevel;
    this.singlePointZoomLevel = singlePointZoomLevel;
  }

  /**
   * Reads the bytes in the order writeToParcel writes them: min, max, tracking, single point.
   */
  public MapsConfig(Parcel src) {
    super();
    minZoomLevel = src.readByte();
    maxZoomLevel = src.readByte();
    trackingZoomLevel = src.readByte();
    singlePointZoomLevel = src.readByte();
  }

  /**
   * Each key must exist, or getInt throws JSONException. The cast keeps only the low 8 bits, so 19
   * stays 19 but 300 becomes 44.
   */
  public static MapsConfig fromJson(final JSONObject mapsConfigObject)
    throws JSONException {
    return new MapsConfig(
      (byte) mapsConfigObject.getInt("minZoomLevel"), (byte) mapsConfigObject.getInt("maxZoomLevel"),
      (byte) mapsConfigObject.getInt("trackingZoomLevel"), (byte) mapsConfigObject.getInt("singlePointZoomLevel"));
  }

  /*
   * Maps files.
   */

  public static File getMapFile() {
    return new FileStorage().getFile("mapsforge.map");
  }

  private File getDayRenderTheme() {
    return new FileStorage().getFile("myosmarender.xml");
  }

  /**
   * Falls back to the day theme file, which hasMapFiles checks for, when no night file exists.
   */
  private File getNightRenderTheme() {
    File themeFile = new FileStorage().getFile("myosmarender-night.xml");
    // if theme file doesn't exist, fall back to day theme
    if (themeFile.exists()) {
      return themeFile;
    }
    return getDayRenderTheme();
  }

  /*
   * Methods.
   */

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The day or night state is checked on every call, so the theme reflects the moment the map view
   * is set up.
   */
  public File getRenderTheme() {
    // get the correct renderer theme based on day/night state
    return DayNightState.isNight() ? getNightRenderTheme() : getDayRenderTheme();
  }

  /**
   * The night theme is not required, because getNightRenderTheme falls back to the day theme.
   */
  public boolean hasMapFiles() {
    return getMapFile().exists() && getDayRenderTheme().exists();
  }

  /**
   * The file names shown are fixed literals that match the names used by the file getters.
   */
  @Override
  public String toString() { return "[minZoomLevel: " + minZoomLevel + ", maxZoomLevel: " + maxZoomLevel +
                                    ", trackingZoomLevel: " + trackingZoomLevel +
                                    ", singlePointZoomLevel: " + singlePointZoomLevel +
                                    ", MAPS_URL: mapsforge.map" +
                                    ", RENDER_THEME_DAY_FILE_NAME: myosmarender.xml" +
                                    ", RENDER_THEME_NIGHT_FILE_NAME: myosmarender-night.xml]"; }

  @Override
  public void writeToParcel(Parcel dst, int flags) {
    dst.writeByte(minZoomLevel);
    dst.writeByte(maxZoomLevel);
    dst.writeByte(trackingZoomLevel);
    dst.writeByte(singlePointZoomLevel);
  }
}
