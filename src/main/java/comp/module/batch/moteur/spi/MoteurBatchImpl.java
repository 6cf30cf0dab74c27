package comp.module.batch.moteur.spi;

import comp.batch.api.ContexteTraitement;
import comp.batch.api.base.ChaineBatch;
import comp.module.batch.moteur.ModuleMoteurBatchException;
import comp.module.batch.moteur.MoteurBatch;
import comp.module.batch.moteur.configuration.ChargeurBatchs;
import comp.module.batch.moteur.configuration.DefinitionBatch;
import comp.module.batch.moteur.configuration.DefinitionMoteurBatch;
import comp.serveur.NanoServeur;
import comp.serveur.NanoServeur.Etat;
import comp.serveur.modules.EtatModule;
import comp.serveur.modules.spi.ModuleImpl;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/*
 * Implementation du moteur d'exécution de batchs
 */
public class MoteurBatchImpl extends ModuleImpl implements MoteurBatch, Observer {

	private static final long serialVersionUID = 1L;

	/**
	 * Logger
	 */
	public static final Logger Log = LogManager.getLogger("MoteurBatch");

	/**
	 * Nb total de batchs qui ont été demandés
	 */
	public int nbTotalBatch = 0;

	/**
	 * Autorisation de lancement des chaines batch
	 */
	private boolean lancementAccepte = false;

	@Override
	public DefinitionMoteurBatch conf() {
		return (DefinitionMoteurBatch) super.conf();
	}

	/*
	 * Faire exécuter le batch identifié par son nom dans le moteur
	 * 
	 * @param nom le nom logique du batch
	 * 
	 * @return identifiant du batch ou bien le message dans le cas d'erreur initiale
	 */
	@Override
	public String demarrerBatch(final String nom) {
		return demarrerBatch(nom, null);
	}

	/*
	 * Faire exécuter le batch identifié par son nom dans le moteur
	 * 
	 * @param nom le nom logique du batch
	 * 
	 * @param parametres les paramètres de lancements en tant que liste
	 * d'associations de valeurs de clefs
	 * 
	 * @return identifiant du batch ou bien le message dans le cas d'erreur initiale
	 */
	@Override
	public String demarrerBatch(final String nom, final String parametres) {
		String idBatch = null;
		// Both the server-driven flag and the module state must allow the launch. When refused,
		// the message text is returned in place of an id.
		if (lancementAccepte && (getEtat() == EtatModule.SERVICE_OUVERT)) {
			try {
				// Looked up by logical name; an unknown name returns the warning text as the
				// result.
				final DefinitionBatch defb = conf().getBatchs().get(nom);
				if (defb == null) {
					final String msg = new StringBuilder("Le batch de nom ").append(nom)
							.append(" n'existe pas dans la configuration").toString();
					Log.warn(msg);
					idBatch = msg;
				} else {
					Log.info(new StringBuilder("Reception demande de demarrage de la chaine :").append(nom).toString());
					Log.info(new StringBuilder("Description de la chaine :").append(defb.getDescription()).toString());
					if (parametres != null) {
						Log.info(new StringBuilder("Parametres transmis a la chaine :").append(parametres).toString());
					}
					// The definition's defaults are merged with the launch parameters, and the
					// launch parameters take precedence.
					final Map<String, String> params = BatchUtils.decoderParametresLancement(parametres,
							defb.getParametresParDefaut());
					if (!params.isEmpty()) {
						Log.info("Parametres calcules pour la chaine : DEBUT");
						for (final String k : params.keySet()) {
							Log.info(new StringBuilder().append(k).append("=").append(params.get(k)).toString());
						}
						Log.info("Parametres calcules pour la chaine : FIN");
					}
					final ContexteTraitement ctx = new ContexteTraitement(Log, params);
					final ChaineBatch chaine = BatchUtils.fabriquerChaine(defb, ctx);
					// A failed construction or submission leaves idBatch null; errors are only
					// logged, and null is returned to the caller.
					if (chaine != null && ExecuteurBatch.get().lancer(chaine)) {
						idBatch = chaine.getId();
						nbTotalBatch++;
					}
				}
			} catch (final Throwable e) {
				Log.error(new StringBuilder("demarrerBatch:").append(nom).toString(), e);
			}
		} else {
			final String msg = "L'état du système n'autorise pas le lancement des chaînes batchs";
			Log.warn(msg);
			Log.warn("Vérifier l'état du serveur ou bien l'état du moteur de batchs");
			idBatch = msg;
		}
		return idBatch;
	}

	/*
	 * Retourner la valeur du code retour d'un batch (par identifiant d'instance de
	 * chaine batch)
	 * 
	 * @param idBatch l'identifiant du batch dont on veut la valeur du code retour
	 * 
	 * @return le code retour du batch en question. Si le batch n'est pas terminé
	 * (ou n'a jamais été lancé), le code retour sera null.
	 */
	@Override
	public Boolean lireCodeRetourBatch(final String idBatch) {
		return ExecuteurBatch.get().lireCodeRetourBatch(idBatch);
	}

	/*
	 * Retourner la valeur de l'état d'un batch (par identifiant d'instance de
	 * chaine batch)
	 * 
	 * @param idBatch l'identifiant du batch dont on veut la valeur de l'état
	 * 
	 * @return l'état d'exécution du batch en question, null si la chaine de ce nom
	 * n'est pas lancée ou n'existe pas
	 */
	@Override
	public String lireEtatBatch(final String idBatch) {
		return ExecuteurBatch.get().lireEtatBatch(idBatch);
	}

	/*
	 * @return le nombre de batchs en cours d'exécution
	 */
	@Override
	public int nbBatchEnCours() {
		return ExecuteurBatch.get().nbBatchEnCours();
	}

	/*
	 * @return le nombre total de batchs lancés par le moteur
	 */
	@Override
	public int nbTotalBatch() {
		return nbTotalBatch;
	}

	/**
	 * The pool is started before launches are accepted. If initialiser throws, lancementAccepte
	 * stays false. Registering as an observer lets later server state changes toggle it.
	 */
	protected void specialiserDemarrer() throws ModuleMoteurBatchException {
		Log.info("Demarrage du moteur d'exécution de batchs : DEBUT");
		try {
			ExecuteurBatch.get().initialiser();
		} catch (final Throwable e) {
			throw new ModuleMoteurBatchException("specialiserDemarrer", e);
		}
		Log.info("Demarrage du moteur d'exécution de batchs : FINI");
		NanoServeur.obtenir().addObserver(this);
		lancementAccepte = true;
	}

	protected void specialiserInitialiser() throws ModuleMoteurBatchException {
		Log.info("Lecture et application de la configuration du module : DEBUT");
		try {
			// Wraps the raw configuration first, because conf() casts to DefinitionMoteurBatch and
			// ChargeurBatchs reads it.
			setConf(new DefinitionMoteurBatch(conf));
			ChargeurBatchs.charger(conf());
			Log.info(conf().toString());
		} catch (final Throwable e) {
			throw new ModuleMoteurBatchException("specialiserInitialiser", e);
		}
		Log.info("Lecture et application de la configuration du module : FIN");
	}

	/*
	 * @return liste des configuration pour l'exécution des chaines batchs, sous
	 * forme lisible
	 */
	@Override
	public String listerConfigurationBatch() {
		return conf().toString();
	}

	@Override
	public void update(final Observable o, final Object arg) {
		// Any server state other than SO closes launches, and a return to SO reopens them. Each
		// branch acts and logs only when the flag actually changes.
		if (((o == NanoServeur.obtenir()) && (arg != Etat.SO)) && lancementAccepte) {
			lancementAccepte = false;
			Log.warn(new StringBuilder("Le serveur n'est plus en : ").append(Etat.SO.toString()).toString());
			Log.warn("Aucune nouvelle demande de démarrage de batch ne peut être acceptée");
		}
		if (((o == NanoServeur.obtenir()) && (arg == Etat.SO)) && !lancementAccepte) {
			lancementAccepte = true;
			Log.info(new StringBuilder("Le serveur est en : ").append(Etat.SO.toString()).toString());
			Log.info("Toute nouvelle demande de démarrage de batch peut être acceptée");
		}
	}

}
