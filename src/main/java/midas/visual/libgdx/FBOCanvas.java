/*
 * Runs a drawing callback into a temporary offscreen frame buffer with the target pixmap's size
 * and format. It then reads the pixels back into that pixmap.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class FBOCanvas {

	public static void render(Runnable renderingMethod, Pixmap target) {
		 int w = target.getWidth();
		 int h = target.getHeight();

		 FrameBuffer rawFBO = new FrameBuffer(target.getFormat(), w, h, false);
	        rawFBO.bind();

	        Gdx.gl.glClearColor(0, 0, 0, 1);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

	        renderingMethod.run();

	        // Pixels are read as 4-byte RGBA, so the target's buffer must hold w*h*4 bytes. GL
	        // rows start at the bottom.
	        Gdx.gl.glReadPixels(0, 0, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, target.getPixels());

	        rawFBO.end();
	        rawFBO.dispose();
	}
	
}
