/*
 * Adds to the module definition a map of batch definitions keyed by name, which ChargeurBatchs
 * fills from the file given by getNomFichierConfiguration. toString lists up to 100 batches as
 * name->definition.
 */
package comp.module.batch.moteur.configuration;

import comp.serveur.configuration.DefinitionModule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefinitionMoteurBatch extends DefinitionModule implements Serializable
{

	/**
	 * Being transient, the map is not serialized, and after deserialization it is null because the
	 * initializer does not run; toString checks for that.
	 */
	private transient Map<String, DefinitionBatch> batchs = new HashMap<>();
	
	public DefinitionMoteurBatch(DefinitionModule conf)
	{
		super(conf);
	}

	public Map<String, DefinitionBatch> getBatchs()
	{
		return batchs;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DefinitionMoteurBatch");
		if (batchs != null)
		{
			builder.append("\n");
			builder.append(toString(batchs.entrySet(), 100));
			builder.append("\n");
		}
		return builder.toString();
	}
	
	
	
	/**
	 * Entries are separated by a comma and newline, and each value is rendered with
	 * DefinitionBatch.toString inside the surrounding brackets.
	 */
	private Object toString(Set<Map.Entry<String, DefinitionBatch>> entrySet, int maxLen)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("\n[");
		Iterator<Map.Entry<String, DefinitionBatch>> iterator = entrySet.iterator();
		for (int i = 0; iterator.hasNext() && i < maxLen; i++)
		{
			if (i > 0)
				builder.append(",\n");
			Map.Entry<String, DefinitionBatch> e = iterator.next();
			builder.append(e.getKey()).append("->").append(e.getValue());
			builder.append("\n");
		}
		builder.append("]");
		return builder.toString();
	}
	
}
