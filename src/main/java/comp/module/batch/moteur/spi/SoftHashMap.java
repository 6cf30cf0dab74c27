/*
 * Declares an abstract AbstractMap subtype that adds no members.
 */
package comp.module.batch.moteur.spi;

import java.util.AbstractMap;

public abstract class SoftHashMap<E,F> extends AbstractMap<E,F> {}
