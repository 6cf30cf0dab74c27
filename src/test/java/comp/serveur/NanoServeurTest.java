/*
 * Tests the server end to end through JMX. It starts the singleton server once with the example
 * settings, which registers the MoteurBatch connector on the platform MBean server. Every test
 * then goes through invoke or getAttribute on that MBean, so the launch counter and the server
 * state are shared between the tests.
 */
package comp.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import comp.serveur.NanoServeur.Etat;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le serveur démarré avec les réglages d'exemple, piloté par le MBean MMoteurBatch.
 */
public class NanoServeurTest {

	private static final MBeanServer JMX = ManagementFactory.getPlatformMBeanServer();

	private static ObjectName mbean;

	@BeforeClass
	public static void demarrerServeur() throws Exception {
		// Starting only once matters: the server is a singleton, and registering the same
		// ObjectName a second time makes the platform MBean server throw.
		NanoServeur.obtenir().demarrer("exemple/serveur.properties");
		mbean = new ObjectName("comp.serveur:type=Module,nom=MoteurBatch");
	}

	private static Object appeler(final String operation, final String... args) throws Exception {
		// Every argument is declared as String, so this helper reaches only String-parameter
		// operations; two arguments select the two-parameter overload of demarrerBatch.
		final String[] signature = new String[args.length];
		Arrays.fill(signature, String.class.getName());
		return JMX.invoke(mbean, operation, args, signature);
	}

	/** Attend la fin du lancement et retourne son code retour. */
	private static Boolean attendreCodeRetour(final String id) throws Exception {
		// A null return code means the launch has not finished; polling stops after 500 tries at
		// 20 ms, about 10 seconds.
		for (int i = 0; i < 500 && appeler("lireCodeRetourBatch", id) == null; i++) {
			Thread.sleep(20);
		}
		return (Boolean) appeler("lireCodeRetourBatch", id);
	}

	@Test
	public void mbeanPorteLesTextesDeSonInterface() throws Exception {
		final MBeanInfo info = JMX.getMBeanInfo(mbean);
		assertEquals("Ensemble des services pour piloter de manière externe les exécutions de batchs",
				info.getDescription());
		// Counts the demarrerBatch overloads and checks that each one gets its own annotated
		// description, told apart by the length of its signature.
		int surcharges = 0;
		for (final MBeanOperationInfo op : info.getOperations()) {
			if (op.getName().equals("demarrerBatch")) {
				surcharges++;
				assertEquals(MBeanOperationInfo.ACTION_INFO, op.getImpact());
				assertEquals("nom", op.getSignature()[0].getName());
				assertEquals("nom du batch", op.getSignature()[0].getDescription());
				if (op.getSignature().length == 2) {
					assertEquals("paramètres", op.getSignature()[1].getName());
					assertEquals("Demander l'exécution d'un batch par son nom et ses paramètres, retourne son identifiant",
							op.getDescription());
				} else {
					assertEquals("Demander l'exécution d'un batch par son nom, retourne son identifiant",
							op.getDescription());
				}
			}
		}
		assertEquals(2, surcharges);
		// The NbTotalBatch attribute description comes from the annotation on its getter.
		assertEquals("Retourne le nombre total de batchs qui ont été demandés", Arrays.stream(info.getAttributes())
				.filter(a -> a.getName().equals("NbTotalBatch")).findFirst().get().getDescription());
	}

	@Test
	public void configurationListeeAvecSesVariablesResolues() throws Exception {
		final String liste = (String) appeler("listerConfigurationBatch");
		assertTrue(liste, liste.contains("nom=bonjour") && liste.contains("nom=chemin"));
		// The trailing newline checks that the PATH value is resolved in full and ends the listed
		// line.
		assertTrue(liste, liste.contains("message=PATH=" + System.getenv("PATH") + "\n"));
	}

	@Test
	public void batchLanceParDefautPuisAvecSesParametres() throws Exception {
		final int total = (Integer) JMX.getAttribute(mbean, "NbTotalBatch");
		final String idDefaut = (String) appeler("demarrerBatch", "chemin");
		// Identifiers take the form batch name, a dash, then a number, for example chemin-12.
		assertTrue(idDefaut, idDefaut.matches("chemin-\\d+"));
		assertEquals(Boolean.TRUE, attendreCodeRetour(idDefaut));
		assertEquals("TERMINE", appeler("lireEtatBatch", idDefaut));

		final Path fichier = Files.createTempFile("journal", ".txt");
		// Parameters are key=value pairs separated by '#'; the test expects ${PATH} in the message
		// to reach the steps already resolved.
		final String id = (String) appeler("demarrerBatch", "bonjour", "fichier=" + fichier + "#message=Salut ${PATH}");
		assertEquals(Boolean.TRUE, attendreCodeRetour(id));
		final String attendu = " : Salut " + System.getenv("PATH");
		// Each step prefixes its line with the chain id, then -Etape-, then its name, and both
		// steps append to the same file in order.
		assertEquals(Arrays.asList(id + "-Etape-salut" + attendu, id + "-Etape-rappel" + attendu),
				Files.readAllLines(fichier));
		// The count rises by exactly two only if no other launch happens during this test.
		assertEquals(total + 2, JMX.getAttribute(mbean, "NbTotalBatch"));
	}

	@Test
	public void etapeEnEchecTermineLaChaineEnErreur() throws Exception {
		// An empty message makes the AjouterLigne step return KO, so the chain ends in ERREUR with
		// a false return code.
		final String id = (String) appeler("demarrerBatch", "bonjour", "message=");
		assertEquals(Boolean.FALSE, attendreCodeRetour(id));
		assertEquals("ERREUR", appeler("lireEtatBatch", id));
	}

	@Test
	public void nomOuIdentifiantInconnus() throws Exception {
		// An unknown batch name gives a message instead of an identifier, and unknown identifiers
		// read as null.
		assertEquals("Le batch de nom absent n'existe pas dans la configuration", appeler("demarrerBatch", "absent"));
		assertNull(appeler("lireEtatBatch", "absent-1"));
		assertNull(appeler("lireCodeRetourBatch", "absent-1"));
	}

	@Test
	public void lancementsFermesHorsDuServiceOuvert() throws Exception {
		final String refus = "L'état du système n'autorise pas le lancement des chaînes batchs";
		// Moving the server out of SO must close launches; finally restores SO so that the other
		// tests can still launch.
		NanoServeur.obtenir().changerEtat(Etat.ARRET);
		try {
			assertEquals(refus, appeler("demarrerBatch", "chemin"));
		} finally {
			NanoServeur.obtenir().changerEtat(Etat.SO);
		}
		assertNotEquals(refus, appeler("demarrerBatch", "chemin"));
	}
}
