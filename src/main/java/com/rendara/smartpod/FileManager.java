package com.rendara.smartpod;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves app storage locations, choosing the base directory by Android API level, and reads and
 * writes files there.
 */
public class FileManager {
    /**
     * Creates the given directory under the SDK-dependent base directory if it doesn't exist yet.
     *
     *  @param context The caller context.
     *  @param directory The directory to create
     */
    public static void createDirectory(String directory, Context context){
        File pictureFile = getFileForSdk(directory, context);
        if(!pictureFile.exists()){
            // mkdirs also creates any missing parent directories.
            pictureFile.mkdirs();
        }
    }

    /**
     * Writes data to a file in the given directory under the SDK-dependent base directory.
     * @param directory The directory to write into
     * @param fileName The name of the file to write
     * @param data The data of the file to write
     * @param context The caller context.
     *
     * @throws IOException If writing to a file throws an exception
     */
    public static void writeToFile(String directory, String fileName, String data, Context context) throws IOException {

        // The directory is not created here. Call createDirectory first, or FileWriter throws when
        // the parent folder does not exist.
        File file= getFileForSdk(directory, context);
        File destination = new File(file.getPath(), fileName);
        // FileWriter replaces any existing file of this name rather than adding to it.
        FileWriter writer = new FileWriter(destination);
        try {
            // Writes a string to the file.
            writer.append(data);
            writer.flush();
        } finally {
            writer.close();
        }


    }

    /**
     * Method that determines which base directory to use based on android version.
     * NOTE: This does not create the folder
     * @param directory The directory name to resolve
     * @param context The caller context
     * @return The directory below the SDK-dependent base directory
     */
    private static File getFileForSdk(String directory, Context context) {

        int sdk = Build.VERSION.SDK_INT;
        File file;

        // Below API 29 the folder sits under <external root>/com.rendara.smartpod. API 29 uses
        // the app-specific external files directory. API 30 and up use
        // Documents/com.rendara.smartpod. For example, "logs" on API 28 gives <external
        // root>/com.rendara.smartpod/logs.
        if (sdk < 29) {

            file = new File((getExternalPublicDirectory() + File.separator) + directory);

        } else if (sdk == 29) {

            file = new File(getExternalFilesDirectory(context) + File.separator + directory);

        } else {

            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "com.rendara.smartpod" + File.separator + directory);

        }

        return file;
    }

    /**
     * Returns a JSONObject read from a stored file.
     * @param context The caller context.
     * @param docName The name of the file to read
     * @return A JSONObject made from the file. Will return null if the file doesn't exist or can't be read or parsed.
     */
    public static JSONObject getJSONObjectFromFile(Context context, String docName) {
        JSONObject jsonObject = null;
        // The path is fixed to Documents/com.rendara.smartpod on every API level, so it matches
        // getFileForSdk only from API 30 up.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),"com.rendara.smartpod" + File.separator + docName);
        if (file.exists()) {
            try {
                FileReader reader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(reader);
                String jsonString;
                StringBuilder jsonBuilder = new StringBuilder();
                try {
                    while ((jsonString = bufferedReader.readLine()) != null) {
                        // Line breaks are put back as \n; JSON parsing ignores them between tokens.
                        jsonBuilder.append(jsonString).append("\n");
                    }
                } finally {
                    bufferedReader.close();
                }
                // An empty file, or one holding a JSON array, throws JSONException here and the
                // method returns null.
                jsonObject = new JSONObject(jsonBuilder.toString());
                FileLogger.logInfo(context, "FileManager", "getJSONObjectFromFile(); JSON object" + jsonObject);
            } catch (FileNotFoundException | JSONException e) {
                e.printStackTrace();
                FileLogger.logInfo(context, "FileManager", "getJSONObjectFromFile(); FileNotFoundException or JSONException");
            } catch (IOException e) {
                e.printStackTrace();
                FileLogger.logInfo(context, "FileManager", "getJSONObjectFromFile(); IOException");
            }
        }
        // Null when the file is missing, unreadable or not a JSON object.
        return jsonObject;
    }

    private static long getBlockSize(StatFs stats) {
        return stats.getBlockSizeLong();
    }

    private static long getAvailableBlockCount(StatFs stats) {
        return stats.getAvailableBlocksLong();
    }

    public static long getExternalAvailableSpaceInBytes(Context context) {
        // -1 means the free space could not be determined.
        long value = -1;
        try {
            File dir = Environment.getExternalStorageDirectory();
            if (dir == null) {
                FileLogger.logInfo(context, "FileManager",
                        "getExternalAvailableSpaceInBytes(); null returned on call to getExternalStorageDirectory()");
                return value;
            }

            StatFs stats = new StatFs(dir.getPath());

            long blockSize = getBlockSize(stats);
            long blockCount = getAvailableBlockCount(stats);

            // Free bytes are available blocks times block size, e.g. 1,000,000 × 4096 =
            // 4,096,000,000.
            return blockCount * blockSize;
        } catch (Exception ex) {
            FileLogger.logInfo(context, "FileManager",
                    "getExternalAvailableSpaceInBytes(); error: " + ex.getMessage());
        }
        return value;
    }

    public static File getExternalPublicDirectory() {
        // Resolves to <external root>/com.rendara.smartpod; the folder is not created here.
        return Environment.getExternalStoragePublicDirectory("com.rendara.smartpod");
    }

    public static File getExternalFilesDirectory(Context context) {
        // A null type gives the app's root external files directory. Android returns null when
        // shared storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    /**
     * Recursively sums file lengths in bytes. A plain file returns its own length and null returns
     * 0.
     */
    public long getFolderSize(File dir) {
        long size = 0;
        if (dir != null) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += getFolderSize(file);
                    }
                }
            } else {
                size = dir.length();
            }
        }
        return size;
    }

    /**
     * Returns the matching file with the newest modification time. Returns null when nothing
     * matches or dir cannot be listed. On equal times the first listed file is kept.
     */
    public File getLatestFile(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        if (files == null || files.length == 0) {
            return null;
        }
        File lastModifiedFile = files[0];
        for (int i = 1; i < files.length; i++) {
            if (lastModifiedFile.lastModified() < files[i].lastModified()) {
                lastModifiedFile = files[i];
            }
        }
        return lastModifiedFile;
    }

    /**
     * Null when the documents directory cannot be resolved. The returned File may not exist yet.
     */
    public File getSmartPODDocument(Context context, String name) {
        File smartPODDocumentsDir = getSmartPODDocumentsDir(context);
        if (smartPODDocumentsDir == null) {
            FileLogger.logInfo(context, "FileManager", "getSmartPODDocument(); failed to get smartPOD Documents folder.");
            return null;
        }
        return new File(smartPODDocumentsDir, name);
    }

    public File getSmartPODDocumentsDir(Context context) {
        // Only the SmartPOD Plus app on API 30+ uses the shared Documents folder. Every other case
        // uses <external cache>/documents.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && AppConfig.isSmartPodPlusApp(context)){
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "com.rendara.smartpod");
        }
        File dir = context.getExternalCacheDir();

        if (dir == null) {
            FileLogger.logInfo(context, "FileManager", "getSmartPODDocumentsDir(); unable to get external cache directory.");
            return null;
        }

        // The documents folder is not created here.
        return new File(dir.getPath() + "/documents");
    }


    public File getLogsDirectory(Context context) {
        // From API 30, SmartPOD Plus logs go to Documents/com.rendara.smartpod/logs and the
        // folder is created if missing. Other apps use the internal files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            FileManager fileManager = new FileManager();
            File logs =  context.getFilesDir();

            if(AppConfig.isSmartPodPlusApp(context)){
                 logs = fileManager.getFileInDocuments("logs", context);
            }


            if (!logs.exists()) {
                logs.mkdirs();
            }

            return logs;
        }else {
            // Below API 30, logs always stay in internal storage, whatever the app variant.
            return context.getFilesDir();
        }
    }

    /**
     * Same base-directory rules as getFileForSdk, built with File(parent, child) instead of
     * joining strings. Nothing is created.
     */
    public File getFileInDocuments(String directory, Context context){
        File file;

        int sdk = Build.VERSION.SDK_INT;

        if (sdk < 29) {

            file = new File(getExternalPublicDirectory(), directory);

        } else if (sdk == 29) {

            file = new File(getExternalFilesDirectory(context), directory);

        } else {

            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "com.rendara.smartpod/" + directory);

        }

        return file;
    }

}
