/*
 * Names the font roles that layers use to look up fonts; each role carries a display description.
 */
package midas.visual.decorators;

public enum FontType {
    header("Header"),
    label("Label"),
    axis("Tick"),
    tiny("Tiny");
    private String desc;    
    FontType(String desc) {this.desc = desc;}
    public String getDescription() { return desc; }
}
