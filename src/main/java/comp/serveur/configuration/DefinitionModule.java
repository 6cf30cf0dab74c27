package comp.serveur.configuration;

import java.io.Serializable;

/**
 * Définition d'un module lue dans la configuration du serveur : son nom, la classe du module,
 * la classe de son connecteur JMX et le nom de son fichier de configuration.
 */
public class DefinitionModule implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String nom;
	private final String classeModule;
	private final String classeConnecteur;
	private final String nomFichierConfiguration;

	public DefinitionModule(final String nom, final String classeModule, final String classeConnecteur,
			final String nomFichierConfiguration) {
		this.nom = nom;
		this.classeModule = classeModule;
		this.classeConnecteur = classeConnecteur;
		this.nomFichierConfiguration = nomFichierConfiguration;
	}

	public DefinitionModule(final DefinitionModule conf) {
		this(conf.nom, conf.classeModule, conf.classeConnecteur, conf.nomFichierConfiguration);
	}

	public final String getNom() {
		return nom;
	}

	public final String getClasseModule() {
		return classeModule;
	}

	public final String getClasseConnecteur() {
		return classeConnecteur;
	}

	public final String getNomFichierConfiguration() {
		return nomFichierConfiguration;
	}
}
