package com.rendara.dcm6.copilot;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.util.FileUtils;
import app.util.ZipUtils;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.FileLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * Generic threaded process update handler. Currently designed to update  CoPilot POI's and map corrections.
 */
public class CoPilotUpdateHandler {
	/**
	 * This path is relative to baseDir under public external storage.
	 */
	public static final String SKIN_USER_DIR = "skin"+ File.separatorChar + "User";
	private final String url, destDir, tempZipPath, productName, userSkinsDir;
	private Context context;
	private final long lastModified;
	private SimpleDownloadHandler downloader;
	private File downloadedFile;
	private final String baseDir;
	private final UpdateType updateType;
	private boolean unzipSucceeded;

	/**
	 * Construct a new update task. Once constructed, call performUpdate() to do the actual updating.
	 * This is a method that is designed to block so should be handled in a separate thread or asynchronously.
	 * 
	 * @param context - an android context
	 * @param url - url to the CoPilot update zip file
	 * @param baseDir - base directory name for the device.
	 * 
	 * @param productName - name of the product, used to distinguish between different CoPilot products.
	 *
	 * @param updateType - map corrections or POIs
	 *
	 */
	public CoPilotUpdateHandler(final Context context, final String url, final String baseDir, final String productName, final UpdateType updateType) {
		this.context = context;
		this.downloadedFile = null;
		this.downloader = null;
		this.url = url;
		this.baseDir= baseDir;
		this.productName = productName;
		this.updateType = updateType;
		// Each directory path ends with a separator so that names can be appended directly, as in
		// destDir + "user_skins".
		this.userSkinsDir =   Environment.getExternalStoragePublicDirectory(baseDir + File.separatorChar + SKIN_USER_DIR)
				.getPath() + File.separatorChar;

		final AppSharedPreferences sharedPrefs = new AppSharedPreferences();
		// MAP_CORRECTION uses baseDir/info, and any other type uses
		// baseDir/productName/save/user_places. Each type keeps its own cached time and temp zip,
		// so the two updates never share files.
		if(updateType == UpdateType.MAP_CORRECTION){
			this.destDir= Environment.getExternalStoragePublicDirectory(baseDir + File.separatorChar+"info")
					.getPath() + File.separatorChar;
			this.lastModified = sharedPrefs.getMapCorrectionsCachedLastModifiedTime(context);
			this.tempZipPath = context.getCacheDir().getPath() + File.separatorChar + "map-corrections-temp.zip";
			FileLogger.logInfo(context, "CoPilotProcessUpdateHandler", "MapCorrectionsCachedLastModifiedTime: " + lastModified);
		}
		else{
			//save + productname + user_places
			this.destDir= Environment.getExternalStoragePublicDirectory(baseDir + File.separatorChar+productName + File.separatorChar
					+ "save" + File.separatorChar + "user_places")
					.getPath() + File.separatorChar;
			this.lastModified = sharedPrefs.getPOICachedLastModifiedTime(context);
			this.tempZipPath = context.getCacheDir().getPath() + File.separatorChar + "pois-temp.zip";
			FileLogger.logInfo(context, "CoPilotProcessUpdateHandler", "POICachedLastModifiedTime: " + lastModified);
		}

		FileLogger.printLog(Log.DEBUG, "CoPilotProcessUpdateHandler", "mTempZipFileLocation: " + this.tempZipPath);
		FileLogger.printLog(Log.DEBUG, "CoPilotProcessUpdateHandler", "mDest: " + this.destDir);
		FileLogger.printLog(Log.DEBUG, "CoPilotProcessUpdateHandler", "mCoPilotUserSkinsDir: " + this.userSkinsDir);
	}

	/**
	 * This stores the downloader's last-modified time, so the next download can be skipped when
	 * nothing changed. It must run before cleanUp clears downloader.
	 */
	private void saveLastModified() {

		AppSharedPreferences sharedPrefs = new AppSharedPreferences();
		if(updateType == UpdateType.MAP_CORRECTION){
			sharedPrefs.setMapCorrectionsCachedLastModifiedTime(context, downloader.getLastModified());
		}
		else{
			sharedPrefs.setPOICachedLastModifiedTime(context, downloader.getLastModified());
		}

	}
	
	/**
	 * A failed unzip is logged and recorded in unzipSucceeded. POI icons are still moved afterwards.
	 */
	private void unzipUpdate() {
		this.unzipSucceeded = false;
		try {
			ZipUtils zipUtils = new ZipUtils();
			final boolean unzipSuccess = zipUtils.unzip(this.tempZipPath, this.destDir);
			this.unzipSucceeded = unzipSuccess;
			if (!unzipSuccess) {
				FileLogger.logError(this.context, "CoPilotProcessUpdateHandler", "doAddPOIs(); unzip failed to unzip all files.");
			}

			if(updateType == UpdateType.POI ){
				movePoiIcons();
			}

		} catch (IOException ex) { ex.printStackTrace(); }
	}
	
	/**
	 * After this, context is null, so any later call passes no context.
	 */
	private void cleanUp() {
		File f = new File(this.tempZipPath);
		if (f.exists()) {
			f.delete();
		}
		
		if (this.downloadedFile != null) {
			this.downloadedFile = null;
		}
		
		if (this.downloader != null) {
			this.downloader = null;
		}
		
		this.context = null;
	}

	/**
	 * Deletes all the update files ending in .oix and .ovr from the destination directory.
	 */
	private void deleteUpdateFiles() {
		final File saveDir = new File(this.destDir);
		final File[] updateFiles = saveDir.listFiles((new FileFilter() {
			
			@Override
			public boolean accept(File f) {
				return f.getName().endsWith(".oix") || f.getName().endsWith(".ovr");
			}
		}));
		
		// listFiles returns null when the directory is missing or cannot be read, so there is
		// nothing to delete.
		if (updateFiles == null) {
			return;
		}
		
		for (File f : updateFiles) {
			FileLogger.printLog(Log.DEBUG, "CoPilotProcessUpdateHandler", "Deleting update file: " + f.getPath());
			
			final boolean deleted = f.delete();
			
			FileLogger.printLog(Log.INFO, "CoPilotProcessUpdateHandler",
					(deleted ? "Successfully deleted file: " : "Failed to delete file:  ") + f.getPath());
		}
	}

	/**
	 * Deletes all folders from the destination directory. For use with POI downloads.
	 */
	private void deleteUpdateFolders() {
		final File saveDir = new File(this.destDir);
		final File[] updateFolders = saveDir.listFiles((new FileFilter() {

			@Override
			public boolean accept(File f) {
				return f.isDirectory();
			}
		}));

		if (updateFolders == null) {
			return;
		}

		FileUtils fu = new FileUtils();
		for (File f : updateFolders) {
			FileLogger.printLog(Log.DEBUG, "CoPilotProcessUpdateHandler", "Deleting update folder: " + f.getPath());

			fu.deleteRecursively(f);
		}
	}

	/**
	 * Downloads the update zip to the temporary zip location.
	 */
	private void download() {
		// The cached time is passed along. The download can succeed without fetching, and then
		// downloadedFile stays null and no content is replaced.
		this.downloader = new SimpleDownloadHandler(this.url, this.tempZipPath, this.lastModified);

		final boolean success = this.downloader.download();
		if (success) {
			if (this.downloader.isDownloaded()) {
				this.downloadedFile = new File(this.tempZipPath);
			}
			else {
				FileLogger.logInfo(this.context, "CoPilotProcessUpdateHandler", "Download skipped, file not modified.");
			}
		}
		else {
			FileLogger.logWarning(this.context, "CoPilotProcessUpdateHandler", "Download FAILED: mURL: " + this.url +
					"; mTempZipFileLocation: " + this.tempZipPath);
		}
	}

	private void movePoiIcons() {
		// The icons come from user_skins inside the extracted zip. That folder is deleted after
		// the move, even if the move failed.
		final File copilotPOIIconsSrcDir = new File(this.destDir + "user_skins");
		final File copilotUserSkinsDir = new File(this.userSkinsDir);

		// Copy the POI icons across for CoPilot.
		if (copilotPOIIconsSrcDir.exists()) {
			copilotUserSkinsDir.mkdirs();
			final FileUtils fu = new FileUtils();
			// Move the POI icons into the user skins directory
			final boolean success = fu.moveDirectory(copilotPOIIconsSrcDir, copilotUserSkinsDir);

			if (success) {
				FileLogger.logInfo(this.context, "CoPilotProcessUpdateHandler", "movePOIIcons(); Successfully moved POI icons");
			}
			else {
				FileLogger.logError(this.context, "CoPilotProcessUpdateHandler", "movePOIIcons(); Failed to move POI icons");
			}

			fu.deleteRecursively(copilotPOIIconsSrcDir);
		}
		else {
			FileLogger.logError(this.context, "CoPilotProcessUpdateHandler", "doAddPOIs(); Can't copy over POI icons as folder not found in extracted zip.");
		}
	}
	
	/**
	 * Performs the update process. This is a method that is designed to block so should be handled in a separate
	 * thread or asynchronously.
	 */
	public boolean performUpdate() {
			// Old content is removed only when a new zip exists, and before the unzip, so stale
			// files do not mix with new ones. The time is saved only if the unzip succeeds, and
			// cleanUp always runs.
			this.download();

			if (this.downloadedFile != null && this.downloadedFile.exists()) {

				if(updateType == UpdateType.POI){
					//delete folders - used with POI updates
					this.deleteUpdateFolders();
				}
				else{
					//delete correction files
					this.deleteUpdateFiles();
				}
				
				this.unzipUpdate();
				if (this.unzipSucceeded) {
					this.saveLastModified();
				}
			}
			else {
				FileLogger.logWarning(this.context, "CoPilotProcessUpdateHandler", "Downloaded zip file not found: " + this.tempZipPath);
			}
			this.cleanUp();
		
		// This is true in every case, whether or not anything was updated.
		return true;
	}
}
