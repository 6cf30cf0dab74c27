/*
 * JAXB mapping of the batch configuration document: a moteurBatch root holding repeated batch
 * elements, each with nom and classe attributes, a description, optional parametres and a list of
 * etapes. Every class binds its fields directly, and the list getters create an empty list when
 * none was read, so they never return null. ChargeurBatchs walks this tree once, after
 * unmarshalling, to build its definitions.
 */
package comp.module.batch.moteur.configuration.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "batch" })
@XmlRootElement(name = "moteurBatch")
public class MoteurBatch
{

	// Bound to the repeated batch child elements; it stays null until the unmarshaller or getBatch
	// fills it.
	protected List<Batch> batch;

	public List<Batch> getBatch()
	{
		if (batch == null)
		{
			batch = new ArrayList<Batch>();
		}
		return this.batch;
	}

	// propOrder fixes the child order as description, then parametres, then etapes.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder =
	{ "description", "parametres", "etapes" })
	public static class Batch
	{

		@XmlElement(required = true)
		protected Description description;
		// Without a required flag this element may be absent and stay null, which the loader
		// checks before reading parameters.
		protected Parametres parametres;
		// The required flag only matters for schema generation or validation; plain unmarshalling
		// can still leave this null.
		@XmlElement(required = true)
		protected Etapes etapes;
		@XmlAttribute(name = "nom", required = true)
		protected String nom;
		@XmlAttribute(name = "classe", required = true)
		protected String classe;

		public Description getDescription()
		{
			return description;
		}

		public void setDescription(Description value)
		{
			this.description = value;
		}

		public Parametres getParametres()
		{
			return parametres;
		}

		public void setParametres(Parametres value)
		{
			this.parametres = value;
		}

		public Etapes getEtapes()
		{
			return etapes;
		}

		public void setEtapes(Etapes value)
		{
			this.etapes = value;
		}

		public String getNom()
		{
			return nom;
		}

		public void setNom(String value)
		{
			this.nom = value;
		}

		public String getClasse()
		{
			return classe;
		}

		public void setClasse(String value)
		{
			this.classe = value;
		}

		// The batch description text sits in a valeur attribute, not in element content.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Description
		{

			@XmlAttribute(name = "valeur", required = true)
			protected String valeur;

			public String getValeur()
			{
				return valeur;
			}

			public void setValeur(String value)
			{
				this.valeur = value;
			}
		}

		// Wrapper element around the repeated etape entries.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder =
		{ "etape" })
		public static class Etapes
		{

			protected List<Etape> etape;

			// An etapes element with no etape children yields an empty list here rather than null.
			public List<Etape> getEtape()
			{
				if (etape == null)
				{
					etape = new ArrayList<Etape>();
				}
				return this.etape;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder =
			{ "description" })
			public static class Etape
			{

				@XmlElement(required = true)
				protected Description description;
				@XmlAttribute(name = "nom", required = true)
				protected String nom;
				@XmlAttribute(name = "classe", required = true)
				protected String classe;

				public Description getDescription()
				{
					return description;
				}

				public void setDescription(Description value)
				{
					this.description = value;
				}

				public String getNom()
				{
					return nom;
				}

				public void setNom(String value)
				{
					this.nom = value;
				}

				public String getClasse()
				{
					return classe;
				}

				public void setClasse(String value)
				{
					this.classe = value;
				}

				// Steps have their own nested Description type, shaped like the batch one with a
				// single valeur attribute.
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class Description
				{

					@XmlAttribute(name = "valeur", required = true)
					protected String valeur;

					public String getValeur()
					{
						return valeur;
					}

					public void setValeur(String value)
					{
						this.valeur = value;
					}
				}
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder =
		{ "param" })
		public static class Parametres
		{

			// Although marked required, an empty parametres element still gives an empty list
			// through the getter.
			@XmlElement(required = true)
			protected List<Param> param;

			public List<Param> getParam()
			{
				if (param == null)
				{
					param = new ArrayList<Param>();
				}
				return this.param;
			}

			// One parameter as a nom and valeur attribute pair; the loader passes valeur through
			// EnvVarResolver before storing it.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class Param
			{

				@XmlAttribute(name = "nom", required = true)
				protected String nom;
				@XmlAttribute(name = "valeur", required = true)
				protected String valeur;

				public String getNom()
				{
					return nom;
				}

				public void setNom(String value)
				{
					this.nom = value;
				}

				public String getValeur()
				{
					return valeur;
				}

				public void setValeur(String value)
				{
					this.valeur = value;
				}
			}
		}
	}
}
