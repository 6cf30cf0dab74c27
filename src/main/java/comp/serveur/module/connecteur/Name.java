/*
 * Keeps the annotation at runtime; MModule reads its value in getParameterName to replace the
 * default JMX name of an operation parameter.
 */
package comp.serveur.module.connecteur;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nom exposé par JMX d'un paramètre d'opération.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER })
public @interface Name {

	String value();
}
