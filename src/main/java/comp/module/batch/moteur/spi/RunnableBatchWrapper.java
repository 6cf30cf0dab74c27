package comp.module.batch.moteur.spi;

import comp.batch.api.ReturnCode;
import comp.batch.api.base.ChaineBatch;

/**
 * Wrapper du Runnable injecté à l'exécuteur de batchs pour l'appel de l'exécution de la résolution
 */
public class RunnableBatchWrapper implements Runnable, Comparable<RunnableBatchWrapper> {
    
    private ChaineBatch chaine;
    
    private long timeStamp;

    /** 
     * Construire le Runnable wrapper d'une chaine à exécuter
     * @param chaine l'instance de chaine à exécuter
     */
    public RunnableBatchWrapper(final ChaineBatch chaine) {
        this.chaine = chaine;
        // The creation time orders wrappers for eviction in ExecuteurBatch.lancer. Wrappers
        // created in the same millisecond compare as equal.
        timeStamp = System.currentTimeMillis();
    }
    
    /* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(final RunnableBatchWrapper o) {
		// Explicit comparison rather than subtraction keeps the sign correct for any long values.
		if (timeStamp < o.timeStamp) {
			return -1;
		 } else if(timeStamp > o.timeStamp) {
		 		return 1;
		 } else {
	            return 0;
		 }
	}
    
    /**
     * @return chaine
     */
    public final ChaineBatch getChaine() {
        return chaine;
    }
    
    /**
     * @return la date de création en mémoire
     */
    public final long getTimeStamp() {
    	return timeStamp;
    }

    @Override
    public void run() {
            ReturnCode ret = null;
            try {
            	ret = chaine.executer();
            } catch (final Throwable e) {
                MoteurBatchImpl.Log.error(e);
                Thread.currentThread().interrupt();
            } finally {
            	// Always runs, so the id gets an entry in instancesRetCode; ret stays null when
            	// executer throws.
            	ExecuteurBatch.get().enregisterRetCode(chaine.getId(), ret);
            }
       }

}
