package midas.visual.util;

/**
 * How a shape joins its points: straight lines (POLYGON), automatically smoothed curves (SMOOTH)
 * or smoothed curves with the neighbouring chords reversed (INVERSE).
 */
public enum ShapeType {
	POLYGON, SMOOTH, INVERSE
}
