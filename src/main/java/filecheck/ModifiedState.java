/*
 * Mutable change-check record for one URL. reset clears the flag, the last-modified time and the
 * last-checked time, but keeps url and requestTime.
 */
package filecheck;

import java.net.URL;

public class ModifiedState {
    public URL url;

    public boolean modified;
    public long lastModified;
    public long lastCheckedAt;
    public long requestTime;

    public ModifiedState(URL url) {
        this.url = url;
    }

    public void reset() {
        lastModified = 0;
        lastCheckedAt = 0;
        modified = false;
    }

    public void markModified() {
        this.modified = true;
    }
}
