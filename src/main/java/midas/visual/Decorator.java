/*
 * Empty class used as the element type of the configuration's decorator list.
 */
package midas.visual;

public class Decorator {

}
