/*
 * Exercises Theme built from TestThemes archives. It covers how a base theme merges with its
 * extensions and how each typed getter parses its value. Misses either raise
 * MissingThemeResourceException or return the given default. Last, dispose frees the SWT fonts and
 * images the theme handed out, even after a miss.
 */
package com.tallarix.common.thememanager.rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tallarix.common.thememanager.TestThemes;

import java.io.InputStream;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class ThemeTest {

	/**
	 * SWT colours, fonts and images need a Display, and getDefault creates one on this thread if
	 * none exists yet.
	 */
	static Display display = Display.getDefault();

	@Test
	public void baseWinsOverExtensions() throws Exception {
		URL base = TestThemes.zip("shared.integer", "1");
		URL extension = TestThemes.zip("shared.integer", "2", "extra.boolean", "true");
		Theme theme = Theme.getTheme("test", base, new URL[] { extension });
		// Both archives define shared.integer, and the base's 1 wins over the extension's 2. A key
		// that only the extension has is still found.
		assertEquals(Integer.valueOf(1), theme.getInteger("shared.integer"));
		assertTrue(theme.getBoolean("extra.boolean", false));
		// Without extensions the same base still gives 1, and the default 0 goes unused because
		// the key exists.
		assertEquals(Integer.valueOf(1), Theme.getTheme("test", base).getInteger("shared.integer", 0));
	}

	@Test
	public void readsTypedValues() throws Exception {
		Theme theme = Theme.getTheme("test", TestThemes.zip("c.color", "FF8000", "f.font", "Serif", "f.font.size", "9",
				"f.font.format", "bold", "i.image", "00FF00.png", "n.integer", " 42 ", "b.boolean", "TRUE", "other.boolean", "yes"));
		// FF8000 splits into red 0xFF = 255, green 0x80 = 128 and blue 0x00 = 0, the same in AWT
		// and SWT.
		assertEquals(new java.awt.Color(255, 128, 0), theme.getColor("c.color"));
		assertEquals(new RGB(255, 128, 0), theme.getColorSWT("c.color").getRGB());
		java.awt.Font font = theme.getFont("f.font");
		assertEquals(9, font.getSize());
		assertTrue(font.isBold());
		FontData fontData = theme.getFontSWT("f.font").getFontData()[0];
		assertEquals(9, fontData.getHeight());
		assertEquals(SWT.BOLD, fontData.getStyle());
		assertEquals(16, theme.getImage("i.image").getWidth(null));
		assertEquals(16, theme.getImageSWT("i.image").getBounds().width);
		// The padded " 42 " still reads as 42, so the value is trimmed before parsing.
		assertEquals(Integer.valueOf(42), theme.getInteger("n.integer"));
		assertTrue(theme.getBoolean("b.boolean", false));
		// "yes" does not count as true: it gives false even against a default of true, while
		// "TRUE" in upper case does count.
		assertFalse(theme.getBoolean("other.boolean", true));
		// The raw stream of a key's file under res/: a PNG.
		InputStream stream = theme.getInputStream("i.image");
		// 0x89 is the first byte of every PNG signature.
		assertEquals(0x89, stream.read());
		stream.close();
	}

	@Test
	public void missingKeysThrowOrGiveTheDefault() throws Exception {
		Theme theme = Theme.getTheme("test", TestThemes.zip("c.color", "102030"));
		// The miss is asked twice, and the second call throws again with the same message instead
		// of returning something.
		for (int i = 0; i < 2; i++) {
			try {
				theme.getColorSWT("missing.color");
				fail();
			} catch (MissingThemeResourceException e) {
				assertEquals("Missing theme resource Color => missing.color", e.getMessage());
			}
		}
		try {
			theme.getInputStream("missing.file");
			fail();
		} catch (MissingThemeResourceException e) {
		}
		assertEquals(Integer.valueOf(7), theme.getInteger("missing.integer", 7));
		Color fallback = display.getSystemColor(SWT.COLOR_RED);
		// On a miss the caller's default comes back as the very same instance and is left
		// undisposed, even with the third argument true.
		assertSame(fallback, theme.getColorSWT("missing.color", fallback, true));
		assertFalse(fallback.isDisposed());
	}

	@Test
	public void disposeFreesSwtValuesAfterAMiss() throws Exception {
		Theme theme = Theme.getTheme("test", TestThemes.zip("f.font", "Sans", "i.image", "00FF00.png"));
		// A miss with a null default and false returns null instead of throwing. The rest checks
		// that dispose still frees what later calls created.
		assertSame(null, theme.getImageSWT("missing.image", null, false));
		Font font = theme.getFontSWT("f.font");
		Image image = theme.getImageSWT("i.image");
		Image fallback = new Image(display, 1, 1);
		assertSame(image, theme.getImageSWT("i.image", fallback, true));
		// A default that the theme overrides is disposed when the caller lets it go.
		assertTrue(fallback.isDisposed());
		theme.dispose();
		assertTrue(font.isDisposed());
		assertTrue(image.isDisposed());
	}
}
