package comp.serveur.modules;

import comp.serveur.configuration.DefinitionModule;

/**
 * Module chargé par le serveur : le serveur l'initialise avec sa définition, puis le démarre.
 */
public interface Module {

	/**
	 * Initialiser le module avec sa définition lue dans la configuration du serveur
	 * 
	 * @param conf
	 *            définition du module
	 * @throws ModuleException
	 *             si le module ne peut être initialisé
	 */
	public void initialiser(DefinitionModule conf) throws ModuleException;

	/**
	 * Démarrer le module : il rend alors son service
	 * 
	 * @throws ModuleException
	 *             si le module ne peut être démarré
	 */
	public void demarrer() throws ModuleException;

	/**
	 * @return l'état courant du module
	 */
	public EtatModule getEtat();
}
