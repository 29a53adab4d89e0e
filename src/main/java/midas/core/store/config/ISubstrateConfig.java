package midas.core.store.config;

import java.io.Serializable;

/**
 * Configuration a substrate is created from.
 */
public interface ISubstrateConfig extends Serializable {
}
