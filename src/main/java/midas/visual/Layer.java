package midas.visual;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Renderer for one layer configuration type; init runs before render and by default does nothing.
 */
public interface Layer<C extends LayerConf>
{
	default void init(IRenderingResourcesManager resources){}
	
	Object render(C conf, IRenderingContext graphics, DataContext input);
	
	/**A method for simple immediate mode renderers that do not require expensive preprocessing*/
	default void liveRender(IRenderingContext ctx) {}
	
	/**
	 * Retained at runtime so renderers can be found by reflection for a context and configuration
	 * type pair.
	 */
	@Target(ElementType.TYPE) @Retention(RetentionPolicy.RUNTIME)
	public @interface LayerRenderer
	{
		Class<? extends IRenderingContext> contextType();
		Class<? extends LayerConf> confType();
	}
}
