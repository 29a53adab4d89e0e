package midas.visual.resources;

/**
 * The libgdx assets of the visual module, read from the classpath. GdxResourceFactory loads every
 * String constant: ".png" as a texture, ".fnt" as a bitmap font, any other value as the id of a
 * shader in shaders/&lt;id&gt;.vert and .frag.
 */
public final class GdxResources {
	/**
	 * Keep only asset paths and shader ids as String constants here, since the factory loads every
	 * String constant of this class.
	 */
	public static final String LOTUS = "images/lotus.png";

	public static final String FONT_HEADER = "fonts/sansation/SansationBold_34.fnt";
	public static final String FONT_LABEL = "fonts/sansation/SansationBold_24.fnt";
	public static final String FONT_AXIS = "fonts/sansation/SansationBold_14.fnt";
	public static final String FONT_TINY = "fonts/sansation/SansationBold_10.fnt";

	/**
	 * Shader ids have no extension; this one loads shaders/projection_shader.vert and
	 * shaders/projection_shader.frag.
	 */
	public static final String PROJECTION_SHADER = "projection_shader";
	public static final String INTERPOLATION_SHADER = "interpolation_shader";
	public static final String COLOR_SHADER = "color_shader";
	public static final String MONOCHROMATIC_SHADER = "monochromatic_shader";
	public static final String BLUR_SHADER = "blur_shader";
	public static final String MULTILINE_SHADER = "multiline_shader";

	private GdxResources() {
	}
}
