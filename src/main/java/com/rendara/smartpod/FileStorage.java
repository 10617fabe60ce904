package com.rendara.smartpod;

import java.io.File;

/**
 * Files the app keeps in its public storage folder (&lt;external root&gt;/com.rendara.smartpod), such
 * as the offline map and its render themes.
 */
public class FileStorage {

    /** The named file in the folder; it may not exist yet. */
    public File getFile(String name) {
        return new File(FileManager.getExternalPublicDirectory(), name);
    }
}
