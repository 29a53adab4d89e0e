/*
 * Registers three TrueType font files from the install directory with the local graphics
 * environment at construction, then maps header, label and axis to fonts in 34, 24 and 14 point.
 * It also keeps the colorscales for rendering contexts to read.
 */
package midas.visual.java2d;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import midas.core.Environment;
import midas.visual.decorators.FontType;
import midas.visual.gis.GISResources;
import midas.visual.util.colors.Colorscales;

public class Java2DResources {
	
	/**
	 * Only header, label and axis get an entry, so getFont returns null for any other FontType.
	 */
	Map<FontType, Font> fonts = new HashMap<>();
	private Colorscales colorscales;
	
	public Java2DResources(Colorscales colorscales, GISResources gisResources) {
		this.colorscales = colorscales;
		 
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

		try {
			// The relative path is appended directly, so Environment.MiDAS_HOME must end with a
			// path separator.
			ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, new File(Environment.MiDAS_HOME + "res/fonts/sansation/Sansation-Bold.ttf")));
			ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, new File(Environment.MiDAS_HOME + "res/fonts/sansation/Sansation-Regular.ttf")));
			ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, new File(Environment.MiDAS_HOME + "res/fonts/ubuntu-mono/UbuntuMono-B.ttf")));

			
			// Fonts are looked up by family name; if no registered font has that name, Java falls
			// back to its default Dialog font.
			fonts.put(FontType.header, new Font("Sansation Bold", Font.PLAIN, 34));
			fonts.put(FontType.label, new Font ("Sansation Bold", Font.PLAIN, 24));
			fonts.put(FontType.axis, new Font ("Sansation Bold", Font.PLAIN, 14));

		} catch (FontFormatException | IOException e) {
			// A missing or invalid font file fails the load instead of leaving the map empty.
			throw new IllegalStateException("Cannot load the fonts under " + Environment.MiDAS_HOME + "res/fonts/", e);
		}
	}

	public Font getFont(FontType fontType) {
		return fonts.get(fontType);
	}

	public Colorscales getColorscales() {
		return colorscales;
	}
	
	public void dispose() {
		
	}
	
}
