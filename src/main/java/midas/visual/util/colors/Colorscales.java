/*
 * Turns color scale configurations, kept by an IConfigPersister under string ids, into ColorScale
 * objects for a given value range, and lists the stored ids; each get call builds a new
 * ColorScale.
 */
package midas.visual.util.colors;

import java.util.Set;

import midas.core.config.module.IConfigPersister;

public class Colorscales {
  public static final String DEFAULT_NAME = "default";

  public String confDir;

  private IConfigPersister persister;

  public Colorscales(IConfigPersister persister) {
    this.persister = persister;
  }

  /**
   * An unknown id throws instead of returning null.
   */
  public ColorScale get(float min, float max, String id) {
    ColorScaleConf conf = persister.get(id, ColorScaleConf.class);
    if (conf == null)
      throw new IllegalArgumentException("Missing colorscale id " + id);
    return new ColorScale(min, max, conf);
  }


  public String[] getNames() {
    Set<String> ids = persister.list(ColorScaleConf.class);
    // The array follows the iteration order of the set the persister returns, so name order
    // depends on that Set implementation.
    String[] namesArr = new String[ids.size()];
    int idx = 0;
    for (String name : ids)
      namesArr[idx++] = name;
    return namesArr;
  }

}
