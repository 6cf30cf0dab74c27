/*
 * Exposes the batch engine's control operations as an MBean: every method forwards its arguments
 * to the MoteurBatch obtained from getModule() and returns that result unchanged, so no state is
 * held here.
 */
package comp.module.batch.moteur.connecteur;

import comp.module.batch.moteur.MoteurBatch;
import comp.serveur.module.connecteur.MModule;

import javax.management.NotCompliantMBeanException;

/**
 * Implementation de l'interface MBean du moteur d'exécution de batchs
 * 
 */
public class MMoteurBatch extends MModule<MoteurBatch> implements MMoteurBatchMBean {

	private static final long serialVersionUID = -7977180365090118191L;

	/**
	 * @throws javax.management.NotCompliantMBeanException
	 * Constructeur 
	 */
	public MMoteurBatch() throws NotCompliantMBeanException {
		// Passes the MMoteurBatchMBean interface to MModule; a NotCompliantMBeanException raised
		// there propagates to the caller.
		super(MMoteurBatchMBean.class);
	}

	@Override
	public String demarrerBatch(String nom) {
		return getModule().demarrerBatch(nom);
	}

	@Override
	public String demarrerBatch(String nom, String parametres) {
		// The parameter string is passed through unparsed; decoding it is left to the module.
		return getModule().demarrerBatch(nom, parametres);
	}

	@Override
	public Boolean lireCodeRetourBatch(String idBatch) {
		return getModule().lireCodeRetourBatch(idBatch);
	}

	@Override
	public String lireEtatBatch(String idBatch) {
		return getModule().lireEtatBatch(idBatch);
	}

	@Override
	public int getNbBatchEnCours() {
		return getModule().nbBatchEnCours();
	}

	@Override
	public int getNbTotalBatch() {
		return getModule().nbTotalBatch();
	}

	@Override
	public String listerConfigurationBatch() {
		return getModule().listerConfigurationBatch();
	}

}
