/*
 * Reads a theme definition stored as an XML properties file named theme.xml, either inside a zip
 * archive reached by URL or inside a plain directory, and turns its keys into AWT and SWT colors,
 * fonts, images, booleans, integers and raw streams. The two static factories pick the source: a
 * regular file is turned into a URL and read as a zip, while a directory is read directly. Each
 * instance holds one of resourceURL or resourceFolder, and every file lookup branches on whether
 * resourceURL is set. Image and stream keys name files under a res/ prefix in that same source,
 * and load failures are printed and returned as null.
 */
package com.tallarix.common.thememanager.rcp;

import com.tallarix.common.thememanager.utils.ZipUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ThemeResource {

	/**
	 * Key/value pairs loaded from theme.xml; every getter reads from it and nothing here changes
	 * it after construction.
	 */
	private Properties themeDefinition;
	/**
	 * Set only for archive themes; when non-null, each file lookup reopens this URL and extracts
	 * the entry from the zip again.
	 */
	private URL resourceURL = null;
	/**
	 * Set only for directory themes; used as the parent of res/ paths when resourceURL is null.
	 */
	private File resourceFolder = null;
	
	private ThemeResource(Properties themeDefinition, URL resourceURL) {
		this.resourceURL = resourceURL;
		this.themeDefinition = themeDefinition;
	}
	
	private ThemeResource(Properties themeDefinition, File resourceFolder) {
		this.resourceFolder = resourceFolder;
		this.themeDefinition = themeDefinition;
	}
	
	/**
	 * Dispatches on what the path points to: a regular file is treated as a zip and passed to the
	 * URL factory, a directory must hold theme.xml at its top level, and a missing path returns
	 * null without logging.
	 */
	public static ThemeResource getThemeResource(File resourceFile) {
		if (resourceFile.isFile()) {
			try {
				return getThemeResource(resourceFile.toURI().toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}
		} else if (resourceFile.isDirectory()) {
			InputStream definitionInputStream = null;
			try {
				definitionInputStream = new FileInputStream(new File(resourceFile, "theme.xml"));
				Properties themeDefinition = new Properties();
				// loadFromXML expects the java.util.Properties XML format; a malformed file throws
				// an IOException subclass and the method returns null.
				themeDefinition.loadFromXML(definitionInputStream);
				return new ThemeResource(themeDefinition, resourceFile);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {	
				try {
					if (definitionInputStream != null) definitionInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			return null;
		}		
		
	}
	
	/**
	 * Finds theme.xml within the zip stream through ZipUtils and loads it; both streams are closed
	 * in finally, definition first, so the instance keeps only the URL and reopens it for later
	 * lookups.
	 */
	public static ThemeResource getThemeResource(URL resourceURL) {
		InputStream resourceStream = null;
		InputStream definitionInputStream = null;
		try {
			resourceStream = resourceURL.openStream();
			definitionInputStream = ZipUtils.getFileInputStreamWithinZip(resourceStream, "theme.xml");
			Properties themeDefinition = new Properties();
			themeDefinition.loadFromXML(definitionInputStream);
			return new ThemeResource(themeDefinition, resourceURL);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {	
			try {
				if (definitionInputStream != null) definitionInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (resourceStream != null) resourceStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}					
		}
	}

	public Boolean getBoolean(String name) {
		String booleanStr = themeDefinition.getProperty(name);
		// A missing key yields null rather than false, so callers can tell an absent key from an
		// explicit false.
		if (booleanStr == null) return null;
		// Only "true", in any case, gives true; any other text, such as "yes", gives false.
		return Boolean.parseBoolean(booleanStr.trim());
	}
	
	public Color getColor(String name) {
		String colorCode = themeDefinition.getProperty(name);
		if (colorCode == null) return null;
		// Expects six hex digits with no prefix: "FF8000" gives red 255, green 128, blue 0. A
		// shorter string throws StringIndexOutOfBoundsException and non-hex text throws
		// NumberFormatException, neither caught; characters past the sixth are ignored.
		int red = Integer.parseInt(colorCode.substring(0, 2), 16);
		int green = Integer.parseInt(colorCode.substring(2, 4), 16);
		int blue = Integer.parseInt(colorCode.substring(4, 6), 16);
		return new Color(red, green, blue);
	}
	
	public org.eclipse.swt.graphics.Color getColorSWT(String name) {
		String colorCode = themeDefinition.getProperty(name);
		if (colorCode == null) return null;
		int red = Integer.parseInt(colorCode.substring(0, 2), 16);
		int green = Integer.parseInt(colorCode.substring(2, 4), 16);
		int blue = Integer.parseInt(colorCode.substring(4, 6), 16);
		RGB rgb = new RGB(red, green, blue);
		// Display.getCurrent() is null off the SWT UI thread, so this must run there; the caller
		// owns the returned Color and must dispose it.
		return new org.eclipse.swt.graphics.Color(Display.getCurrent(), rgb);
	}

	public Image getImage(String name) {
		String imageName = themeDefinition.getProperty(name);
		if (imageName == null) return null;
		
		InputStream imageStream = null;
		InputStream resourceStream = null;
		try {
			// Names are relative to a res/ folder, so a value of logo.png reads res/logo.png.
			String resourcePath = "res/" + imageName;
			if (resourceURL != null) {
				// The zip stream from ZipUtils reads through resourceStream, so both stay open
				// until the image is decoded and are closed in finally.
				resourceStream = resourceURL.openStream();
				imageStream = ZipUtils.getFileInputStreamWithinZip(resourceStream, resourcePath);
			} else {
				imageStream = new FileInputStream(new File(resourceFolder, resourcePath));
			}
			// ImageIO.read returns null when no reader understands the data, so null does not
			// always mean the key is missing.
			return ImageIO.read(new BufferedInputStream(imageStream));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (imageStream != null) imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (resourceStream != null) resourceStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}
	
	public org.eclipse.swt.graphics.Image getImageSWT(String name) {
		String imageName = themeDefinition.getProperty(name);
		if (imageName == null) return null;
		
		InputStream imageStream = null;
		InputStream resourceStream = null;
		try {
			String resourcePath = "res/" + imageName;
			if (resourceURL != null) {
				resourceStream = resourceURL.openStream();
				imageStream = ZipUtils.getFileInputStreamWithinZip(resourceStream, resourcePath);
			} else {
				imageStream = new FileInputStream(new File(resourceFolder, resourcePath));
			}
			// The SWT image is decoded fully before finally closes the streams; it needs the UI
			// thread's Display, and the caller must dispose it.
			return new org.eclipse.swt.graphics.Image(Display.getCurrent(), imageStream);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (imageStream != null) imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (resourceStream != null) resourceStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}
	
	public Font getFont(String name) {
		String fontName = themeDefinition.getProperty(name);
		// One font key is expanded into siblings, e.g. "title", "title.size" and "title.format".
		String fontSize = themeDefinition.getProperty(name + ".size");
		String fontFormat = themeDefinition.getProperty(name + ".format");
		if (fontName == null) return null;
		// Size defaults to 12; a non-numeric size throws NumberFormatException at the constructor
		// call.
		if (fontSize == null) fontSize = "12";
		int format = Font.PLAIN;
		// Only BOLD or ITALIC, in any case, change the style; any other value, such as
		// "BOLD,ITALIC", or no format key keeps it plain.
		if ("BOLD".equalsIgnoreCase(fontFormat)) {
			format = Font.BOLD;
		} else if ("ITALIC".equalsIgnoreCase(fontFormat)) {
			format = Font.ITALIC;
		}
			
		return new Font(fontName, format, Integer.parseInt(fontSize));	
	}
	
	public org.eclipse.swt.graphics.Font getFontSWT(String name) {
		String fontName = themeDefinition.getProperty(name);
		String fontSize = themeDefinition.getProperty(name + ".size");
		String fontFormat = themeDefinition.getProperty(name + ".format");
		if (fontName == null) return null;
		if (fontSize == null) fontSize = "12";
		int format = SWT.NORMAL;
		if ("BOLD".equalsIgnoreCase(fontFormat)) {
			format = SWT.BOLD;
		} else if ("ITALIC".equalsIgnoreCase(fontFormat)) {
			format = SWT.ITALIC;
		}
		FontData fd = new FontData(fontName, Integer.parseInt(fontSize), format);
		// Same lookup rules as getFont; needs the UI thread's Display, and the caller must dispose
		// the result.
		return new org.eclipse.swt.graphics.Font(Display.getCurrent(), fd);	
	}

	public Integer getInteger(String name) {
		String integerStr = themeDefinition.getProperty(name);
		if (integerStr == null) return null;
		// Surrounding whitespace is trimmed first; non-numeric text throws NumberFormatException,
		// which is not caught.
		return Integer.parseInt(integerStr.trim());
	}
	
	/**
	 * Returns an open stream the caller must close; in the archive case the returned zip stream
	 * wraps resourceStream, which is therefore left open here and closed only on failure.
	 */
	public InputStream getInputStream(String name) {
		String fileStr = themeDefinition.getProperty(name);
		if (fileStr == null) return null;
		InputStream resourceStream = null;
		try {
			String resourcePath = "res/" + fileStr;
			if (resourceURL != null) {
				resourceStream = resourceURL.openStream();
				return ZipUtils.getFileInputStreamWithinZip(resourceStream, resourcePath);
			} else {
				return new FileInputStream(new File(resourceFolder, resourcePath));
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (resourceStream != null) resourceStream.close();
			} catch (IOException closeException) {
				closeException.printStackTrace();
			}
			return null;
		}
	}
}
