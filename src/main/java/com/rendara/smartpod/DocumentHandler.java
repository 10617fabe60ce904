/*
 * Keeps a folder of PDF documents, each named by its id plus ".pdf". addDocument decodes base64
 * and asks freeUpSpaceForDocuments to delete the least recently modified files until both the
 * folder limit and device space allow the new bytes, then writes the file. Modification times act
 * as the usage record: getDocumentPath and getRequiredDocuments reset them to now for documents
 * they find, which moves those to the back of the eviction order. deleteExpiredDocuments removes
 * PDFs not listed as in use, and getRequiredDocuments reports listed ids that have no file yet.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class DocumentHandler {

    /**
     * maxFolderSize is in megabytes, because freeUpSpaceForDocuments multiplies it by 1048576.
     * Any existing file for the id is replaced. Most failures are only logged, but an unchecked
     * exception such as malformed base64 reaches the caller.
     */
    public static void addDocument(Context context, String documentId, String base64, Date expiresAt, long maxFolderSize) {
        try {
            FileManager fileManager = new FileManager();
            File folder = fileManager.getSmartPODDocumentsDir(context);
            if (folder == null) {
                FileLogger.logInfo(context, "DocumentHandler", "addDocument(); failed to getSmartPODDocumentsDir");
            } else {
                if (!folder.exists()) {
                    // Creates the folder so the later FileOutputStream can open a file inside it.
                    folder.mkdirs();
                }

                File pdf;
                try {
                    pdf = new FileManager().getSmartPODDocument(context, documentId + ".pdf");
                    if (pdf == null) {
                        FileLogger.logInfo(context, "DocumentHandler", "addDocument(); failed to getSmartPODDocument file path");
                        return;
                    }
                } catch (Exception e) {
                    FileLogger.logInfo(context, "DocumentHandler", "addDocument(); failed to getSmartPODDocument, unable to addDocument,  error: " + e.getMessage());
                    return;
                }

                FileLogger.logInfo(context, "DocumentHandler", "addDocument(); attempting to add file - " + pdf.getName());

                // The old copy stays until the new one is about to be written. Eviction skips it,
                // and its size counts as space that the write frees.
                long oldSize = pdf.exists() ? pdf.length() : 0L;
                // Decoding comes before any eviction, so malformed base64 throws before anything
                // is deleted.
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                // Only the growth counts: a 3 MB document replacing a 1 MB copy asks for 2097152
                // bytes. A smaller replacement passes a negative size, which leads to eviction
                // only if the folder is already over its limit. On false nothing is written and
                // the old copy stays.
                if (!freeUpSpaceForDocuments(context, (long) bytes.length - oldSize, maxFolderSize, pdf)) {
                    return;
                }

                long externalAvailableSpaceInBytes = FileManager.getExternalAvailableSpaceInBytes(context);
                // Deleting the old copy frees its bytes, so they count as available: with 5 MB
                // free and a 2 MB old copy, a 6 MB document still fits.
                if (externalAvailableSpaceInBytes + oldSize < (long) bytes.length) {
                    FileLogger.logInfo(context, "DocumentHandler", String.format("addDocument(); not enough storage space to create file, space required = %s, space available = %s", bytes.length, externalAvailableSpaceInBytes));
                } else if (pdf.exists() && !pdf.delete()) {
                    FileLogger.logInfo(context, "DocumentHandler", "addDocument(); failed to delete file - " + pdf.getName());
                } else {
                    BufferedOutputStream out = null;

                    try {
                        // A write failure only produces a log entry; the finally block closes the
                        // stream whether or not write threw.
                        out = new BufferedOutputStream(new FileOutputStream(pdf));
                        out.write(bytes);
                        out.flush();
                    } catch (Exception e) {
                        FileLogger.logInfo(context, "DocumentHandler", "addDocument(); failed to create file - " + pdf.getName() + ",  error: " + e.getMessage());
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                FileLogger.logInfo(context, "DocumentHandler", "addDocument(); failed to close file - " + pdf.getName() + ",  error: " + e.getMessage());
                            }
                        }

                    }

                }
            }
        } catch (Throwable t) {
            throw t;
        }
    }

    public static void deleteExpiredDocuments(Context context, JSONArray docsInUsePrefs) {
        try {
            FileManager fileManager = new FileManager();
            File[] localDocFiles = fileManager.getSmartPODDocumentsDir(context).listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    // Matches any name ending in "pdf", with or without a dot before it.
                    return f.getName().endsWith("pdf");
                }
            });
            // listFiles gives null when the folder is missing or cannot be read, and then nothing
            // is deleted.
            if (localDocFiles == null) {
                FileLogger.logInfo(context, "DocumentHandler", "deleteExpiredDocuments(); failed to list pdf files in SmartPODDocuments directory.");
            } else {
                List<File> requiredDocFiles = new ArrayList<>();

                // The keep list is built first, so a JSONException from getString here ends the
                // method before any file is deleted.
                for (int i = 0; i < docsInUsePrefs.length(); ++i) {
                    String id = docsInUsePrefs.getString(i);
                    File docFile = new FileManager().getSmartPODDocument(context, id + ".pdf");
                    if (docFile != null && docFile.exists()) {
                        requiredDocFiles.add(docFile);
                    }
                }

                for (File f : localDocFiles) {
                    // File.equals compares path strings, so a listed file is kept only if
                    // getSmartPODDocument builds the same path that listFiles returns for it.
                    if (!requiredDocFiles.contains(f)) {
                        FileLogger.logInfo(context, "DocumentHandler", "deleteExpiredDocuments(); deleting expired document: " + f.getName());
                        if (!f.delete()) {
                            FileLogger.logInfo(context, "DocumentHandler", "deleteExpiredDocuments(); failed to delete file: " + f.getAbsolutePath());
                        }
                    }
                }

            }
        } catch (JSONException e) {
            FileLogger.logInfo(context, "DocumentHandler", "deleteExpiredDocuments(); error deleting expired documents,  error: " + e.getMessage());
        }
    }

    /**
     * Returns true when no space is needed or enough was freed. Returns false when the folder is
     * unavailable or deleting every file but keep still falls short.
     */
    public static boolean freeUpSpaceForDocuments(Context context, long byteSize, long maxFolderSize, File keep) {
        FileManager fileManager = new FileManager();
        File folder = fileManager.getSmartPODDocumentsDir(context);
        if (folder == null) {
            FileLogger.logInfo(context, "DocumentHandler", "freeUpSpaceForDocuments(); failed to getSmartPODDocumentsDir");
            return false;
        } else if (!folder.exists()) {
            // A missing folder holds nothing to evict, so it is created and true is returned
            // without size checks; addDocument still runs its own device-space check afterwards.
            folder.mkdirs();
            return true;
        } else {
            FileManager f = new FileManager();
            long freeMBUsed = f.getFolderSize(folder);
            // Worked case: maxFolderSize 10 gives a 10485760-byte limit. With 9000000 used and
            // byteSize 2000000, freeBytes is 1485760 and the folder is short by 514240 bytes.
            long freeBytes = maxFolderSize * 1048576L - freeMBUsed;
            long spaceRequiredInBytes = byteSize - freeBytes;
            // This is the device shortfall, and the larger of the two shortfalls must be freed:
            // with only 1000000 bytes free on the device, the 2000000-byte case above needs
            // 1000000.
            long externalAvailableSpaceInBytes = byteSize - FileManager.getExternalAvailableSpaceInBytes(context);
            if (externalAvailableSpaceInBytes > spaceRequiredInBytes) {
                spaceRequiredInBytes = externalAvailableSpaceInBytes;
            }

            long totalSizeSaved = 0L;
            if (spaceRequiredInBytes <= 0L) {
                return true;
            } else {
                // Every entry in the folder is a candidate, not only PDFs.
                File[] arr = folder.listFiles();
                // Oldest (least recently used) documents are deleted first
                Arrays.sort(arr, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
                    }
                });

                for (File file : arr) {
                    if (file.equals(keep)) {
                        continue;
                    }
                    long fileSize = file.length();
                    // Size is read before deletion because length() of a deleted file is 0. A
                    // failed delete saves nothing, and the loop moves on.
                    if (file.delete()) {
                        totalSizeSaved += fileSize;
                    } else {
                        FileLogger.logInfo(context, "DocumentHandler", "freeUpSpaceForDocuments(); failed to delete file - " + file.getName());
                    }

                    // Checked after each deletion, so eviction stops as soon as the total covers
                    // the shortfall and newer files survive.
                    if (totalSizeSaved >= spaceRequiredInBytes) {
                        return true;
                    }
                }

                // Files deleted along the way stay deleted even though false is returned.
                FileLogger.logInfo(context, "DocumentHandler", "freeUpSpaceForDocuments(); failed to freeup enough space. totalSizeSaved=" + totalSizeSaved + ",  spaceRequiredInBytes=" + spaceRequiredInBytes);
                return false;
            }
        }
    }

    /**
     * Returns the path only when the file exists, otherwise null. Finding it resets its
     * modification time to now, so eviction treats it as most recently used.
     */
    public static String getDocumentPath(Context context, String documentId) {
        File pdf;
        try {
            pdf = new FileManager().getSmartPODDocument(context, documentId + ".pdf");
            if (pdf == null) {
                FileLogger.logInfo(context, "DocumentHandler", "getDocumentPath(); failed to getSmartPODDocument file path");
                return null;
            }
        } catch (Exception e) {
            FileLogger.logInfo(context, "DocumentHandler", "getDocumentPath(); failed to getSmartPODDocument, unable to get path to document,  error: " + e.getMessage());
            return null;
        }

        if (pdf.exists()) {
            pdf.setLastModified((new Date()).getTime());
            return pdf.getPath();
        } else {
            return null;
        }
    }

    /**
     * Returns the listed ids whose files are missing, each once, since the set drops duplicates.
     * Ids that have files get their modification time reset to now, which protects them from
     * eviction. On a JSONException, the ids gathered before it are still returned.
     */
    public static Set<String> getRequiredDocuments(Context context, JSONArray docsInUsePrefs) {
        Set<String> required = new HashSet<>();

        try {
            for (int i = 0; i < docsInUsePrefs.length(); ++i) {
                String id = docsInUsePrefs.getString(i);
                File docFile = new FileManager().getSmartPODDocument(context, id + ".pdf");
                if (docFile != null && docFile.exists()) {
                    docFile.setLastModified((new Date()).getTime());
                } else {
                    required.add(id);
                }
            }
        } catch (JSONException e) {
            FileLogger.logInfo(context, "DocumentHandler", "getRequiredDocuments(); error checking for required documents,  error: " + e.getMessage());
        }

        return required;
    }
}
