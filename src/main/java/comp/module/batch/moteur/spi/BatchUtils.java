package comp.module.batch.moteur.spi;

import comp.batch.api.ContexteTraitement;
import comp.batch.api.base.ChaineBatch;
import comp.batch.api.base.Etape;
import comp.module.batch.moteur.configuration.DefinitionBatch;
import comp.module.batch.moteur.configuration.DefinitionEtape;
import comp.serveur.modules.EnvVarResolver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Fonctions utilitaires pour les batchs
 */
class BatchUtils {

	/**
	 * Décoder les paramètres de lancements en tant que liste d'associations de
	 * valeurs de clefs. <b>Remarque</b> : vérifier que les clefs existent dans
	 * les paramètres par défaut de la chaine
	 * 
	 * @param parametres
	 *            le format est de la forme :
	 *            cle1=valeur1#cle2=valeur2#cle3=valeur3#... avec comme clef
	 *            possible les noms des contextes des Etapes et leurs valeurs.
	 *            Reprendre les valeurs par défaut si aucun paramètre n'est
	 *            défini
	 * @param parametresParDefaut
	 *            la liste des paramètres définis sur une étape
	 * @return les valeurs d'associations paramètres de la Etape typée
	 */
	static Map<String, String> decoderParametresLancement(final String parametres,
			final Map<String, String> parametresParDefaut) {
		// Starts from a copy of the defaults, so launch parameters override them without altering
		// the definition. A null parametres returns the defaults alone.
		final Map<String, String> ret = new HashMap<String, String>(parametresParDefaut);
		if (parametres != null) {
			try (Scanner scanDelim = new Scanner(parametres)) {
				// Pairs are split on '#', then on '='. For example, "a=1#b=2" sets a to 1 and b to
				// 2 over the defaults. With "a=1=2", only "1" is kept as the value of a.
				scanDelim.useDelimiter("#");
				while (scanDelim.hasNext()) {
					try (Scanner scanVal = new Scanner(scanDelim.next())) {
						scanVal.useDelimiter("=");
						final String clef = scanVal.hasNext() ? scanVal.next() : null;
						final String valeur = scanVal.hasNext() ? scanVal.next() : null;
						// Only supplied values go through EnvVarResolver.resoudre; default values
						// are kept as they stand.
						ret.put(clef, EnvVarResolver.resoudre(valeur));
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Fabriquer une chaine et ses UT en utilisant la définition d'un
	 * configuration de batch. L'instance de la ChaineBatch est enregistrée auprès
	 * de l'exécuteur de batchs (restera en cache tant qu'elle n'est pas notifiée
	 * en fin d'exécution)
	 * 
	 * @param defb
	 *            définition de la chaine batch
	 * @return une instance de ChaineBatch instance unique de la chaine dans le
	 *         moteur d'exécution
	 */
	static ChaineBatch fabriquerChaine(final DefinitionBatch defb, final ContexteTraitement ctx) {
		ChaineBatch chaine = null;
		boolean error = false;
		final Class<?>[] typeParamChaine = new Class<?>[] { ContexteTraitement.class, String.class, String.class };
		final Class<?>[] typeParamEtape = new Class<?>[] { String.class, String.class };
		String idInstance = null;
		// The id is the name plus millis % 8839, for example "nom-1234", so one name has at most
		// 8839 suffixes. The 20 ms sleep moves the clock between attempts. verifierIdChaine
		// reserves the id it accepts, so on exit the id is already held.
		do {
			try {
				Thread.sleep(20);
				idInstance = new StringBuilder().append(defb.getNom()).append("-")
						.append(System.currentTimeMillis() % 8839).toString();
			} catch (InterruptedException e) {
				// Nothing has been reserved yet at this point, so returning null leaves the
				// registry unchanged.
				return chaine;
			}
		} while (!ExecuteurBatch.get().verifierIdChaine(idInstance));
		try {
			@SuppressWarnings("unchecked")
			final Class<ChaineBatch> typeChaine = (Class<ChaineBatch>) Class.forName(defb.getClasse());
			// Chain classes need a public constructor taking (ContexteTraitement, instance id,
			// description).
			final Constructor<ChaineBatch> constructeurChaine = typeChaine.getConstructor(typeParamChaine);
			chaine = constructeurChaine.newInstance(ctx, idInstance, defb.getDescription());
			DefinitionEtape defEtape = null;
			try {
				for (final DefinitionEtape defE : defb.getEtapes()) {
					defEtape = defE;
					@SuppressWarnings("unchecked")
					final Class<Etape> typeEtape = (Class<Etape>) Class.forName(defEtape.getClasse());
					// Step classes need a public (String, String) constructor. The id is
					// "<chainId>-Etape-<stepName>" and the second argument is the chain
					// description.
					final Constructor<Etape> constructeurEtape = typeEtape.getConstructor(typeParamEtape);
					final Etape etape = constructeurEtape.newInstance(
							new StringBuilder(idInstance).append("-Etape-").append(defE.getNom()).toString(),
							defb.getDescription());
					chaine.ajouterUT(etape);
				}
			} catch (final ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException
					| IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				error = true;
				// defEtape is never null here, because only the loop body can throw and it assigns
				// defEtape first.
				final String message = new StringBuilder("L'étape de type ").append(defEtape.getClasse())
						.append(" ne peut être construite").toString();
				MoteurBatchImpl.Log.error(message, e);
			}
		} catch (final ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException
				| IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			error = true;
			final String message = new StringBuilder("La chaine de type ").append(defb.getClasse())
					.append(" ne peut être construite").toString();
			MoteurBatchImpl.Log.error(message, e);
		}
		// On any failure the reserved id is released so it can be drawn again, and null is
		// returned instead of the partly built chain.
		if (error) {
			ExecuteurBatch.get().invalider(idInstance);
		}
		return error ? null : chaine;
	}

}
