package comp.serveur.modules.spi;

import comp.serveur.configuration.DefinitionModule;
import comp.serveur.modules.EtatModule;
import comp.serveur.modules.Module;
import comp.serveur.modules.ModuleException;

/**
 * Base des implémentations de modules : elle porte la définition et l'état du module, et
 * délègue l'initialisation et le démarrage propres au module à ses sous-classes.
 */
public abstract class ModuleImpl implements Module {

	/**
	 * Définition du module
	 */
	protected DefinitionModule conf;

	private EtatModule etat = EtatModule.NON_INITIALISE;

	public DefinitionModule conf() {
		return conf;
	}

	public void setConf(final DefinitionModule conf) {
		this.conf = conf;
	}

	@Override
	public EtatModule getEtat() {
		return etat;
	}

	/**
	 * Garde la définition, puis appelle l'initialisation propre au module. En cas d'échec l'état
	 * reste inchangé.
	 */
	@Override
	public void initialiser(final DefinitionModule conf) throws ModuleException {
		setConf(conf);
		specialiserInitialiser();
		etat = EtatModule.INITIALISE;
	}

	/**
	 * Appelle le démarrage propre au module, puis ouvre son service. En cas d'échec l'état reste
	 * inchangé.
	 */
	@Override
	public void demarrer() throws ModuleException {
		specialiserDemarrer();
		etat = EtatModule.SERVICE_OUVERT;
	}

	protected abstract void specialiserInitialiser() throws ModuleException;

	protected abstract void specialiserDemarrer() throws ModuleException;
}
