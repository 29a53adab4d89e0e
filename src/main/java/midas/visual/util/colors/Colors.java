/*
 * Reads a JSON file whose top-level object holds a colors array and lets Gson map it into a
 * private holder, returning that list of libGDX colors.
 */
package midas.visual.util.colors;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class Colors {

  private static class ColorContainer {
    private List<Color> colors;

    public ColorContainer() {}
  }

  public static List<Color> readColorFile(String filename) throws IOException {
    byte[] encoded = Files.readAllBytes(Paths.get(filename));
    // new String(bytes) decodes with the platform default charset.
    String colorData = new String(encoded);

    Gson json = new Gson();
    ColorContainer container = json.fromJson(colorData, ColorContainer.class);

    // Gson leaves this null when the JSON has no colors field.
    return container.colors;
  }

}
