/*
 * Tests the file-backed configuration store under a temporary folder, and the Gson adapter that
 * writes interface-typed values together with their concrete class. The first test stores an
 * artwork holding an input parameter, reads it back, lists ids per class, and then reads a
 * graphical input from a JSON file written by hand under graphicinputs/. The second test
 * round-trips a contour layer conf declared as LayerConf.
 */
package midas.core.config.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import midas.core.processes.DataLayerID;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.util.InterpolationType;
import midas.visual.LayerConf;
import midas.visual.contour.ContourLayerConf;
import midas.visual.input.GraphicalInputConfig;
import midas.visual.input.objects.GraphicalInputParameter;
import midas.visual.store.ArtObjectConfig;
import midas.visual.store.ArtworkConfig;
import midas.visual.util.ScaleConf;

class ServerConfigurationServiceTest
{
	@Test
	void storesAndReadsBackThroughParserHooks(@TempDir File root) throws Exception
	{
		ServerConfigurationService store = new ServerConfigurationService(root);
		GraphicalInputParameter param = new GraphicalInputParameter(ProductID.U,
				Arrays.asList(new SurfaceID("BAR+500mb")), 7.5);
		store.put("user/input/sketch", new ArtworkConfig("user/input/sketch", Set.of("user_painting"),
				Arrays.asList(new ArtObjectConfig(null, param))));

		// The parameter must come back as a GraphicalInputParameter that still holds 7.5.
		ArtworkConfig art = store.getInstance("user/input/sketch", ArtworkConfig.class);
		GraphicalInputParameter back = assertInstanceOf(GraphicalInputParameter.class,
				art.getShapes().get(0).getParameter());
		assertEquals(7.5, back.getValue());
		assertEquals(Set.of("user/input/sketch"), store.list(ArtworkConfig.class));
		// An id that was never stored gives null rather than an exception, and a class with
		// nothing stored lists as an empty set.
		assertNull(store.get("user/input/none", ArtworkConfig.class));
		assertEquals(Collections.emptySet(), store.list(GraphicalInputConfig.class));

		// The file is written directly, so this read goes through the store's parsing of product
		// and surface strings; assertSame then requires that "V" resolve to the very ProductID.V
		// instance.
		File file = new File(root, "graphicinputs/wind.json");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "{\"id\":\"wind\",\"surfaces\":[\"BAR+500mb\"],\"products\":[\"U\",\"V\"]}");
		GraphicalInputConfig input = store.get("wind", GraphicalInputConfig.class);
		assertSame(ProductID.V, input.getProducts()[1]);
		assertEquals("BAR+500mb", input.getSurfaces()[0].getId());
		// ScaleConf is not a class the store can list, so list throws.
		assertThrows(IllegalArgumentException.class, () -> store.list(ScaleConf.class));
	}

	@Test
	void interfaceAdapterKeepsTheConcreteClass()
	{
		// The adapter is registered for the LayerConf interface only; reading back a
		// ContourLayerConf shows that the concrete class travels in the JSON.
		Gson gson = new GsonBuilder().registerTypeAdapter(LayerConf.class, new InterfaceJsonAdapter()).create();
		LayerConf conf = new ContourLayerConf("iso", InterpolationType.BICUBIC_HERMITE, 2f, "default",
				new ScaleConf(0, 30, 5, 0), true, 1f, new DataLayerID("M", null));
		String json = gson.toJson(conf, LayerConf.class);

		ContourLayerConf back = assertInstanceOf(ContourLayerConf.class, gson.fromJson(json, LayerConf.class));
		assertEquals(5, back.getScale().getStep());
		assertEquals(new DataLayerID("M", null), back.getParameters()[0]);
		// The JSON here has the adapter's wrapper shape, a class field beside a data object; a
		// class name that does not resolve must fail as a JsonParseException.
		assertThrows(JsonParseException.class, () -> gson.fromJson(
				"{\"class\":\"midas.visual.NoSuchConf\",\"data\":{}}", LayerConf.class));
	}
}
