package comp.batch.api;

/**
 * États d'une unité de traitement : créée, en exécution, terminée avec succès, terminée en
 * erreur, ou abandonnée sans avoir été exécutée.
 */
public enum EtatUT {
	INIT, EXEC, TERMINE, ERREUR, ABORT
}
