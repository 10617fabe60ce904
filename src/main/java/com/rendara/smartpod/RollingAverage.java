/*
 * Averages samples over up to twelve sealed buckets and persists them through an ObjectStore.
 * addValue feeds non-negative samples into an in-memory current bucket. rotate seals that bucket,
 * pushes it to the front of the deque, trims the oldest beyond twelve and saves. Reads cover saved
 * buckets only, so samples added since the last rotate do not affect getAverage. With
 * SharedPrefsObjectStore, only the exposed bucket list is serialised.
 */
package com.rendara.smartpod;

import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RollingAverage {
    private transient RunningAverage currentBucket = new RunningAverage();
    private final transient RollingAverage.ObjectStore store;
    /**
     * Newest bucket first. This is the only field written by a Gson built with
     * excludeFieldsWithoutExposeAnnotation.
     */
    @Expose @SerializedName("buckets") private final Deque<RunningAverage> mBuckets;
    private transient Double lastValue;

    public RollingAverage(RollingAverage.ObjectStore store) {
        this.store = store;
        // The store's load result is cast to RollingAverage, so a SharedPrefsObjectStore must be
        // built with this class as its type.
        RollingAverage savedObject = (RollingAverage) store.load();
        if(savedObject != null) {
            this.mBuckets = savedObject.mBuckets;
            this.lastValue = savedObject.lastValue;
        }
        else {
            this.mBuckets = new LinkedList();
        }
    }

    public double getAverage() {
        if(this.mBuckets.size() == 0) {
            return 0.0D;
        } else {
            BigDecimal totalSum = BigDecimal.ZERO;
            long totalSamples = 0L;

            RunningAverage bucket;
            // totalSamples is incremented in the loop's update clause, after the body has added
            // the bucket's total.
            for(Iterator iterator = this.mBuckets.iterator(); iterator.hasNext(); totalSamples += bucket.getSampleCount()) {
                bucket = (RunningAverage)iterator.next();
                totalSum = totalSum.add(bucket.getTotal());
            }

            if(totalSamples == 0L) {
                return 0.0D;
            } else {
                // Weighted by sample count rather than by bucket averages. Totals 10 over 4
                // samples and 5 over 1 give 15/5 = 3.000. Rounding is to three places HALF_UP, so
                // 2/3 becomes 0.667.
                BigDecimal average = totalSum.divide(BigDecimal.valueOf(totalSamples), 3, RoundingMode.HALF_UP);
                return average.doubleValue();
            }
        }
    }

    public int getBucketCount() {
        return this.mBuckets.size();
    }

    /**
     * The first bucket is the most recently rotated one.
     */
    public double getFirstBucketAverage() {
        return this.mBuckets.size() == 0?0.0D:this.mBuckets.peekFirst().getAverage();
    }

    public long getFirstBucketCount() {
        return this.mBuckets.size() == 0?0L:this.mBuckets.peekFirst().getSampleCount();
    }

    public Double getLastValue() {
        return this.lastValue;
    }

    public void rotate() {
        this.currentBucket.seal();
        this.mBuckets.addFirst(this.currentBucket);
        this.currentBucket = new RunningAverage();

        // Keeps at most twelve buckets, dropping from the oldest end.
        while(this.mBuckets.size() > 12) {
            this.mBuckets.removeLast();
        }

        this.store.save(this);
    }

    public void addValue(double inValue) {
        // Negative values are ignored entirely, including for lastValue. NaN also fails this test.
        if (inValue >= 0) {
            lastValue = inValue;
            currentBucket.addSample(inValue);
        }
    }

    public interface ObjectStore {
        void save(Object value);

        Object load();

        public static class SharedPrefsObjectStore implements ObjectStore {
            private final SharedPreferences prefs;
            private final String key;
            private final Class type;
            private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            public SharedPrefsObjectStore(SharedPreferences prefs, String key, Class type) {
                this.prefs = prefs;
                this.key = key;
                this.type = type;
            }

            public void save(Object object) {
                this.prefs.edit().putString(this.key, this.gson.toJson(object)).apply();
            }

            public Object load() {
                // Returns null when the key is absent. save uses apply, which updates the
                // in-memory preferences at once and writes to disk in the background.
                String jsonValue = this.prefs.getString(this.key, (String)null);
                return jsonValue != null?this.gson.fromJson(jsonValue, this.type):null;
            }
        }
    }
}
