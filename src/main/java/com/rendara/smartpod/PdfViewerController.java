package com.rendara.smartpod;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class PdfViewerController {

    private static PdfViewerController instance;
    private boolean awaitingResult = false;

    private PdfViewerController() {
    }

    /**
     * Synchronized lazy singleton, so awaitingResult is shared by all callers in the process.
     */
    public static synchronized PdfViewerController getInstance() {
        if (instance == null) {
            instance = new PdfViewerController();
        }
        return instance;
    }

    /**
     * Builds the same explicit intent that showPdfInLockedViewer launches, so the query matches
     * what would actually start.
     */
    private boolean isLockedViewerAvailable(Activity context, String path, int durationMilliseconds) {
        final Intent lockedDownIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        lockedDownIntent.putExtra("auto_close_duration", durationMilliseconds);
        lockedDownIntent.setClassName("com.artifex.mupdfdemo", "com.artifex.mupdfdemo.MuPDFActivity");
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(lockedDownIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void showPdfInLockedViewer(Activity context, String path, int durationMilliseconds)
    {
        // Attempt to launch locked down viewer
        Uri fileUri = Uri.parse(path);

        // Define what an explicit action to do with the pdf file and its uri
        final Intent lockedDownIntent = new Intent(Intent.ACTION_VIEW, fileUri);
        lockedDownIntent.putExtra("auto_close_duration", durationMilliseconds);
        // Use the locked down version of the Artifex viewer
        lockedDownIntent.setClassName("com.artifex.mupdfdemo", "com.artifex.mupdfdemo.MuPDFActivity");

        // Launch the activity and wait for a result
        try
        {
            // Whatever handles this activity result must match request code 619.
            context.startActivityForResult(lockedDownIntent, 619);
            // Set only if the launch did not throw; only reset() clears it.
            awaitingResult = true;
        }
        catch (ActivityNotFoundException ex)
        {
            FileLogger.logInfo(context, "PDFController", "showPDFInLockedDownViewer() unable to find PDF viewer " + ex.getMessage());
        }
    }

    private void showPdfInChooser(Activity activity, String path) {
        File pdfFile = new File(path);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The authority must match the FileProvider declared in the manifest. The read grant lets
        // the chosen app open the content URI.
        Uri pdfPath = FileProvider.getUriForFile(activity, "com.rendara.smartpod.fileprovider", pdfFile);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.setDataAndType(pdfPath, "application/pdf");
        activity.startActivity(Intent.createChooser(pdfIntent, activity.getString(R.string.open_external_viewer)));
    }

    /**
     * Only sends the broadcast and leaves awaitingResult set; callers use reset() for that.
     */
    public void closeLockedViewer(Context context) {
        // Only if smartpod+ and we're waiting for a result from the PDF viewer.
        if (AppConfig.isSmartPodPlusFlavour(context) &&
            awaitingResult) {
            // Tell the PDF viewer to close if it's in the foreground.
            context.sendBroadcast(new Intent("com.artifex.mupdfdemo.action.FINISH"));
        }
    }

    public void reset() {
        awaitingResult = false;
    }

    /**
     * Determines which viewer to use & directs calls the package manager to
     * load the file.
     * @param activity The activity.
     * @param path Location of the PDF file.
     */
    void showPdf(Activity activity, String path, int durationMilliseconds) {
        boolean pdfViewerAvailable = isLockedViewerAvailable(activity, path, durationMilliseconds);
        // Only if we are using the branded app & there's an app available to view
        // the PDF use locked viewer, otherwise use Google/other ones
        if (AppConfig.isSmartPodPlusApp(activity) && pdfViewerAvailable) {
            showPdfInLockedViewer(activity, path, durationMilliseconds);
        } else {
            // This path ignores durationMilliseconds and treats path as a file path, whereas the
            // locked viewer gets Uri.parse(path).
            showPdfInChooser(activity, path);
        }
    };
}
