/*
 * Draws a u/v vector grid as barbed glyphs with OpenGL meshes into a framebuffer, then copies the
 * result into a Pixmap. render builds a magnitude grid only to fix the colour scale range. It then
 * switches blending to per-channel maximum and hands off to renderSoftwareVector. That method
 * samples grid cells, projects each glyph's two ends to image space and calls renderGlyph, which
 * lays out the shaft, pennants and barbs. Every stroke goes through setVertices, which fills a
 * shared static vertex array; the caller must upload it to the mesh before the next stroke
 * overwrites it.
 */
package midas.visual.vector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.catalog.grid.INumericGrid2D;
import midas.core.util.Angles;
import midas.core.util.FastMath;
import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.libgdx.GdxRenderingContext;
import midas.visual.libgdx.LayerUtils;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

/**
 * DOES NOT DEAL WITH CRS TRANSFORMATIONS SO DON'T TRIM THE PROJECTION AND REPROJECT THE ORIGINAL GRID!!!!
 */
@Layer.LayerRenderer(contextType=GdxRenderingContext.class, confType=VectorGridLayerConf.class)
public class GdxVectorGridLayerRenderer2 implements Layer<VectorGridLayerConf> {


	/**
	 * Pixel spacing between successive barbs along the shaft, also used as the gap left at the
	 * tail end when there are no long barbs.
	 */
	public static float STEP_SIZE = 4f;
	
	/**
	 * Short barb length as a fraction of the configured glyph size; size 25 gives 6.25 px.
	 */
	public static float SHORT_BARB_RATIO = 0.25f;
	
	/**
	 * Long barb and pennant length as a fraction of the configured glyph size; size 25 gives 13.75
	 * px.
	 */
	public static float LONG_BARB_RATIO = 0.55f;
	
	/**
	 * Angle in radians subtracted from the shaft direction to orient every barb and pennant.
	 */
	public static float BARB_ANGLE = 1.3207964f;
	
	/**
	 * Total extra width in pixels of the fading fringe around each stroke, split half on each
	 * side.
	 */
	public static float BLUR_WIDTH = 2.5f;
	
	
	
	
	@Override
	public Object render(VectorGridLayerConf conf, IRenderingContext ctx,
			DataContext data) {
		GdxRenderingContext gdx = (GdxRenderingContext) ctx;
		Pixmap pixmap = new Pixmap(ctx.getWidth(), ctx.getHeight(), Format.RGBA8888);
		
		INumericGrid2D vmagnitudes = data.getData(conf.getVLayer());
		INumericGrid2D umagnitudes = data.getData(conf.getULayer());
		INumericGrid2D magnitudes = calcExtremaGrid(vmagnitudes, umagnitudes);
		
		ScaleConf scale = LayerUtils.calcScaledExtrema(magnitudes, conf.getScale());
		ColorScale colorscale = gdx.getResources().getColorscales().get(scale.getMin(), scale.getMax(), conf.getColors());
		
		// With GL_MAX, overlapping strokes and fringes keep the larger value per channel instead
		// of summing, so crossings do not brighten. The equation is put back to GL_FUNC_ADD
		// afterwards for later drawing.
		Gdx.gl.glBlendEquation(GL30.GL_MAX);
		renderSoftwareVector(gdx, data, conf, colorscale, vmagnitudes, umagnitudes, pixmap);
		Gdx.gl.glBlendEquation(GL20.GL_FUNC_ADD);
		
		return pixmap;
	}


	public static void renderSoftwareVector(GdxRenderingContext gdx, DataContext data, VectorGridLayerConf conf, ColorScale colorscale, INumericGrid2D vmagnitudes, INumericGrid2D umagnitudes, Pixmap pixmap) {
		float glyphLength = conf.getGlyphSize();
		int w = vmagnitudes.ni(); int h = vmagnitudes.nj();
		// Pixels per grid cell; with the glyph length this sets the sampling stride. For example,
		// a 25 px glyph over 10 px cells gives wstep ceil(50/10) = 5, so glyphs sit about two
		// glyph lengths apart.
		float cw = (float)gdx.getWidth()/w;
		float ch = (float)gdx.getHeight()/h;
		
		int wstep = FastMath.ceil(2*glyphLength / cw); 
		int hstep = FastMath.ceil(2*glyphLength / ch);
		
		
		FrameBuffer fbo = gdx.startFrameBuffer();
		
		VertexAttributes vattr = new VertexAttributes(
				new VertexAttribute(Usage.Position, 2, "a_position"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_color")
				);
		
		// Eight vertices match the triangle strip built by setVertices, and three match the filled
		// pennant triangle; each vertex is x, y and one packed colour float.
		Mesh mesh = new Mesh(true, 8, 0, vattr);
		Mesh triangleMesh = new Mesh(true, 3, 0, vattr);
		
		ShaderProgram shader = gdx.getRenderer().getColorShader();
		shader.begin();
		shader.setUniformMatrix("u_projTrans", gdx.getCamera().combined);
		
		Vector2 xy = new Vector2();
		Vector2 xyEnd = new Vector2();
		
		// Padding of ceil(glyphLength/cell) cells keeps the shifted tail index inside the grid.
		// With i at least iPadding and below w-iPadding, floor(i+deltaI) stays in 0..w-1, since
		// |deltaI| is at most glyphLength/cw.
		int jPadding = (int) Math.ceil(glyphLength/ch);
		int iPadding = (int) Math.ceil(glyphLength/cw);
		for (int j=jPadding; j<h-jPadding; j+=hstep) {
			for (int i=iPadding;i<w-iPadding;i+=wstep) {
				double v = (float) vmagnitudes.at(i, j);
				double u = (float) umagnitudes.at(i, j);
				float size = (float) Math.sqrt(Math.pow(v,2)+Math.pow(u, 2));
				
				gdx.getRendererCoordinateSystem().latlonToImage(data.getProjecter().at(i, j), xy);
				
				// Direction is taken in grid index space. deltaI and deltaJ turn a
				// glyphLength-pixel offset along it into cells, and projecting the offset cell
				// gives the tail, so the drawn direction follows the projection.
				float angle = Angles.atan2(v, u); 
				
				float deltaI = (float) Math.cos(angle)*glyphLength /cw;
				float deltaJ = (float) Math.sin(angle)*glyphLength /ch;
				
				int i1 = (int) Math.floor(i + deltaI);
				int j1 = (int) Math.floor(j + deltaJ);
				
				gdx.getRendererCoordinateSystem().latlonToImage(data.getProjecter().at(i1, j1), xyEnd);
				
				
				// The vector's magnitude both picks the colour and sets how many pennants and
				// barbs are drawn.
				renderGlyph(xy, xyEnd, size, conf,   colorscale.toGDXColor(size), shader, mesh, triangleMesh);
			}
			
			
		}
		shader.end();
		// Both meshes are created and disposed within each call.
		mesh.dispose();
		triangleMesh.dispose();
		
		
	    // Reads the framebuffer contents into the pixmap that render returns.
	    gdx.endFrameBuffer(fbo, pixmap);
	}

	/**
	 * Draws the shaft from head to tail, then places symbols starting at the tail and stepping
	 * back toward the head. It draws one filled pennant per 50 of speed, one long barb per
	 * remaining 10, and one short barb if 5 or more remain. For example, speed 67 gives one
	 * pennant, one long barb and one short barb.
	 */
	private static void renderGlyph(Vector2 headXY, Vector2 tailXY, float speed, VectorGridLayerConf conf, Color color, ShaderProgram shader, Mesh mesh, Mesh triangleMesh) {
		float longBarb = conf.getGlyphSize() * LONG_BARB_RATIO;
		float shortBarb = conf.getGlyphSize() * SHORT_BARB_RATIO;
		float glyphLength = headXY.dst(tailXY);
		float lineWidth = conf.getLineWidth();
		// The angle points from head to tail, so step, which subtracts along it, walks from the
		// tail back toward the head.
		float angle = (float) Math.atan2(tailXY.y - headXY.y, tailXY.x-headXY.x);
		
		setVertices(headXY, angle, glyphLength, lineWidth, BLUR_WIDTH, color);
		mesh.setVertices(vertices);
		mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
		
		Vector2 p1 = new Vector2();
		Vector2 p2 = tailXY.cpy();
		float relativeAngle = angle - BARB_ANGLE;
		
		float relativeCos = (float) Math.cos(relativeAngle);
		float relativeSin = (float) Math.sin(relativeAngle);
		
		// The int cast applies before the division, so fractional speed is truncated first.
		int counter = (int)speed/50;
		if (counter>0) {
			speed -= counter * 50;
			// Half a stroke plus fringe is stepped before and after each pennant so its base
			// clears the neighbouring symbol.
			step(angle, (lineWidth + BLUR_WIDTH)/2f, p2);
			for (int i=0;i<counter;++i) {
				Vector2 p3 = p2.cpy();
				step(angle, STEP_SIZE, p2);
				
				// Tip p1 lies a long barb away from p2. Triangle p3, p1, p2 is filled, and the
				// edges from p2 and from p3 to the tip are drawn as blurred strokes to soften its
				// outline.
				p1.set(p2.x + relativeCos*longBarb, p2.y + relativeSin*longBarb);
				
				int idx = 0;
				triangleVertics[idx++] = p3.x; triangleVertics[idx++]=p3.y;
				triangleVertics[idx++] = color.toFloatBits();
				
				triangleVertics[idx++] = p1.x; triangleVertics[idx++]=p1.y;
				triangleVertics[idx++] = color.toFloatBits();
				
				triangleVertics[idx++] = p2.x; triangleVertics[idx++]=p2.y;
				triangleVertics[idx++] = color.toFloatBits();
				
				
				setVertices(p2, relativeAngle, longBarb, lineWidth, BLUR_WIDTH, color);
				mesh.setVertices(vertices);
				mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
				
				float triangleAngle = (float) Math.atan2(p1.y-p3.y, p1.x-p3.x);
				setVertices(p3, triangleAngle, p3.dst(p1), lineWidth, BLUR_WIDTH, color);
				mesh.setVertices(vertices);
				mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
				
				triangleMesh.setVertices(triangleVertics);
				triangleMesh.render(shader, GL20.GL_TRIANGLES);
				
				step(angle, (lineWidth + BLUR_WIDTH)/2f, p2);
			}
			// Extra gap between the last pennant and the first barb.
			step(angle, STEP_SIZE, p2);
		}
		
		counter = (int)speed/10;
		if (counter>0) {
			speed-= counter*10;
			
			
			step(angle, (lineWidth + BLUR_WIDTH)/2f, p2);
			for (int i=0;i<counter;++i) {
				p1.set(p2.x + relativeCos*longBarb, p2.y + relativeSin*longBarb);
				
				setVertices(p2, relativeAngle, longBarb, lineWidth, BLUR_WIDTH, color);
				mesh.setVertices(vertices);
				mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
				step(angle, STEP_SIZE, p2);
			}
		}
		else {
			// With no long barbs the position still moves one step, so a lone short barb is not
			// drawn at the very tail.
			step(angle, STEP_SIZE, p2);
		}
		
		// At most one short barb is drawn, since the remaining speed is below 10 here.
		counter = (int)speed/5;
		if (counter>0) {
			p1.set(p2.x + relativeCos*shortBarb, p2.y + relativeSin*shortBarb);
			
			
			setVertices(p2, relativeAngle, shortBarb, lineWidth, BLUR_WIDTH, color);
			mesh.setVertices(vertices);
			mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
		}
		
	}


	/**
	 * Per-cell magnitude sqrt(v²+u²), sized from u's dimensions, so v must be at least as large;
	 * render uses it only to compute the scale extrema.
	 */
	private INumericGrid2D calcExtremaGrid(INumericGrid2D v,
			INumericGrid2D u) {
		Grid2DBuffer buffer = new Grid2DBuffer(new double[u.ni()][u.nj()]);
		for (int i = 0; i<u.ni(); ++i)
			for (int j=0;j<u.nj();++j)
				buffer.put(i, j, Math.sqrt(Math.pow(v.at(i, j),2)+Math.pow(u.at(i, j), 2)));
		return buffer;
	}


	
	
	/**
	 * Shared buffers: 8 vertices of 3 floats for the strip and 3 vertices of 3 floats for the
	 * triangle; each fill overwrites the previous contents.
	 */
	static float[] vertices = new float[6*4];
	static float[] triangleVertics = new float[9];
	
	/**
	 * Moves vec backwards by step pixels along angle, in place.
	 */
	private static void step(float angle, float step, Vector2 vec) {
		vec.sub((float) (Math.cos(angle)*step), (float)(Math.sin(angle) * step));
	}

	/**
	 * Builds a strip c, c1, a, a1, b, b1, d, d1 that forms three quads running along angle from
	 * vec. The middle quad is a full-colour core lineWidth wide between a and b. On each side is a
	 * band blur/2 wide whose outer edge has alpha 0.01, so the colour fades toward the edge. For
	 * example, lineWidth 1.5 and blur 2.5 give a 4 px total width.
	 */
	private static void setVertices(Vector2 vec, float angle, float length, float lineWidth, float blur, Color color) {
		Color color2 = color.cpy().set(color.r, color.g, color.b, 0.01f);
		Vector2 a = vec.cpy();
		Vector2 b = vec.cpy();
		
		Vector2 c = vec.cpy();
		Vector2 d = vec.cpy();
		
		a.add((float)Math.cos(angle+Math.PI/2)*lineWidth/2, (float)Math.sin(angle+Math.PI/2)*lineWidth/2);
		b.add((float)Math.cos(angle-Math.PI/2)*lineWidth/2, (float)Math.sin(angle-Math.PI/2)*lineWidth/2);
		c.add((float)Math.cos(angle+Math.PI/2)*((lineWidth+blur)/2), (float)Math.sin(angle+Math.PI/2)*((lineWidth+blur)/2));
		d.add((float)Math.cos(angle-Math.PI/2)*((lineWidth+blur)/2), (float)Math.sin(angle-Math.PI/2)*((lineWidth+blur)/2));
		
		Vector2 a1 = a.cpy();
		Vector2 b1 = b.cpy();
		Vector2 c1 = c.cpy();
		Vector2 d1 = d.cpy();
		
		a1.add((float)Math.cos(angle) * length, (float)Math.sin(angle)*length);
		b1.add((float)Math.cos(angle) * length, (float)Math.sin(angle)*length);
		c1.add((float)Math.cos(angle) * length, (float)Math.sin(angle)*length);
		d1.add((float)Math.cos(angle) * length, (float)Math.sin(angle)*length);
		
		
		int idx=0;
		vertices[idx++] = c.x; vertices[idx++]=c.y; vertices[idx++] = color2.toFloatBits();
		vertices[idx++] = c1.x; vertices[idx++]=c1.y; vertices[idx++] = color2.toFloatBits();
		
		vertices[idx++] = a.x; vertices[idx++]=a.y; vertices[idx++] = color.toFloatBits();
		vertices[idx++] = a1.x; vertices[idx++]=a1.y; vertices[idx++] = color.toFloatBits();
		vertices[idx++] = b.x; vertices[idx++]=b.y; vertices[idx++] = color.toFloatBits(); 
		vertices[idx++] = b1.x; vertices[idx++]=b1.y; vertices[idx++] = color.toFloatBits();
		
		vertices[idx++] = d.x; vertices[idx++]=d.y; vertices[idx++] = color2.toFloatBits();
		vertices[idx++] = d1.x; vertices[idx++]=d1.y; vertices[idx++] = color2.toFloatBits();
	}

}
