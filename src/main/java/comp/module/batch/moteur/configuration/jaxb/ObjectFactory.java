/*
 * JAXB registry with one no-argument factory method per mapped class, from the moteurBatch root
 * down to a single parameter. Each method only returns a new empty instance, and JAXB can use this
 * registry to discover the classes of the mapping.
 */
package comp.module.batch.moteur.configuration.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

	public MoteurBatch createMoteurBatch()
	{
		return new MoteurBatch();
	}

	public MoteurBatch.Batch createMoteurBatchBatch()
	{
		return new MoteurBatch.Batch();
	}

	public MoteurBatch.Batch.Etapes createMoteurBatchBatchEtapes()
	{
		return new MoteurBatch.Batch.Etapes();
	}

	public MoteurBatch.Batch.Etapes.Etape createMoteurBatchBatchEtapesEtape()
	{
		return new MoteurBatch.Batch.Etapes.Etape();
	}

	public MoteurBatch.Batch.Parametres createMoteurBatchBatchParametres()
	{
		return new MoteurBatch.Batch.Parametres();
	}

	public MoteurBatch.Batch.Description createMoteurBatchBatchDescription()
	{
		return new MoteurBatch.Batch.Description();
	}

	/**
	 * Step descriptions use their own nested type, separate from the batch description created
	 * above.
	 */
	public MoteurBatch.Batch.Etapes.Etape.Description createMoteurBatchBatchEtapesEtapeDescription()
	{
		return new MoteurBatch.Batch.Etapes.Etape.Description();
	}

	public MoteurBatch.Batch.Parametres.Param createMoteurBatchBatchParametresParam()
	{
		return new MoteurBatch.Batch.Parametres.Param();
	}

}
