package comp.serveur.module.connecteur;

/**
 * Interface de base des MBeans de pilotage d'un module de type T.
 */
public interface MModuleMBean<T> {
}
