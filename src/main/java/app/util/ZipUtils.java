/*
 * Writes single files into a caller-owned ZIP stream and extracts ZIP archives to a directory,
 * including archives nested inside them. addFileEntry streams one file into a new entry and closes
 * only that entry, so the caller can add more entries and must finish the stream. unzip extracts
 * every entry that resolves inside the destination and records entries ending in .zip. After
 * closing the archive it extracts each recorded one into a directory beside it, named without the
 * extension.
 */
package app.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * Uses the file's own name as the entry name and the given buffer size for copying.
	 */
	public static void addFileToZip(ZipOutputStream zipStream, File inputFile, int bufferSize) throws IOException {
		addFileEntry(zipStream, inputFile, null, bufferSize);
	}

	public static void addFileEntry(ZipOutputStream zipStream, File inputFile,
                                    String entryName, int bufferSize) throws IOException {
		// Null arguments, or a path that is not a regular file, are silently ignored; a
		// non-positive bufferSize falls back to 4096 bytes.
		if (zipStream == null || inputFile == null || !inputFile.isFile())
			return;
		if(entryName == null || entryName.isEmpty()) {
			entryName = inputFile.getName();
		}
		if (bufferSize <= 0) {
			bufferSize = 1024 * 4;
		}

        FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(inputFile);
			ZipEntry zipEntry = new ZipEntry(entryName);
			zipStream.putNextEntry(zipEntry);

			byte[] buf = new byte[bufferSize];
			int len;
			while ((len = fileStream.read(buf)) > 0) {
				zipStream.write(buf, 0, len);
			}
			// Only the entry is closed; the ZipOutputStream stays open for further entries.
			zipStream.closeEntry();
		} finally {
			if (fileStream != null) {
				fileStream.close();
			}
		}
	}

	// Returns true if at least one file was extracted and all nested archives were extracted.
	public boolean unzip(String inputZip, String destinationDirectory) throws IOException {
		Log.v("ZipUtils", "unzip(); inputZip: " + inputZip +"; destinationDirectory: " +
			destinationDirectory);
		boolean result = false;
		List<String> zipFiles = new ArrayList<String>();
		File sourceZipFile = new File(inputZip);
		File unzipDestDir = new File(destinationDirectory);

		// An existing file at the destination path makes the call return false before the archive
		// is opened.
		if ( unzipDestDir.exists() && unzipDestDir.isFile() ) {
			Log.w("ZipUtils", "unzip() destinationDirectory is an existing file.");
			return false;
		} else {
			unzipDestDir.mkdirs();
		}

		Enumeration<ZipEntry> zipFileEntries = null;
		ZipFile zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);

		try {
			zipFileEntries = (Enumeration<ZipEntry>) zipFile.entries();
			while(zipFileEntries.hasMoreElements()) {
				ZipEntry entry = zipFileEntries.nextElement();
				String currentEntry = entry.getName();
				File destFile = new File(unzipDestDir, currentEntry);

				// skip entries that would be written outside the destination directory
				if (!destFile.getAbsoluteFile().toPath().normalize()
						.startsWith(unzipDestDir.getAbsoluteFile().toPath().normalize())) {
					Log.w("ZipUtils", "unzip() skipping entry outside destinationDirectory: " +
						currentEntry);
					continue;
				}

				// Nested archives are only recorded here; they are extracted after the outer
				// ZipFile is closed.
				if (currentEntry.endsWith(".zip")) {
					zipFiles.add(destFile.getAbsolutePath());
				}
				// Parent directories are created first, because a file entry may appear without a
				// preceding directory entry.
				destFile.getParentFile().mkdirs();
				if (entry.isDirectory()) {
					destFile.mkdirs();
				}

				if (!entry.isDirectory()) {
					BufferedInputStream is = null;
					BufferedOutputStream os = null;

					try {
						is = new BufferedInputStream(zipFile.getInputStream(entry));
						int currentByte;
						final int BUFFER_SIZE = 2048;

						// buffer for writing file
						byte data[] = new byte[BUFFER_SIZE];
			
						FileOutputStream fos = new FileOutputStream(destFile);
						os = new BufferedOutputStream(fos, BUFFER_SIZE);
			
						while ((currentByte = is.read(data, 0, BUFFER_SIZE))
								!= -1) {
							os.write(data, 0, currentByte);
						}
						os.flush();
						// Any one successfully written file is enough to mark the outer extraction
						// as successful.
						result = true;
					} catch(IOException ioe) {
						// A failed entry is printed and skipped, so the remaining entries are
						// still extracted.
						ioe.printStackTrace();
					} finally {
						if (os != null) {
							os.close();
						}
						if (is != null) {
							is.close();
						}
					}
				}
			}
		} finally {
			zipFile.close();
		}

		// Extract nested
		for (String zipName : zipFiles) {
			// The nested archive's target directory is its path minus the last .zip; for example,
			// /out/logs/a.zip extracts into /out/logs/a. Any failed nested extraction turns the
			// result false.
			String recName = zipName.substring(0, zipName.lastIndexOf(".zip"));
			if(!unzip(zipName, recName))
				result = false;
		}

		return result;

	}

}
