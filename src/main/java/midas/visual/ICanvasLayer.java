/*
 * A layer that draws itself directly through a GdxRenderer.
 */
package midas.visual;

import midas.visual.libgdx.GdxRenderer;

public interface ICanvasLayer
{
	void render(GdxRenderer renderer);
}
