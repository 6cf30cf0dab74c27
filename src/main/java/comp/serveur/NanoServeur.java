package comp.serveur;

import comp.serveur.configuration.DefinitionModule;
import comp.serveur.module.connecteur.MModule;
import comp.serveur.modules.Module;

import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Observable;
import java.util.Properties;

import javax.management.ObjectName;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Serveur : charge les modules décrits dans son fichier de configuration, les démarre, publie
 * leur connecteur sur le serveur JMX de la plateforme, puis passe en service ouvert. Ses
 * changements d'état sont notifiés à ses observateurs.
 */
public class NanoServeur extends Observable {

	private static final Logger Log = LogManager.getLogger("NanoServeur");

	private static final NanoServeur instance = new NanoServeur();

	/**
	 * États du serveur : en démarrage, en service ouvert, en arrêt
	 */
	public enum Etat {
		DEMARRAGE, SO, ARRET
	}

	public static NanoServeur obtenir() {
		return instance;
	}

	/**
	 * Changer l'état du serveur : les observateurs sont notifiés avec le nouvel état
	 */
	public void changerEtat(final Etat etat) {
		Log.info(new StringBuilder("Etat du serveur : ").append(etat).toString());
		setChanged();
		notifyObservers(etat);
	}

	/**
	 * Démarrer les modules du fichier de configuration, de la forme :
	 * modules=Nom1,Nom2 puis pour chaque module Nom.classe, Nom.connecteur et Nom.configuration.
	 * Un module en échec arrête le démarrage.
	 */
	@SuppressWarnings("unchecked")
	public void demarrer(final String fichierConfiguration) throws Exception {
		changerEtat(Etat.DEMARRAGE);
		final Properties props = new Properties();
		try (Reader r = Files.newBufferedReader(Paths.get(fichierConfiguration))) {
			props.load(r);
		}
		for (final String nom : props.getProperty("modules").split(",")) {
			final String n = nom.trim();
			final DefinitionModule def = new DefinitionModule(n, props.getProperty(n + ".classe"),
					props.getProperty(n + ".connecteur"), props.getProperty(n + ".configuration"));
			final Module module = (Module) Class.forName(def.getClasseModule()).getConstructor().newInstance();
			module.initialiser(def);
			module.demarrer();
			final MModule<Module> connecteur = (MModule<Module>) Class.forName(def.getClasseConnecteur())
					.getConstructor().newInstance();
			connecteur.setModule(module);
			final ObjectName nomMBean = new ObjectName("comp.serveur:type=Module,nom=" + def.getNom());
			ManagementFactory.getPlatformMBeanServer().registerMBean(connecteur, nomMBean);
			Log.info(new StringBuilder("Module ").append(def.getNom()).append(" : ").append(module.getEtat())
					.append(", MBean ").append(nomMBean).toString());
		}
		changerEtat(Etat.SO);
	}

	/**
	 * Démarrer le serveur avec le fichier de configuration donné en argument. À l'arrêt du
	 * processus, le serveur quitte l'état SO.
	 */
	public static void main(final String[] args) throws InterruptedException {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> obtenir().changerEtat(Etat.ARRET)));
		try {
			obtenir().demarrer(args[0]);
		} catch (final Throwable e) {
			Log.fatal("Démarrage du serveur impossible", e);
			System.exit(1);
		}
		Thread.currentThread().join();
	}
}
