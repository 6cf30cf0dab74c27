package comp.batch.api;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Contexte d'exécution d'une chaine batch : le logger et les paramètres calculés au lancement,
 * partagés par toutes ses étapes.
 */
public class ContexteTraitement {

	private final Logger log;

	private final Map<String, String> parametres;

	public ContexteTraitement(final Logger log, final Map<String, String> parametres) {
		this.log = log;
		this.parametres = parametres;
	}

	public Logger getLog() {
		return log;
	}

	public Map<String, String> getParametres() {
		return parametres;
	}
}
