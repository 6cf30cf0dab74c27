package comp.batch.api.base;

import comp.batch.api.ContexteTraitement;
import comp.batch.api.ReturnCode;

/**
 * Étape d'une chaine batch. Le traitement est écrit par les sous-classes, qui gardent un
 * constructeur public (identifiant, description).
 */
public abstract class Etape {

	private final String id;

	private final String description;

	public Etape(final String id, final String description) {
		this.id = id;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Exécuter le traitement de l'étape
	 * 
	 * @param ctx
	 *            le contexte de la chaine : paramètres et logger
	 * @return OK si l'étape a réussi, sinon KO
	 */
	public abstract ReturnCode executer(ContexteTraitement ctx);
}
