/*
 * Hands back one reused Color, so each toColor call overwrites the color returned before.
 */
package midas.visual.util.colors;

import com.badlogic.gdx.graphics.Color;

public class ColorBuffer implements ColorScale.ColorCreator<Color> {

  public Color color = new Color();

  @Override
  public Color toColor(float r, float g, float b, float a) {
    return color.set(r, g, b, a);
  }

}
