package midas.visual.util.colors;

import com.badlogic.gdx.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Color theme built from the colors of the default color map file */
public class ColorTheme {
  private ColorScale colorScale;
  private float minValue = 0;
  private float maxValue = 10;
  private int colorSteps = 10;

  public ColorTheme(float minValue, float maxValue, int colorSteps) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.colorSteps = colorSteps;

    List<Color> colors;
    try {
      colors = Colors.readColorFile("data/colormap/colors1.json");
    } catch (IOException e) {
      throw new RuntimeException();
    }
    List<ColorScaleConf.ColoredValue> colorspace = new ArrayList<>();

    // Sampling starts a third of the way into the file's list; with 60 colors that is index 20 and
    // a step of 60/10/2 = 3, one color for each of the colorSteps + 1 values from min to max.
    int cidx = 2 * colors.size() / 6;
    float dcidx = (float) colors.size() / colorSteps / 2;
    for (int step = 0; step <= colorSteps; step++) {
      int idx = (int) (cidx + step * dcidx);
      // Counts down from the end of the list, and the modulo turns index 0 into a wrap to the
      // first color.
      colorspace.add(new ColorScaleConf.ColoredValue(colors.get(((colors.size() - idx) % colors.size())),
          minValue + step * (maxValue - minValue) / colorSteps));
    }

    colorScale = new ColorScale(minValue, maxValue, colorspace);
  }

  public Color toColor(float value) {
    return colorScale.toColor(value, colorScale.DEFAULT_CREATOR);
  }

  public Color toColor(float value, float alpha) {
    // The alpha is written onto the color the scale returns, not onto a copy made here.
    Color c = colorScale.toColor(value, colorScale.DEFAULT_CREATOR);
    c.a = alpha;
    return c;
  }

  public float getMinValue() {
    return minValue;
  }

  public float getMaxValue() {
    return maxValue;
  }

  public int getColorStepsNum() {
    return colorSteps;
  }

}
