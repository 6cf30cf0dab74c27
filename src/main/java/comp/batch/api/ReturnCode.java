package comp.batch.api;

/**
 * Code retour de l'exécution d'une unité de traitement.
 */
public enum ReturnCode {
	OK(Boolean.TRUE), KO(Boolean.FALSE);

	private final Boolean valeur;

	ReturnCode(final Boolean valeur) {
		this.valeur = valeur;
	}

	/**
	 * @return vrai si l'exécution s'est déroulée sans erreur
	 */
	public Boolean getValeur() {
		return valeur;
	}
}
