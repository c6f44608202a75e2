/*
 * Checks ZipUtils on a folder holding theme.xml and res/a.png. The folder is zipped, listed both
 * from a File and from a stream, has one entry read, and is extracted whole and by prefix. A
 * second test builds a zip whose entry climbs out with ../ and expects extraction to throw
 * IOException instead of writing outside the target.
 */
package com.tallarix.common.thememanager.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ZipUtilsTest {

	static File folder() throws IOException {
		return Files.createTempDirectory("zip").toFile();
	}

	static String read(File file) throws IOException {
		// Each file holds one ASCII letter, compared as UTF-8 text.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void buildsListsOpensAndExtracts() throws Exception {
		File source = folder();
		new File(source, "res").mkdir();
		Files.write(new File(source, "theme.xml").toPath(), "T".getBytes("UTF-8"));
		Files.write(new File(source, "res/a.png").toPath(), "A".getBytes("UTF-8"));
		File zip = new File(folder(), "built.zip");
		assertTrue(ZipUtils.buildZipFile(source, zip));

		String[] entries = ZipUtils.getZipFileList(zip);
		// Sorted first, because the order of the list is not assumed.
		Arrays.sort(entries);
		assertArrayEquals(new String[] { "res/a.png", "theme.xml" }, entries);
		assertEquals(2, ZipUtils.getZipFileList(new FileInputStream(zip)).length);

		// A leading slash in the name still finds the entry stored as res/a.png.
		InputStream entry = ZipUtils.getFileInputStreamWithinZip(new FileInputStream(zip), "/res/a.png");
		assertEquals('A', entry.read());
		entry.close();

		File all = folder();
		ZipUtils.extractZipFile(zip, all);
		assertEquals("T", read(new File(all, "theme.xml")));
		assertEquals("A", read(new File(all, "res/a.png")));

		// Only what lies under the leading path, which the names lose.
		File under = folder();
		// "RES/" in upper case still matches "res/a.png", so the prefix match ignores case, and
		// the file lands as a.png.
		ZipUtils.extractZipFile(zip, under, "RES/");
		assertEquals("A", read(new File(under, "a.png")));
		assertFalse(new File(under, "theme.xml").exists());
	}

	@Test(expected = IOException.class)
	public void refusesEntriesOutsideTheTarget() throws Exception {
		File zip = new File(folder(), "slip.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The name climbs one level above whatever folder it is extracted into.
		out.putNextEntry(new ZipEntry("../outside.txt"));
		out.write('X');
		out.close();
		ZipUtils.extractZipFile(new ZipInputStream(new FileInputStream(zip)), folder());
	}
}
