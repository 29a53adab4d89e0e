package midas.visual.rendering;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import midas.visual.libgdx.GdxRenderer;
import midas.visual.util.RenderingMode;

public interface IRenderIndicesIndexer {

	/**
	 * Keeps index data for segments in one shared mesh; add, remove, split and move keep that data
	 * in step with changes to a shape's segment chain.
	 */
	public void update( GdxRenderer renderer );

	public void add( ISegmentIndicesGenerator segment );
	/**
	 * Removes rmvKey1 and rmvKey2 (either may be null); when both are given, a non-null addedKey
	 * is generated into rmvKey1's slots.
	 */
	public void remove( ISegmentIndicesGenerator rmvKey1, ISegmentIndicesGenerator rmvKey2, ISegmentIndicesGenerator addedKey );
	public void split( ISegmentIndicesGenerator segment, ISegmentIndicesGenerator one, ISegmentIndicesGenerator another );
	public void move( ISegmentIndicesGenerator segment, ISegmentIndicesGenerator after );
	public void update( ISegmentIndicesGenerator segment );

	public Mesh getMesh();

	public void regenerate( RenderingMode renderingMode );
	public void dispose();

	void render( ShaderProgram shader );

}
