package comp.serveur.modules;

/**
 * Erreur levée par un module lors de son initialisation ou de son démarrage.
 */
public class ModuleException extends Exception {

	private static final long serialVersionUID = 1L;

	public ModuleException(final String message, final Throwable e) {
		super(message, e);
	}

	public ModuleException(final String message) {
		super(message);
	}

	public ModuleException(final Throwable e) {
		super(e);
	}
}
