package comp.serveur.modules;

/**
 * États successifs d'un module dans le serveur.
 */
public enum EtatModule {
	NON_INITIALISE, INITIALISE, SERVICE_OUVERT
}
