package com.rendara.smartpod;

import android.content.Context;

import com.rendara.smartpod.core.journey.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * The sites still waiting for their journey debrief, shared by the tracking service's binder and
 * the journey debrief screens.
 */
public class PendingDebriefStore {
    private static PendingDebriefStore instance = null;

    private final List<PendingDebrief> pendingDebriefs = new ArrayList<>();

    private PendingDebriefStore() {
    }

    public static synchronized PendingDebriefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PendingDebriefStore();
        }
        return instance;
    }

    /**
     * A copy, so callers can keep it while the store changes.
     */
    public synchronized List<PendingDebrief> getPendingDebriefs() {
        return new ArrayList<>(pendingDebriefs);
    }

    /**
     * One site awaiting its debrief.
     */
    public static class PendingDebrief {
        private final Site site;

        public PendingDebrief(Site site) {
            this.site = site;
        }

        public Site getSite() {
            return site;
        }
    }
}
