/*
 * Blurs an image on the GPU in separate passes along x and along y. One pixmap-sized quad is drawn
 * with the blur shader from the input into output, then drawn again from output back into output.
 * A last pass draws the blurred result and then the original through the projecting shader. Each
 * pass runs between startFrameBuffer and endFrameBuffer on the rendering context, with output as
 * the target.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class GLUtils {

	/**
	 * Blurs the input pixmap in two passes (horizontal, then vertical)
	 * and overlays the original pixmap on the blurred result.
	 * @param gdx the rendering context
	 * @param pixmap the pixmap to blur
	 * @return Pixmap - the blurred version of the input pixmap
	 */
	public static Pixmap blurPixmap(GdxRenderingContext gdx, Pixmap pixmap) {
		ShaderProgram blurShader = gdx.getRenderer().getBlurShader();
		ShaderProgram projectingShader = gdx.getRenderer().getProjectingShader();
		Pixmap output = gdx.allocatePixmap();
		
		
		// clear output pixmap
		output.setColor(0, 0, 0, 0);
		// Output starts as transparent black, so areas the quad does not reach stay empty.
		output.fill();
		
		
		int w = pixmap.getWidth();
		// The quad uses the input pixmap's size, while the shaders read their resolution from the
		// frame buffer.
		int h = pixmap.getHeight();
		
		// create mesh
		float[] vertices = {
				0,   0,   0, 1,
				0,   h,   0, 0,
				w,   0,   1, 1,
				w,   h,   1, 0,
		}; 
		
		VertexAttributes vattr = new VertexAttributes(
				
				new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE), 
				
				new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE+"0")
				);
		
		// A static mesh with four vertices and no indices, drawn as a triangle strip. The vertex
		// order (0,0), (0,h), (w,0), (w,h) gives two triangles covering the rectangle. Each vertex
		// is x, y, u, v, and v runs opposite to y.
		Mesh mesh = new Mesh(true, 4, 0, vattr);
		
		mesh.setVertices(vertices);
		
		FrameBuffer fbo = gdx.startFrameBuffer();
		// Each pass builds a texture from its source and disposes it right after drawing.
		Texture pixmaptex = new Texture(pixmap);
		pixmaptex.bind();
		blurShader.begin();
		blurShader.setUniformMatrix("u_projTrans", gdx.getCamera().combined);
		blurShader.setUniformf("dir", 1F, 0F);
		// dir (1,0) steps along x, so the resolution is the frame buffer's width; the vertical
		// pass uses dir (0,1) and the height.
		blurShader.setUniformf("resolution", fbo.getWidth());
		mesh.render(blurShader, GL20.GL_TRIANGLE_STRIP);
		blurShader.end();
		pixmaptex.dispose();
		gdx.endFrameBuffer(fbo, output);
		
		fbo = gdx.startFrameBuffer();
		// The second pass reads output, which now holds the horizontal blur, so the two passes
		// together blur in both directions.
		pixmaptex = new Texture(output);
		pixmaptex.bind();
		blurShader.begin();
		blurShader.setUniformMatrix("u_projTrans", gdx.getCamera().combined);
		blurShader.setUniformf("dir", 0F, 1F);
		blurShader.setUniformf("resolution", fbo.getHeight());
		mesh.render(blurShader, GL20.GL_TRIANGLE_STRIP);
		blurShader.end();
		pixmaptex.dispose();
		gdx.endFrameBuffer(fbo, output);
		
		
		// overlay original image
		// bind texture, projecting shader
		Texture pixmaptex1 = new Texture(output);
		Texture pixmaptex2 = new Texture(pixmap);
		fbo = gdx.startFrameBuffer();
		projectingShader.begin();
		projectingShader.setUniformMatrix("u_projTrans", gdx.getCamera().combined);
		pixmaptex1.bind();
		mesh.render(projectingShader, GL20.GL_TRIANGLE_STRIP);
		// The original is drawn after the blur, so it lands on top; how the two mix depends on the
		// GL blend state.
		pixmaptex2.bind();
		mesh.render(projectingShader, GL20.GL_TRIANGLE_STRIP);
		projectingShader.end();
		gdx.endFrameBuffer(fbo, output);
		pixmaptex1.dispose();
		pixmaptex2.dispose();
		mesh.dispose();
		
		
		return output;
	}


}
