/*
 * Answers WebView asset-loader requests by mapping the requested path onto a root folder and
 * streaming that file with a MIME type chosen from its name. A request that resolves outside the
 * root, or that fails, gets a plain-text response with no data.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.webkit.WebViewAssetLoader;

import java.io.File;
import java.io.FileInputStream;

/**
 * Serves files from under the public root directory to the WebView's asset loader.
 */
class WebResourceLoader implements WebViewAssetLoader.PathHandler {

    private final Context context;

    WebResourceLoader(Context context, File publicRootDir_) {
        _publicRootDir = publicRootDir_;
        this.context = context;
    }

    private final File _publicRootDir;

    /**
     * The match is case-sensitive, so "LOGO.PNG" falls through to text/plain.
     */
    private String getMimeType(String filename) {
        String mimeType;
        // Matches on the file name's ending, so "data.json" is not taken for ".js".
        if (filename.endsWith(".js"))
            mimeType = "application/javascript";
        else if (filename.endsWith(".css"))
            mimeType = "text/css";
        else if (filename.endsWith(".png"))
            mimeType = "image/png";
        else if (filename.endsWith(".html"))
            mimeType = "text/html";
        else if (filename.endsWith(".pdf"))
            mimeType = "application/pdf";
        else
            mimeType = "text/plain";

        return mimeType;
    }

    @Override
    public WebResourceResponse handle(String filename) {
        try {
            File file = new File(_publicRootDir, filename);

            // Check canonical path to prevent requests escaping public root (eg ../../something.secret)
            String rootPath = _publicRootDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The appended separator stops a sibling such as "/root2/x" from matching root
            // "/root". A request for the root itself passes, but FileInputStream fails on a folder
            // and the catch answers.
            if (filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separator)) {

                String mimeType = getMimeType(file.getAbsolutePath());
                String encoding = "UTF-8";

                return new WebResourceResponse(mimeType, encoding, new FileInputStream(file));
            } else
                return new WebResourceResponse("text/plain", "UTF-8", null);
        } catch (Exception e) {
            // A missing file also lands here through FileNotFoundException. Returning a response
            // instead of null ends the loader's search, so no later handler serves the path.
            FileLogger.logException(context, "WebResourceManager", e);
            return new WebResourceResponse("text/plain", "UTF-8", null);
        }
    }
}
