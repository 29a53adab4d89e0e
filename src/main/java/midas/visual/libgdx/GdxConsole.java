/*
 * Draws an idle screen: it clears to black and draws a lotus texture centred in the camera
 * viewport, turning it one degree on each render call. resize has to run before the first render,
 * because the viewport size comes from the camera it sets.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GdxConsole {
	
	private GdxRenderer renderer;
	private OrthographicCamera camera;
	private TextureRegion idleTexture;
	private float ang = 0;

	public GdxConsole(GdxRenderer renderer) {
		this.renderer = renderer;
		this.camera = new OrthographicCamera();
		Texture txr = renderer.getResourceFactory().getTexture("images/lotus.png");
		this.idleTexture = new TextureRegion(txr);
	}
	
	public void resize(int w, int h) {
		camera.setToOrtho(false, w, h);
		camera.update();
	}

	public void render() {
		float w = camera.viewportWidth;
		float h = camera.viewportHeight;
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		renderer.batch.setProjectionMatrix(camera.combined);
		renderer.batch.begin();
		// 1.618 is the golden ratio
		float r = Math.min(w, h) / 1.618f / 3;
		// For a 1920x1080 viewport, r = 1080 / 1.618 / 3, about 222.5. The origin (r/2, r/2) makes
		// the image turn around its centre.
		renderer.batch.draw(idleTexture, w/2 - r/2, h/2 - r/2, r/2, r/2, r, r, 1, 1, ang);
		renderer.batch.end();
		// The angle falls by one degree per frame and is never wrapped.
		ang--;
	}
	
}
