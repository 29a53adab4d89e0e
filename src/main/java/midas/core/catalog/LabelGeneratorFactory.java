package midas.core.catalog;

import midas.core.config.module.IConfigPersister;
import midas.core.spatial.AOI;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;

/**
 * Gives the label generators that expand templates such as {@code ${product}_${foretime}}.
 */
public class LabelGeneratorFactory
{
	/**
	 * One shared factory; init sets the persister once for all callers.
	 */
	private static final LabelGeneratorFactory INSTANCE = new LabelGeneratorFactory();

	private IConfigPersister persister;

	public static LabelGeneratorFactory getInstance()
	{
		return INSTANCE;
	}

	public void init(IConfigPersister persister)
	{
		this.persister = persister;
	}

	/**
	 * @return a generator for the labels of one run step and product
	 */
	public ExtendedLabelGenerator getLabeler(MDPivot pivot, MDTime time, SurfaceID surface, AOI aoi, ProductID product)
	{
		// A fresh generator on each call; the arguments are read only when a label is built.
		return new ExtendedLabelGenerator(pivot, time, surface, aoi, product);
	}
}
