package midas.core.spatial.index;

/**
 * The area a spatial object takes, given by the live vectors it was built on.
 */
public interface IArea
{
}
