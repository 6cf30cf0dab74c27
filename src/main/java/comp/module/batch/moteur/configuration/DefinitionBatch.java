/*
 * Holds one batch read from configuration: its name, description, class name, default parameters
 * and ordered steps. The getters return the live map and list, which is how the loader fills them
 * after construction. toString prints the name and at most 100 parameters.
 */
package comp.module.batch.moteur.configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefinitionBatch
{
	private String nom;
	private String description;
	private String classe;
	/**
	 * A HashMap, so toString lists parameters in no fixed order, not in file order.
	 */
	private Map<String, String> parametresParDefaut = new HashMap<>();
	private List<DefinitionEtape> etapes = new LinkedList<>();
	
	public DefinitionBatch(String nom, String description, String classe)
	{
		this.nom = nom;
		this.description = description;
		this.classe = classe;
	}
	
	/**
	 * Leaves name, description and class null; toString then skips the name line.
	 */
	public DefinitionBatch()
	{
	}
	
	public List<DefinitionEtape> getEtapes()
	{
		return etapes;
	}

	public final String getNom()
	{
		return nom;
	}

	public final String getDescription()
	{
		return description;
	}

	public final Map<String, String> getParametresParDefaut()
	{
		return parametresParDefaut;
	}

	public final String getClasse()
	{
		return classe;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		if (nom != null)
		{
			builder.append("nom=");
			builder.append(nom);
			builder.append("\n");
		}
		if (parametresParDefaut != null)
		{
			builder.append("\tparametresParDefaut");
			builder.append(toString(parametresParDefaut.entrySet(), 100));
		}
		return builder.toString();
	}

	/**
	 * Stops after maxLen entries. With an empty map the result is just the opening and closing
	 * braces, and with two entries it is two tab-indented key=value lines separated by one
	 * newline.
	 */
	private Object toString(Set<Map.Entry<String, String>> entrySet, int maxLen)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("\n\t{\n");
		Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
		for (int i = 0; iterator.hasNext() && i < maxLen; i++)
		{
			if (i > 0)
				builder.append("\n");
			Map.Entry<String, String> e = iterator.next();
			builder.append("\t\t").append(e.getKey()).append("=").append(e.getValue());
		}
		builder.append("\n\t}\n");
		return builder.toString();
	}
	
	
}
