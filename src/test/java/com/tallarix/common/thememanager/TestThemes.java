/*
 * Builds a throwaway theme archive for tests and returns its URL. Arguments are read in pairs and
 * stored as properties in an XML theme.xml. Any value ending in .png also gets a 16x16 PNG of one
 * colour under res/, named by that value. The folder is then zipped by ZipUtils into a temporary
 * .theme file.
 */
package com.tallarix.common.thememanager;

import com.tallarix.common.thememanager.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Writes small themes for the tests: a theme.xml of the given keys and values, and for each value
 * "RRGGBB.png" an image of that colour in res/, zipped as a theme file.
 */
public class TestThemes {

	public static URL zip(String... keysAndValues) throws Exception {
		File dir = Files.createTempDirectory("theme").toFile();
		new File(dir, "res").mkdir();
		Properties definition = new Properties();
		// Arguments must come as key, value pairs, because an odd count reads past the end at i +
		// 1.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			definition.setProperty(keysAndValues[i], keysAndValues[i + 1]);
			if (keysAndValues[i + 1].endsWith(".png")) {
				// An image "RRGGBB.png" is of that one colour.
				ImageData data = new ImageData(16, 16, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
				for (int x = 0; x < 16; x++) {
					for (int y = 0; y < 16; y++) {
						// The first six characters are parsed as hex. "00FF00.png" gives 0x00FF00,
						// which the 24-bit direct palette maps to pure green.
						data.setPixel(x, y, Integer.parseInt(keysAndValues[i + 1].substring(0, 6), 16));
					}
				}
				ImageLoader loader = new ImageLoader();
				loader.data = new ImageData[] { data };
				loader.save(new File(dir, "res/" + keysAndValues[i + 1]).getPath(), SWT.IMAGE_PNG);
			}
		}
		OutputStream out = new FileOutputStream(new File(dir, "theme.xml"));
		definition.storeToXML(out, null);
		// The stream is closed before zipping, so theme.xml is complete on disk when it is
		// archived.
		out.close();
		File zip = File.createTempFile("test", ".theme");
		ZipUtils.buildZipFile(dir, zip);
		return zip.toURI().toURL();
	}
}
