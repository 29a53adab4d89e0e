package midas.core.util;

/**
 * Text constants.
 */
public class TextUtil
{
	/** The separator of path templates. */
	public static String SEP = "/";
}
