/*
 * Tests the batch engine through its module lifecycle (initialiser, then demarrer) and through
 * demarrerBatch and the state and return-code readers. The initialiser helper builds a module
 * definition with no connector class. After startup, the tests add batches straight into
 * conf().getBatchs(). Attente steps block on a shared latch, which keeps the launched chains
 * running so that pool capacity and history trimming can be observed.
 */
package comp.module.batch.moteur.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import comp.batch.api.ContexteTraitement;
import comp.batch.api.ReturnCode;
import comp.batch.api.base.ChaineBatch;
import comp.batch.api.base.Etape;
import comp.module.batch.moteur.ModuleMoteurBatchException;
import comp.module.batch.moteur.configuration.DefinitionBatch;
import comp.module.batch.moteur.configuration.DefinitionEtape;
import comp.serveur.configuration.DefinitionModule;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * Les règles du moteur : configuration, démarrage, fabrication des chaines et capacité du pool.
 */
public class MoteurBatchImplTest {

	/** Étape qui attend l'ouverture du verrou. */
	public static class Attente extends Etape {

		/**
		 * The latch is static because the engine builds steps from their class name through the
		 * (id, description) constructor. It must be set before launching and counted down to free
		 * the blocked chains.
		 */
		static CountDownLatch verrou;

		public Attente(final String id, final String description) {
			super(id, description);
		}

		@Override
		public ReturnCode executer(final ContexteTraitement ctx) {
			try {
				verrou.await();
			} catch (final InterruptedException e) {
				// An interrupted wait ends the step with KO instead of OK.
				return ReturnCode.KO;
			}
			return ReturnCode.OK;
		}
	}

	private static MoteurBatchImpl initialiser(final String fichier) throws Exception {
		final MoteurBatchImpl moteur = new MoteurBatchImpl();
		moteur.initialiser(new DefinitionModule("MoteurBatch", MoteurBatchImpl.class.getName(), null, fichier));
		return moteur;
	}

	private static DefinitionBatch batch(final String nom, final String classeChaine, final String classeEtape) {
		final DefinitionBatch defb = new DefinitionBatch(nom, "test", classeChaine);
		defb.getEtapes().add(new DefinitionEtape("etape", "test", classeEtape));
		return defb;
	}

	@Test
	public void fichierAbsentOuMalformeArreteLInitialisation() throws Exception {
		final Path malforme = Files.createTempFile("moteurBatch", ".xml");
		Files.write(malforme, "<moteurBatch".getBytes());
		// One missing file and one truncated XML file; both must stop initialisation with
		// ModuleMoteurBatchException.
		for (final String fichier : new String[] { "absent.xml", malforme.toString() }) {
			try {
				initialiser(fichier);
				fail(fichier);
			} catch (final ModuleMoteurBatchException e) {
				// attendu
			}
		}
	}

	@Test
	public void lancementRefuseAvantDemarrage() throws Exception {
		// The engine is initialised but not started, so demarrerBatch returns the refusal message
		// in place of an identifier.
		assertEquals("L'état du système n'autorise pas le lancement des chaînes batchs",
				initialiser("exemple/moteurBatch.xml").demarrerBatch("chemin"));
	}

	@Test
	public void chaineOuEtapeInconstructibleDonneUnIdentifiantNull() throws Exception {
		final MoteurBatchImpl moteur = initialiser("exemple/moteurBatch.xml");
		moteur.demarrer();
		// Chain and step class names that cannot be loaded, placed in two separate batches so each
		// case is checked alone.
		moteur.conf().getBatchs().put("chaine", batch("chaine", "comp.Absente", Attente.class.getName()));
		moteur.conf().getBatchs().put("etape", batch("etape", ChaineBatch.class.getName(), "comp.Absente"));
		assertNull(moteur.demarrerBatch("chaine"));
		assertNull(moteur.demarrerBatch("etape"));
	}

	@Test
	public void poolSatureAbandonneLaChaineEtOublieLaPlusAncienneTerminee() throws Exception {
		final MoteurBatchImpl moteur = initialiser("exemple/moteurBatch.xml");
		moteur.demarrer();
		moteur.conf().getBatchs().put("attente", batch("attente", ChaineBatch.class.getName(), Attente.class.getName()));
		Attente.verrou = new CountDownLatch(1);
		final List<String> ids = new ArrayList<>();
		try {
			// With the latch closed, 103 launches are made; the test expects 50 running, launch
			// index 101 still accepted and launch index 102 abandoned.
			for (int i = 0; i < 103; i++) {
				ids.add(moteur.demarrerBatch("attente"));
			}
			assertEquals(50, moteur.nbBatchEnCours());
			assertNotEquals("ABORT", moteur.lireEtatBatch(ids.get(101)));
			assertEquals("ABORT", moteur.lireEtatBatch(ids.get(102)));
		} finally {
			// Opening the latch in finally frees the blocked pool threads even when an assertion
			// above fails.
			Attente.verrou.countDown();
		}
		// Polls up to 500 times at 20 ms, about 10 seconds, until the last accepted launch has a
		// return code.
		for (int i = 0; i < 500 && moteur.lireCodeRetourBatch(ids.get(101)) == null; i++) {
			Thread.sleep(20);
		}
		// The abandoned launch never ran, so it has no return code.
		assertNull(moteur.lireCodeRetourBatch(ids.get(102)));
		// Au-delà de 100 lancements gardés, chaque lancement oublie la plus ancienne chaine terminée
		for (int i = 0; i < 200 && moteur.lireEtatBatch(ids.get(0)) != null; i++) {
			moteur.demarrerBatch("attente");
		}
		// Only the oldest launch is forgotten while the second is still readable, which shows that
		// each launch drops a single finished chain.
		assertNull(moteur.lireEtatBatch(ids.get(0)));
		assertNotNull(moteur.lireEtatBatch(ids.get(1)));
		// The total counts every launch, including the abandoned and the forgotten ones.
		assertTrue(moteur.nbTotalBatch() > 103);
	}
}
