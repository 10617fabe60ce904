/*
 * Helpers for copying, trimming, searching, deleting and moving files on the local filesystem.
 * copyFileAppend does channel-based byte copies, which copyFile and copyTailOfFiles reuse.
 * copyTailOfFiles finds the file where the requested tail size is reached, writes that file's tail
 * with copyFileTail, then appends the lower-indexed files after it. listFilesNewestFirst orders a
 * directory listing by modification time, and containsFirstLine pairs readFirstNonEmptyLine with
 * anyFileContainsLine. The deletion and move helpers return booleans or log failures instead of
 * throwing.
 */
package app.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Scanner;

public class FileUtils {

	/**
	 * Overwrites destination with source's bytes, because a stream opened with append false
	 * truncates an existing destination.
	 */
	public static void copyFile(File source, File destination) throws IOException {
		copyFileAppend(source, destination, false);
	}

	public static void copyFileAppend(File source, File destination,
			boolean append) throws IOException {
		if (!destination.exists()) {
			destination.createNewFile();
		}

		FileInputStream sourceStream = null;
		FileOutputStream destinationStream = null;
		FileChannel sourceChannel = null;
		FileChannel destinationChannel = null;
		long startPos = 0;
		// In append mode writing starts at the current end; for example, a 500-byte destination
		// receives source byte 0 at offset 500.
		if (append) {
			startPos = destination.length();
		}
		try {
			sourceStream = new FileInputStream(source);
			sourceChannel = sourceStream.getChannel();
			destinationStream = new FileOutputStream(
					destination, append);
			destinationChannel = destinationStream.getChannel();

			destinationChannel.position(startPos);

			long size = sourceChannel.size();
			long position = 0;
			// transferTo may move fewer bytes than requested, so the loop re-seeks the destination
			// and repeats from the advanced position until size bytes are written; a zero-length
			// source skips the loop.
			while (position < size) {
				destinationChannel.position(startPos + position);
				position += sourceChannel.transferTo(position, size - position, destinationChannel);
			}
		} finally {
			// Closing a channel obtained from a stream also closes that stream, so only one of
			// each pair is closed.
			if (sourceChannel != null) {
				sourceChannel.close();
			} else if (sourceStream != null)
				sourceStream.close();

			if (destinationChannel == null) {
				if (destinationStream != null)
					destinationStream.close();
			} else
				destinationChannel.close();
		}
	}

	/**
	 * Writes roughly the last cutSize bytes of source to destination, starting at the first full
	 * line after the cut point; a missing source leaves destination untouched.
	 */
	public static void copyFileTail(File source, File destination,
			long cutSize) throws IOException {
		if(!source.exists())
			return;

		RandomAccessFile raf = null;
		FileWriter fw = null;
		BufferedWriter bw = null;

		try {
			long length = source.length();

			long startPos = length - cutSize;
			// If the tail covers the whole file, for example length 100 and cutSize 150, a plain
			// full copy is made instead.
			if (startPos <= 0) {
				copyFile(source, destination);
			} else {
				if(destination.exists())
					destination.delete();
				destination.createNewFile();
				raf = new RandomAccessFile(source, "r");
				raf.seek(startPos);
				// read a line to neglect line portion
				String line = raf.readLine();
				fw = new FileWriter(destination);
				bw = new BufferedWriter(fw);
				// RandomAccessFile.readLine maps each byte to one char, so each line is turned
				// back into its raw bytes via ISO-8859-1 and decoded as UTF-8; line endings become
				// the platform separator.
				while ((line = raf.readLine()) != null) {
					bw.write(new String(line.getBytes(StandardCharsets.ISO_8859_1),
							StandardCharsets.UTF_8));
					bw.newLine();
				}
			}
		} finally {
			if (raf != null)
				raf.close();

			if (bw == null) {
				if (fw != null)
					fw.close();
			} else
				bw.close();
		}
	}

	/**
	 * Sums lengths from index 0 until cutSize is reached, tails that file, then appends
	 * lower-indexed files in descending index order. For example, lengths 100, 200, 300 and
	 * cutSize 250 stop at index 1 with prevSize 100, so 150 bytes of files[1] are tailed and
	 * files[0] is appended whole.
	 */
	public static void copyTailOfFiles(File[] files, File destination,
			long cutSize) throws IOException {
		// get index
		long totSize = 0;
		long prevSize;
		int i;
		for (i = 0; ; i++) {
			prevSize = totSize;
			if (i >= files.length)
				break;
			totSize += files[i].length();
			if (totSize >= cutSize)
				break;
		}
		// When cutSize exceeds the total, the last file is used, with prevSize being the size of
		// all files before it.
		if (i >= files.length) {
			i = files.length - 1;
			prevSize = totSize - files[i].length();
		}

		// copy i tail
		copyFileTail(files[i], destination, cutSize - prevSize);
		// copy append remaining
		for (i = i - 1; i >= 0; i--) {
			copyFileAppend(files[i], destination, true);
		}
	}

	/**
	 * Any failure, including a missing file, is logged instead of thrown.
	 */
	public static void deleteQuietly(Path path) {
		try {
			Files.delete(path);
		} catch (Exception e) {
			Log.e("FileUtils", "Failed to delete file: " + e.getMessage());
		}
	}

	/**
	 * Returns the first line containing non-whitespace, untrimmed, or an empty string when there
	 * is none; the Scanner is closed on every path.
	 */
	public static String readFirstNonEmptyLine(File file)
			throws FileNotFoundException {
		Scanner sc = new Scanner(file);
		try {
			while (sc.hasNextLine()) {

				String line = sc.nextLine();
				if (line != null) {
					if (!line.trim().isEmpty())
						return line;
				}
			}
			return "";
		} finally {
			sc.close();
		}
	}

	/**
	 * Keeps the first size entries of the newest-first order; a negative size, or one not smaller
	 * than the count, returns the whole sorted array.
	 */
	public static File[] listFilesNewestFirst
			(File fileDirectory, FilenameFilter filenameFilter, int size) {
		File[] file = fileDirectory.listFiles(filenameFilter);

		Arrays.sort(file, new Comparator<File>() {
			public int compare(File f1, File f2) {
				return Long.valueOf(f2.lastModified()).compareTo
						(f1.lastModified());
			}
		});

		if (file.length > size && size >= 0) {
			File[] subFile = new File[size];
			System.arraycopy(file, 0, subFile, 0, size);
			return subFile;
		} else {
			return file;
		}
	}

	/**
	 * A file without any content line yields false, because the empty string is never searched
	 * for.
	 */
	public static boolean containsFirstLine(File[] files, File oldestFile)
			throws FileNotFoundException {
		String firstLine = readFirstNonEmptyLine(oldestFile);
		return anyFileContainsLine(files, firstLine);
	}

	public static boolean fileContainsLine(File file, String lineToFind)
			throws FileNotFoundException {

		// A null or empty target returns false without opening the file; otherwise a line must
		// match exactly, including surrounding whitespace.
		if (null != lineToFind && !lineToFind.isEmpty()) {
			Scanner sc = new Scanner(file);
			try {
				while (sc.hasNextLine()) {
					String currLine = sc.nextLine();
					if (lineToFind.equals(currLine))
						return true;
				}
			} finally {
				sc.close();
			}
		}
		return false;
	}

	public static boolean anyFileContainsLine(File[] files, String lineToFind)
			throws FileNotFoundException {

		// Files are read in array order, stopping at the first one that contains the line.
		if (null != lineToFind && !lineToFind.isEmpty()) {
			for (File file : files) {
				if (fileContainsLine(file, lineToFind)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deletes f and its contents depth-first and returns the result of deleting f itself; failures
	 * on children are not reported, a nonexistent f counts as success and null returns false.
	 */
	public boolean deleteRecursively( File f )
	{
		if ( f != null ) {
			if ( f.exists() )
			{
				if ( f.isDirectory() )
				{
					// listFiles returns null when the directory cannot be read, and that case
					// returns true without deleting f.
					if ( f.listFiles() == null )
						return true;

					for ( File c : f.listFiles() )
					{
						if ( c.isDirectory() )
							deleteRecursively( c );
						else
							c.delete();
					}
				}
				return f.delete();
			}
			else
			{
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Renames each file into target, replacing existing target files, and recurses into
	 * subdirectories; a single failure does not stop the remaining moves but makes the result
	 * false.
	 */
	public boolean moveDirectory(File src, File target) {
		if (!src.isDirectory())
			return false;

		if (target.exists() && !target.isDirectory())
			return false;

		target.mkdirs();

		boolean hasErr = false;
		for (File file: src.listFiles()) {
			if (file.isFile()) {
				File targetFile = new File(target, file.getName());
				if (targetFile.exists())
					targetFile.delete();
				boolean moveFileOk = file.renameTo(targetFile);
				if (!moveFileOk) {
					Log.v("FileUtils","moveDirectory(); Failed to move file: " +
						targetFile.getName());
					hasErr = true;
				}
			} else if (file.isDirectory()) {
				if (!moveDirectory(file, new File(target.getPath() + File.separatorChar +
						file.getName())))
					hasErr = true;
			}
		}
		return !hasErr;
	}

}
