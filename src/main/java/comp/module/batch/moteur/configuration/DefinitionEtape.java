/*
 * Describes one batch step by its name, description and class name, which are set only through the
 * constructor and read by the getters.
 */
package comp.module.batch.moteur.configuration;

public class DefinitionEtape
{
	private String nom;
	private String description;
	private String classe;

	public DefinitionEtape(String nom, String description, String classe)
	{
		this.nom = nom;
		this.description = description;
		this.classe = classe;
	}

	public final String getNom()
	{
		return nom;
	}

	public final String getDescription()
	{
		return description;
	}

	public final String getClasse()
	{
		return classe;
	}
	
}
