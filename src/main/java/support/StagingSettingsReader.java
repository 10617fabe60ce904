package support;

import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the staging settings that device staging leaves in the "staging" folder of external
 * storage (/sdcard/staging, where CoPilotPlugin also writes mapVersionAuto.xml): a JSON object in
 * stagingSettings.json, whose "mapKeys" member holds the map keys. The repository names the
 * class but not the file, so the file name and member are this class's own.
 */
public class StagingSettingsReader {
    static final String STAGING_DIR = "staging";
    static final String SETTINGS_FILE = "stagingSettings.json";

    public JSONObject readStagingSettings() throws FileNotFoundException, JSONException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), STAGING_DIR), SETTINGS_FILE);
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new FileNotFoundException(file.getPath() + ": " + e.getMessage());
        }
    }

    /** The map keys as JSON text, or null when the settings or their map keys can't be read. */
    public String readMapKeys() {
        try {
            Object mapKeys = readStagingSettings().opt("mapKeys");
            return mapKeys != null ? mapKeys.toString() : null;
        } catch (FileNotFoundException | JSONException e) {
            return null;
        }
    }
}
