package comp.module.batch.moteur.spi;

import comp.batch.api.EtatUT;
import comp.batch.api.ReturnCode;
import comp.batch.api.base.ChaineBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * Gestion des processus d'exécution de chaines batchs
 */
public class ExecuteurBatch extends ThreadPoolExecutor implements RejectedExecutionHandler {

    /**
     * Created when the class loads; pool threads only start with initialiser().
     */
    private static ExecuteurBatch instance = new ExecuteurBatch();

    private static final int TAILLEMAX = 50;

    private Map<String, RunnableBatchWrapper> instancesBatch;

    private Map<String, ReturnCode> instancesRetCode;

    /**
     * Retourner l'instance singleton du registre des instances de chaines
     * exécutées par le moteur de batchs.
     * 
     * @return le singleton
     */
    static ExecuteurBatch get() {
	return instance;
    }

    /**
     * Holds every launched wrapper. Only lancer touches it, under the instance lock.
     */
    private List<RunnableBatchWrapper> wrappersLances = new ArrayList<RunnableBatchWrapper>();

    private ExecuteurBatch() {
	// With core equal to max (50), the 30-minute keep-alive does not retire threads. The fair
	// queue holds 52, so beyond 50 running and 52 waiting chains, submissions are rejected.
	super(TAILLEMAX, TAILLEMAX, 30, TimeUnit.MINUTES,
		new ArrayBlockingQueue<Runnable>(52, true));
	// Synchronized because caller threads read these maps while pool threads write return codes.
	instancesBatch = Collections
		.synchronizedMap(new HashMap<String, RunnableBatchWrapper>());
	instancesRetCode = Collections
		.synchronizedMap(new HashMap<String, ReturnCode>());
    }

    /**
     * Invalider un identifiant de chaine
     * 
     * @param idInstance
     *            son identifiant
     */
    public void invalider(final String idInstance) {
	instancesBatch.remove(idInstance);
    }

    @Override
    public void rejectedExecution(final Runnable r,
	    final ThreadPoolExecutor executor) {
	// Only lancer submits tasks, always as RunnableBatchWrapper, so the cast holds.
	final RunnableBatchWrapper rb = (RunnableBatchWrapper) r;
	MoteurBatchImpl.Log.warn(new StringBuilder("Lancement de la chaine ")
		.append(rb.getChaine().getId()).append(" impossible").toString());
	if (executor.isShutdown() || executor.isTerminated()
		|| executor.isTerminating()) {
	    MoteurBatchImpl.Log.warn("Lancement de batchs impossible : le moteur d'execution n'est pas/plus en service");
	}
	MoteurBatchImpl.Log
		.warn(new StringBuilder("Nombre de batchs en attente disponibles : ")
			.append(executor.getQueue().remainingCapacity()).toString());
	MoteurBatchImpl.Log.warn(new StringBuilder(
		"Nombre de batchs en execution disponibles : ").append(executor
			.getPoolSize() - executor.getActiveCount()).toString());
	// This handler does not throw, so lancer still registers the chain and returns true; its state
	// then reads ABORT.
	rb.getChaine().changerEtat(rb.getChaine().getCtx(), EtatUT.ABORT);
    }

    /**
     * Vérifier qu'un identifiant de chaine ne va pas être en conflit à l'entrée
     * 
     * @param idInstance
     *            Identifiant de chaine
     * @return Vrai si l'identifiant de la chaine injectée n'existe déjà pas
     */
    public boolean verifierIdChaine(final String idInstance) {
	boolean valide = false;
	synchronized (instancesBatch) {
	    if (!instancesBatch.containsKey(idInstance)) {
		// A null value marks an id reserved but not yet launched; lireEtatBatch reports it as
		// unknown.
		instancesBatch.put(idInstance, null);
		valide = true;
	    }
	}
	return valide;
    }

    @Override
    protected void afterExecute(final Runnable r, final Throwable t) {
	super.afterExecute(r, t);
	final RunnableBatchWrapper rb = (RunnableBatchWrapper) r;
	MoteurBatchImpl.Log
		.info(new StringBuilder("Fin du pilotage de l'execution de la chaine ")
			.append(rb.getChaine().getId()).toString());
    }

    @Override
    protected void beforeExecute(final Thread t, final Runnable r) {
	super.beforeExecute(t, r);
	final RunnableBatchWrapper rb = (RunnableBatchWrapper) r;
	MoteurBatchImpl.Log
		.info(new StringBuilder("Debut du pilotage de l'execution de la chaine ")
    	.append(rb.getChaine().getId()).toString());
    }

    /**
     * Enregistrer le code retour associé à l'identifiant d'une chaine exécutée
     * par le moteur d'exécution d'une chaine batch (l'identifiat est unique).
     * 
     * @param id
     *            identifiant de la chaine
     * @param ret
     *            code retour du batch
     */
    void enregisterRetCode(final String id, final ReturnCode ret) {
	instancesRetCode.put(id, ret);
    }

    /*
     * A l'initialisation le gestionnaire des batchs doit s'accaparer les cellules
     * d'exécution du pool. Cela doit se faire avant un lancement de batch.
     */
    void initialiser() {
	setRejectedExecutionHandler(this);
	// Starts all 50 threads up front, and installs this handler before any launch.
	prestartAllCoreThreads();
    }

    /**
     * Lancer une chaine batch en mode d'exécution asynchrone
     * 
     * @param chaine
     *            la chaine batch à exécuter
     * 
     * @return vrai si la chaine est enregistrée dans le moteur d'exécution et lancée
     */
    synchronized Boolean lancer(final ChaineBatch chaine) {
	Boolean ret = null;
	final RunnableBatchWrapper rb = new RunnableBatchWrapper(chaine);
	try {
	    // Above 100 held wrappers, the oldest whose chain is neither INIT nor EXEC is dropped
	    // together with its state and return code. At most one is dropped per launch, and none if
	    // all are still running.
	    if (wrappersLances.size() > 2*TAILLEMAX) {
		Collections.sort(wrappersLances);
		int i = 0;
		RunnableBatchWrapper aRetirer = null;
		do {
		    if (wrappersLances.get(i).getChaine().getEtat() == EtatUT.INIT
		     || wrappersLances.get(i).getChaine().getEtat() == EtatUT.EXEC) {
			i++;
			if (i < wrappersLances.size()) continue;
			else break;
		    }
		    aRetirer = wrappersLances.get(i);
		    break;
		} while (true);
		if (aRetirer != null) {
		    wrappersLances.remove(aRetirer);
		    synchronized (instancesBatch) {
			for (final String k : instancesBatch.keySet()) {
			    if (instancesBatch.get(k) == aRetirer) {
				instancesBatch.remove(k);
				instancesRetCode.remove(k);
				break;
			    }
			}
		    }
		}
	    }
	    // Submitted before registering: if execute throws, the chain is not registered, its
	    // reserved id is released and false is returned.
	    execute(rb);
	    instancesBatch.put(chaine.getId(), rb);
	    wrappersLances.add(rb);
	    ret = true;
	} catch (final Exception e) {
	    MoteurBatchImpl.Log.error(new StringBuilder("lancer:").append(chaine.getId()).toString(), e);
	    invalider(chaine.getId());
	    ret = false;
	}
	return ret;
    }

    /**
     * Lire le code retour du batch qui porte cet identifiant
     * 
     * @param idBatch
     *            l'identifiant unique du batch
     * @return le code retour ou null si aucune chaine ne porte cet identifiant
     */
    Boolean lireCodeRetourBatch(final String idBatch) {
	Boolean ret = null;
	// null both for an unknown id and for a chain whose executer threw.
	final ReturnCode code = instancesRetCode.get(idBatch);
	if (code != null) {
	    ret = code.getValeur();
	}
	return ret;
    }

    /**
     * Lire l'état d'exécution du batch en cours d'exécution
     * 
     * @param idBatch
     *            l'identifiant unique du batch
     * @return l'état d'exécution de la chaine associé à cet identifiant. null
     *         si la chaine n'existe pas
     */
    String lireEtatBatch(final String idBatch) {
	final RunnableBatchWrapper rb = instancesBatch.get(idBatch);
	if (rb != null)
	    return rb.getChaine().getEtat().toString();
	else
	    return null;
    }

    /**
     * Retournner le nombre de batchs en cours d'exécution dans le pool
     * 
     * @return le nombre de cellules prises à un instant donné
     */
    int nbBatchEnCours() {
	// This is an approximate count, as given by ThreadPoolExecutor.getActiveCount.
	return getActiveCount();
    }

}
