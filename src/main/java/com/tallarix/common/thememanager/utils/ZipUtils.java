/*
 * Lists, finds, builds and extracts zip archives using the java.util.zip streams. Building walks a
 * directory tree recursively and writes each regular file as an entry named relative to a leading
 * path. Extraction reads entries in order, keeps only those under a given prefix, strips that
 * prefix, and writes each one below a target directory after checking that it resolves inside it.
 * The File overloads open the streams themselves and delegate to the stream-based methods.
 */
package com.tallarix.common.thememanager.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static InputStream getFileInputStreamWithinZip(InputStream inputStream, String fileNameWithinZip) throws IOException {
		// A leading slash or backslash is dropped, so "/theme.xml" and "theme.xml" match the same
		// entry.
		if (fileNameWithinZip.startsWith("\\") || fileNameWithinZip.startsWith("/")) {
			fileNameWithinZip = fileNameWithinZip.substring(1);
		}
		ZipInputStream zip = new ZipInputStream(inputStream);
		ZipEntry entry = null;
		while ((entry = zip.getNextEntry()) != null) {
			if (entry.getName() != null && entry.getName().equals(fileNameWithinZip)) {
				// The returned stream is positioned at the matching entry, so reads yield only
				// that entry's bytes; closing it is left to the caller. If nothing matches, null
				// is returned and the stream has been read to its end.
				return zip;
			}
		}
		return null;
	}

	public static String[] getZipFileList(InputStream inputStream) {
		ZipInputStream zip  = new ZipInputStream(inputStream);
		ZipEntry entry = null;
		ArrayList<String> entryList = new ArrayList<String>();
		try {
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.getName() != null) {
					entryList.add(entry.getName());
				}
			}
		} catch (IOException e) {
			// A read error stops the listing, and the names gathered before it are still returned.
			e.printStackTrace();
		}
		return entryList.toArray(new String[0]);
	}

	public static String[] getZipFileList(File zipFile) throws IOException {
		InputStream inputStream = new FileInputStream(zipFile);
		try {
			return getZipFileList(inputStream);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public static boolean buildZipFile(File directoryToZip, File fileToZipTo) throws IOException {
		fileToZipTo.createNewFile();
		FileOutputStream output = new FileOutputStream(fileToZipTo);
		ZipOutputStream zip = new ZipOutputStream(output);
		try {
			// The directory itself is the leading path, so entry names are relative to it and the
			// root folder's own name is not stored.
			buildZipFile(directoryToZip, zip, directoryToZip);
		} finally {
			zip.close();
		}
		return true;
	}

	/**
	 * Only files become entries, so empty directories are not stored.
	 */
	public static boolean buildZipFile(File directoryToZip, ZipOutputStream outputStream, File fileSystemLeadingPath) throws IOException {
		String[] dirList = directoryToZip.list();
		byte[] readBuffer = new byte[2156];
		int bytesIn = 0;
		for (int i = 0; i < dirList.length; i++) {
			File f = new File(directoryToZip, dirList[i]);
			if (!f.isDirectory()) {
				// Entry names are relative to the leading path and always use forward slashes
				String filePath = f.getCanonicalPath();
				if (fileSystemLeadingPath != null) {
					// Strips the leading path plus one separator. For example, leading path
					// /home/t and file /home/t/img/a.png give img/a.png.
					filePath = filePath.substring(fileSystemLeadingPath.getCanonicalPath().length() + 1);
				}
				filePath = filePath.replaceAll("\\\\", "/");
				FileInputStream fis = new FileInputStream(f);
				try {
					ZipEntry zipEntry = new ZipEntry(filePath);
					outputStream.putNextEntry(zipEntry);
					while ((bytesIn = fis.read(readBuffer)) != -1) {
						outputStream.write(readBuffer, 0, bytesIn);
					}
					outputStream.flush();
				} finally {
					fis.close();
				}
			} else {
				buildZipFile(f, outputStream, fileSystemLeadingPath);
			}
		}
		return true;
	}

	public static boolean extractZipFile(File fileToUnzip, File directoryToUnzipTo) throws IOException {
		return extractZipFile(fileToUnzip, directoryToUnzipTo, null);
	}

	public static boolean extractZipFile(ZipInputStream zin, File directoryToUnzipTo) throws IOException {
		return extractZipFile(zin, directoryToUnzipTo, null);
	}

	public static boolean extractZipFile(File fileToUnzip, File directoryToUnzipTo, String zipLeadingPath) throws IOException {
		FileInputStream fis = new FileInputStream(fileToUnzip);
		ZipInputStream zin = new ZipInputStream(fis);
		try {
			extractZipFile(zin, directoryToUnzipTo, zipLeadingPath);
		} finally {
			zin.close();
		}
		return true;
	}

	public static boolean extractZipFile(ZipInputStream zin, File directoryToUnzipTo, String zipLeadingPath) throws IOException {
		// With no prefix, every entry matches the empty string and is extracted under its full
		// name.
		if (zipLeadingPath == null) {
			zipLeadingPath = "";
		}
		// The leading path is matched case-insensitively with either slash style
		String zipLeadingPathFwSlash = zipLeadingPath.replaceAll("\\\\", "/").toLowerCase();
		String zipLeadingPathBwSlash = zipLeadingPath.replace("/", "\\").toLowerCase();
		String targetRoot = directoryToUnzipTo.getCanonicalPath();
		ZipEntry ze = null;
		while ((ze = zin.getNextEntry()) != null) {
			String entryName = ze.getName();
			if (entryName.toLowerCase().startsWith(zipLeadingPathFwSlash) || entryName.toLowerCase().startsWith(zipLeadingPathBwSlash)) {
				// Both prefix forms have the same length as zipLeadingPath, so either match strips
				// the right number of characters. Names without the prefix are not extracted.
				entryName = entryName.substring(zipLeadingPath.length());
			} else {
				continue;
			}
		    final File toWrite = new File(directoryToUnzipTo, entryName);
		    // Refuse entries that would resolve outside the target directory
		    String targetPath = toWrite.getCanonicalPath();
		    // Comparing canonical paths catches "../" segments. Appending the separator stops a
		    // sibling such as /out2 from passing as inside /out.
		    if (!targetPath.equals(targetRoot) && !targetPath.startsWith(targetRoot + File.separator)) {
		    	throw new IOException("Zip entry outside of target directory: " + ze.getName());
		    }
		    if (ze.isDirectory()) {
		    	toWrite.mkdirs();
		    	continue;
		    }
		    if (toWrite.getParentFile() != null) {
		    	toWrite.getParentFile().mkdirs();
			}
		    FileOutputStream out = new FileOutputStream(toWrite);
		    try {
		        byte[] buf = new byte[1024];
		        int len;
		        // The read returns -1 at the end of the current entry, which ends this loop before
		        // the next getNextEntry.
		        while ((len = zin.read(buf)) > 0) {
		            out.write(buf, 0, len);
		        }
		    } finally {
		        out.close();
		    }
		}
		// The passed-in stream is closed here, so a caller cannot read from it afterwards.
		zin.close();

		return true;
	}
}
