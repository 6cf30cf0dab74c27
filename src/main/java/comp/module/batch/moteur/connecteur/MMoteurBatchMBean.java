package comp.module.batch.moteur.connecteur;

import comp.module.batch.moteur.MoteurBatch;
import comp.serveur.module.connecteur.Description;
import comp.serveur.module.connecteur.MModuleMBean;
import comp.serveur.module.connecteur.Name;

import javax.management.MBeanOperationInfo;

/**
 * Services de pilotage du moteur d'exécution de batchs
 * 
 */
@Description(value = "Ensemble des services pour piloter de manière externe les exécutions de batchs")
public interface MMoteurBatchMBean extends MModuleMBean<MoteurBatch> {

    /* (non-Javadoc)
     * @see comp.module.batch.moteur.MoteurBatch#demarrerBatch(String)
     */
    @Description(
            value = "Demander l'exécution d'un batch par son nom, retourne son identifiant",
            impact = MBeanOperationInfo.ACTION_INFO) 
    public String demarrerBatch(
    /**
     * @param nom nom logique du batch
     */
    @Description("nom du batch")
    @Name("nom")
    String nom);

    /* (non-Javadoc)
     * @see comp.module.batch.moteur.MoteurBatch#demarrerBatch(String, String)
     */
    @Description(
            value = "Demander l'exécution d'un batch par son nom et ses paramètres, retourne son identifiant",
            impact = MBeanOperationInfo.ACTION_INFO) 
    public String demarrerBatch(
            /**
             * @param nom nom logique du batch
             */
            @Description("nom du batch")
            @Name("nom")
            String nom,
            /**
             * @param parametres paramètres sous forme d'une liste de clef=valeurs séparées par '#' 
             */
            @Description("format clef=valeur[#clef=valeur]+")
            @Name("paramètres")
            String parametres);  

    /* (non-Javadoc)
     * @see comp.module.batch.moteur.MoteurBatch#lireCodeRetourBatch(String)
     */
    @Description(
            value = "Retourne la valeur courante du code retour d'un batch",
            impact = MBeanOperationInfo.INFO) 
    public Boolean lireCodeRetourBatch(
            /**
             * @param idBatch l'identifiant du batch
             */
            @Description("identifiant de l'instance de batch")
            @Name("idBatch")
            String idBatch);       

    /* (non-Javadoc)
     * @see comp.module.batch.moteur.MoteurBatch#lireEtatBatch(String)
     */
    @Description(
            value = "Retourne la valeur courante de l'état d'exécution d'un batch",
            impact = MBeanOperationInfo.INFO) 
    public String lireEtatBatch(
            /**
             * @param idBatch l'identifiant du batch
             */
            @Description("identifiant de l'instance de batch")
            @Name("idBatch")
    		String idBatch); 

    /* (non-Javadoc)
     * @see comp.module.batch.moteur.MoteurBatch#nbBatchEnCours()
     */
    @Description(
            value = "Retourne le nombre de batchs en cours d'exécution",
            impact = MBeanOperationInfo.INFO) 
    public int getNbBatchEnCours();

    /* (non-Javadoc)
     * @see comp.module.batch.moteur.MoteurBatch#nbTotalBatch()
     */
    @Description(
            value = "Retourne le nombre total de batchs qui ont été demandés",
            impact = MBeanOperationInfo.INFO) 
    public int getNbTotalBatch();      

    /* (non-Javadoc)
     * @see comp.module.batch.moteur.MoteurBatch#listerConfigurationBatch()
     */
    @Description(
            value = "Retourne une extraction de la configuration des chaînes batchs",
            impact = MBeanOperationInfo.INFO) 
    public String listerConfigurationBatch(); 

 

}
