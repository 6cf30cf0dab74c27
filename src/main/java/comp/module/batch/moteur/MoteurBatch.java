package comp.module.batch.moteur;

import comp.serveur.modules.Module;

/**
 * Le moteur batch génère l'exécution des batchs et remonte les différents statuts d'exécutions
 * (erreur ou bon déroulement).
 */
public interface MoteurBatch extends Module
{
	/**
	 * Demarre le batch donne en parametre sans aucun parametres. Les valeurs par defaut sont utilisees.
	 * @param nomBatch : nom du batch
	 * @return un nombre aleatoire qui identifie de maniere unique le lancement du batch
	 * ou <tt>null</tt> si le batch n'a pas pu etre demarre.
	 */
	public String demarrerBatch(String nomBatch);
	
	/**
	 * Demarre le batch donne en parametre avec des parametres specifiques
	 * @param nomBatch : nom du batch
	 * @param param : parametres specifiques de la forme param1=valeurParam1,param2=valeurParam2,...
	 * @return un nombre aleatoire qui identifie de maniere unique le lancement du batch
	 * ou <tt>null</tt> si le batch n'a pas pu etre demarre.
	 */
	public String demarrerBatch(String nomBatch, String param);
	
	/**
	 * Lire le code retour du batch.
	 * @param idProcessus : identifiant du processus du batch donne par le demarrage du batch
	 * @return un <tt>booleen</tt> indiquant si le batch s'est passe sans erreur (<tt>true</tt>) ou non (<tt>false</tt>).
	 * Si cette fonction est appelee alors que le batch s'execute encore, une exception est leve.
	 */
	public Boolean lireCodeRetourBatch(String idProcessus);
	
	/**
	 * Lire l'etat du batch
	 * @param idProcessus : identifiant du processus du batch donne par le demarrage du batch
	 * @return une <tt>chaine</tt> indiquant l'etat du batch dans son execution (par exemple 10% 
	 * ou la description de l'etape courante ou "termine" si l'execution est terminee ou "erreur" si
	 * une erreur s'est produite lors de l'execution) ou <tt>null</tt> si l'etat du batch est inconnue.
	 */
	public String lireEtatBatch(String idProcessus);
	
	/**
	 * @return le nombre de batchs de traitements executes actuellement
	 */
	public int nbBatchEnCours(); 
	
	/**
	 * @return le nombre total de batchs de traitements executes depuis le 
	 * demarrage du moteur
	 */
	public int nbTotalBatch();
	
	/**
	 * Liste toutes les configurations des batchs
	 * @return une <tt>chaine</tt> contenant les informations de configuration de tous les batchs  
	 */
	public String listerConfigurationBatch();
}
