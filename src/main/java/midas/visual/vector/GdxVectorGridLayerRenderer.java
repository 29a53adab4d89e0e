/*
 * Renders a vector grid as wind barbs into an RGBA pixmap with libGDX. render builds a speed grid
 * from the u and v layers to set the color scale's range. renderSoftwareVector then samples a
 * thinned set of cells, projects each cell and a point one glyph length downstream into image
 * space, and renderGlyph draws the shaft plus pennants and long and short barbs for that speed.
 * Every line is an 8-vertex strip that setVertices writes into the static vertices array, shared
 * with triangleVertics across all instances and calls.
 */
package midas.visual.vector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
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

@Layer.LayerRenderer(confType = VectorGridLayerConf.class, contextType = GdxRenderingContext.class)
public class GdxVectorGridLayerRenderer implements Layer<VectorGridLayerConf> {

  /**
   * Gap in image units between successive marks along the shaft.
   */
  public static float STEP_SIZE = 4;
  /**
   * Barb lengths as fractions of the configured glyph size.
   */
  public static float SHORT_BARB_RATIO = 0.25f;
  public static float LONG_BARB_RATIO = 0.55f;
  /**
   * Barbs point at the shaft angle minus this many radians.
   */
  public static float BARB_ANGLE = 1.3207964f;
  /**
   * Width of the faded band around each line, split half on each side.
   */
  public static float BLUR_WIDTH = 2.5f;
  
  /**
   * Room for 8 vertices of 3 floats each (x, y, packed color), one line strip.
   */
  static float[] vertices = new float[4 * 6];
  /**
   * One pennant triangle: 3 vertices of 3 floats.
   */
  static float[] triangleVertics = new float[3 * 3];

  @Override
  public Object render(VectorGridLayerConf conf, IRenderingContext ctx, DataContext data) {
    GdxRenderingContext gdx = (GdxRenderingContext) ctx;

    Pixmap pixmap = new Pixmap(ctx.getWidth(), ctx.getHeight(), Pixmap.Format.RGBA8888);
    INumericGrid2D vmagnitudes = data.getData(conf.getVLayer());
    INumericGrid2D umagnitudes = data.getData(conf.getULayer());

    // This speed grid only sets the color scale's range, so colors span the data's actual speeds.
    INumericGrid2D magnitudes = calcExtremaGrid(vmagnitudes, umagnitudes);

    ScaleConf scale = LayerUtils.calcScaledExtrema(magnitudes, conf.getScale());

    ColorScale colorscale = gdx.getResources().getColorscales().get(scale.getMin(), scale.getMax(),
        conf.getColors());


    // With GL_MAX, overlapping strips keep the per-channel maximum instead of summing. The blend
    // equation is global GL state, so it goes back to FUNC_ADD after drawing.
    Gdx.gl.glBlendEquation(GL30.GL_MAX);
    renderSoftwareVector(gdx, data, conf, colorscale, vmagnitudes, umagnitudes, pixmap);
    Gdx.gl.glBlendEquation(GL30.GL_FUNC_ADD);

    return pixmap;
  }

  public static void renderSoftwareVector(GdxRenderingContext gdx, DataContext data,
      VectorGridLayerConf conf, ColorScale colorscale, INumericGrid2D vmagnitudes,
      INumericGrid2D umagnitudes, Pixmap pixmap) {
    float glyphLength = conf.getGlyphSize();

    int w = vmagnitudes.ni();
    int h = vmagnitudes.nj();
    // Image units per grid cell in each direction.
    float cw = (float) gdx.getWidth() / w;
    float ch = (float) gdx.getHeight() / h;

    // Sampling strides keep glyphs about two glyph lengths apart; e.g. glyph size 20 with cw = 4
    // gives wstep = ceil(40 / 4) = 10.
    int wstep = FastMath.ceil(2 * glyphLength / (cw));
    int hstep = FastMath.ceil(2 * glyphLength / (ch));

    // Everything drawn until endFrameBuffer goes into this frame buffer, which is then handed over
    // with the pixmap.
    FrameBuffer fbo = gdx.startFrameBuffer();

    // render shapes
    VertexAttributes vattr =
        new VertexAttributes(new VertexAttribute(Usage.Position, 2, "a_position"),
            new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

    // Meshes with no indices: 8 vertices for a line strip and 3 for a pennant. Each is refilled
    // before every draw and disposed after the loop.
    Mesh mesh = new Mesh(true, 8, 0, vattr);
    Mesh triangleMesh = new Mesh(true, 3, 0, vattr);

    ShaderProgram shader = gdx.getRenderer().getColorShader();
    shader.begin();
    shader.setUniformMatrix("u_projTrans", gdx.getCamera().combined);

    Vector2 xy = new Vector2();
    Vector2 xyEnd = new Vector2();

    // Padding of one glyph length in cells keeps floor(i + deltaI) and floor(j + deltaJ) within 0
    // to w - 1 and 0 to h - 1, because each offset's magnitude is at most the padding.
    int jPadding = (int) Math.ceil(glyphLength / ch);
    int iPadding = (int) Math.ceil(glyphLength / cw);

    for (int j = jPadding; j < h - jPadding; j += hstep) {
      for (int i = iPadding; i < w - iPadding; i += wstep) {

        double v = (float) vmagnitudes.at(i, j);
        double u = (float) umagnitudes.at(i, j);
        float size = (float) Math.sqrt(Math.pow(v, 2) + Math.pow(u, 2));
        gdx.getRendererCoordinateSystem().latlonToImage(data.getProjecter().at(i, j), xy);

        // Flow direction in grid space, with u along i and v along j.
        float angle = Angles.atan2(v, u);

        // One glyph length converted to cells; e.g. angle 0, glyph 20, cw 4 gives deltaI = 5 and
        // deltaJ = 0.
        float deltaI = (float) Math.cos(angle) * glyphLength / cw;
        float deltaJ = (float) Math.sin(angle) * glyphLength / ch;

        int i1 = (int) Math.floor((i + deltaI));
        int j1 = (int) Math.floor((j + deltaJ));

        // The shaft's on-screen direction comes from projecting both cells, so it follows the
        // projection at that spot.
        gdx.getRendererCoordinateSystem().latlonToImage(data.getProjecter().at(i1, j1), xyEnd);

        // The grid point is passed as headXY and the downstream end as tailXY; renderGlyph places
        // its marks starting from the tail.
        renderGlyph(xy, xyEnd, size, conf, colorscale.toGDXColor(size), shader, mesh,
            triangleMesh);
      }

    }

    shader.end();
    mesh.dispose();
    triangleMesh.dispose();


    gdx.endFrameBuffer(fbo, pixmap);
  }

  /**
   * Each full 50 of speed becomes a filled pennant, each remaining full 10 a long barb, and a
   * remaining 5 to 9 one short barb; e.g. 65 gives one pennant, one long barb and one short barb.
   * Marks start at the tail and step back toward the head.
   */
  private static void renderGlyph(Vector2 headXY, Vector2 tailXY, float speed,
      VectorGridLayerConf conf, Color color, ShaderProgram shader, Mesh mesh, Mesh triangleMesh) {
    float longBarb = conf.getGlyphSize() * LONG_BARB_RATIO;
    float shortBarb = conf.getGlyphSize() * SHORT_BARB_RATIO;

    // Shaft length in image units, measured between the projected points.
    float glyphLength = headXY.dst(tailXY);

    float lineWidth = conf.getLineWidth();

    float angle = (float) Math.atan2((tailXY.y - headXY.y), (tailXY.x - headXY.x));

    setVertices(headXY, angle, glyphLength, lineWidth, BLUR_WIDTH, color);
    mesh.setVertices(vertices);
    mesh.render(shader, GL20.GL_TRIANGLE_STRIP);

    Vector2 p1 = new Vector2();
    Vector2 p2 = tailXY.cpy();

    float relativeAngle = angle - BARB_ANGLE;

    float relativeCos = (float) Math.cos(relativeAngle);
    float relativeSin = (float) Math.sin(relativeAngle);

    int counter = (int) speed / 50;

    if (counter > 0) {
      speed -= counter * 50;

      // p2 first moves back by half the full stroke width (line plus blur).
      step(angle, (lineWidth + BLUR_WIDTH) / 2, p2);
      for (int i = 0; i < counter; i++) {

        // p3 is the pennant's base end nearer the tail; after the step, p2 is the other base end
        // and p1 is the tip, one long barb off p2.
        Vector2 p3 = p2.cpy();
        step(angle, STEP_SIZE, p2);
        p1.set(p2.x + relativeCos * longBarb, p2.y + relativeSin * longBarb);

        int idx = 0;
        triangleVertics[idx++] = p3.x;
        triangleVertics[idx++] = p3.y;
        // Packed into one float to match the ColorPacked attribute.
        triangleVertics[idx++] = color.toFloatBits();
        triangleVertics[idx++] = p1.x;
        triangleVertics[idx++] = p1.y;
        triangleVertics[idx++] = color.toFloatBits();
        triangleVertics[idx++] = p2.x;
        triangleVertics[idx++] = p2.y;
        triangleVertics[idx++] = color.toFloatBits();


        setVertices(p2, relativeAngle, longBarb, lineWidth, BLUR_WIDTH, color);
        mesh.setVertices(vertices);
        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);

        float triangleAngle = (float) Math.atan2((p1.y - p3.y), (p1.x - p3.x));
        // Draws the pennant's slanted edge from p3 to the tip; the p2-to-tip edge was just drawn,
        // and the triangle fill follows.
        setVertices(p3, triangleAngle, p3.dst(p1), lineWidth, BLUR_WIDTH, color);
        mesh.setVertices(vertices);
        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);

        triangleMesh.setVertices(triangleVertics);
        triangleMesh.render(shader, GL20.GL_TRIANGLES);

        step(angle, (lineWidth + BLUR_WIDTH) / 2, p2);
      }

      // An extra gap separates the pennants from the barbs that follow.
      step(angle, STEP_SIZE, p2);
    }
    counter = (int) speed / 10;

    if (counter > 0) {
      speed -= counter * 10;

      step(angle, (lineWidth + BLUR_WIDTH) / 2, p2);
      for (int i = 0; i < counter; i++) {
        p1.set(p2.x + relativeCos * longBarb, p2.y + relativeSin * longBarb);
        setVertices(p2, relativeAngle, longBarb, lineWidth, BLUR_WIDTH, color);
        mesh.setVertices(vertices);
        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);

        step(angle, STEP_SIZE, p2);
      }
    } else {
      // Even with no long barbs, p2 advances one STEP_SIZE, so a short barb never sits at the
      // starting point.
      step(angle, STEP_SIZE, p2);
    }

    // Below a remainder of 5 nothing more is drawn; e.g. speed 4 shows only the shaft.
    counter = (int) speed / 5;
    if (counter > 0) {
      p1.set(p2.x + relativeCos * shortBarb, p2.y + relativeSin * shortBarb);
      setVertices(p2, relativeAngle, shortBarb, lineWidth, BLUR_WIDTH, color);
      mesh.setVertices(vertices);
      mesh.render(shader, GL20.GL_TRIANGLE_STRIP);

    }


  }

  /**
   * Computes sqrt(u² + v²) per cell over u's dimensions, so v must be at least that large.
   */
  private INumericGrid2D calcExtremaGrid(INumericGrid2D v, INumericGrid2D u) {
    Grid2DBuffer buffer = new Grid2DBuffer(new double[u.ni()][u.nj()]);
    for (int i = 0; i < u.ni(); i++)
      for (int j = 0; j < u.nj(); j++)
        buffer.put(i, j, Math.sqrt(Math.pow(v.at(i, j), 2) + Math.pow(u.at(i, j), 2)));
    return buffer;
  }

  /**
   * Moves vec in place by step against angle, i.e. toward the head when angle points from head to
   * tail.
   */
  private static void step(float angle, float step, Vector2 vec) {
    vec.sub((float) (Math.cos(angle) * step), (float) (Math.sin(angle) * step));
  }

  /**
   * Builds a line of the given length from vec along angle as four parallel edges: a and b at
   * ±lineWidth/2, c and d at ±(lineWidth + blur)/2. E.g. lineWidth 1 and blur 2.5 put the inner
   * edges 0.5 and the outer edges 1.75 from the center.
   */
  private static void setVertices(Vector2 vec, float angle, float length, float lineWidth,
      float blur, Color color) {
    // Same RGB with alpha 0.01, used on the outer edges.
    Color color2 = color.cpy().set(color.r, color.g, color.b, 0.01f);

    Vector2 a = vec.cpy();
    Vector2 b = vec.cpy();
    Vector2 c = vec.cpy();
    Vector2 d = vec.cpy();
    a.add((float) Math.cos(angle + Math.PI / 2) * lineWidth / 2f,
        (float) Math.sin(angle + Math.PI / 2) * lineWidth / 2);
    b.add((float) Math.cos(angle - Math.PI / 2) * lineWidth / 2,
        (float) Math.sin(angle - Math.PI / 2) * lineWidth / 2);

    c.add((float) Math.cos(angle + Math.PI / 2) * ((lineWidth + blur) / 2),
        (float) Math.sin(angle + Math.PI / 2) * ((lineWidth + blur) / 2));
    d.add((float) Math.cos(angle - Math.PI / 2) * ((lineWidth + blur) / 2),
        (float) Math.sin(angle - Math.PI / 2) * ((lineWidth + blur) / 2));

    Vector2 a1 = a.cpy();
    Vector2 b1 = b.cpy();
    Vector2 c1 = c.cpy();
    Vector2 d1 = d.cpy();

    a1.add((float) Math.cos(angle) * length, (float) Math.sin(angle) * length);
    b1.add((float) Math.cos(angle) * length, (float) Math.sin(angle) * length);

    c1.add((float) Math.cos(angle) * length, (float) Math.sin(angle) * length);
    d1.add((float) Math.cos(angle) * length, (float) Math.sin(angle) * length);

    // outer edges fade out (color2), inner line is drawn with the full color
    int idx = 0;
    // The order c, a, b, d, each start followed by its end, makes the strip's triangles cover one
    // faded band, then the solid core, then the other band.
    vertices[idx++] = c.x;
    vertices[idx++] = c.y;
    vertices[idx++] = color2.toFloatBits();
    vertices[idx++] = c1.x;
    vertices[idx++] = c1.y;
    vertices[idx++] = color2.toFloatBits();

    vertices[idx++] = a.x;
    vertices[idx++] = a.y;
    vertices[idx++] = color.toFloatBits();
    vertices[idx++] = a1.x;
    vertices[idx++] = a1.y;
    vertices[idx++] = color.toFloatBits();

    vertices[idx++] = b.x;
    vertices[idx++] = b.y;
    vertices[idx++] = color.toFloatBits();
    vertices[idx++] = b1.x;
    vertices[idx++] = b1.y;
    vertices[idx++] = color.toFloatBits();

    vertices[idx++] = d.x;
    vertices[idx++] = d.y;
    vertices[idx++] = color2.toFloatBits();
    vertices[idx++] = d1.x;
    vertices[idx++] = d1.y;
    vertices[idx++] = color2.toFloatBits();
  }

}
