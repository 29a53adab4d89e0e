package midas.visual.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.*;

class GdxProbeGdxTest {
	@Test
	void probe() {
		Pixmap p = GdxRig.output(GdxRig.draw(200, 200, GdxRig.data(GdxRig.CLEAR, 10, 10)));
		assertEquals(0, 40000 - GdxRig.count(p, new Color(0, 0, 0, 0), 0.01f, 0, 0, 200, 200));
	}
}
