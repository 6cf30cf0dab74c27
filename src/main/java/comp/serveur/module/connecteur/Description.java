package comp.serveur.module.connecteur;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.management.MBeanOperationInfo;

/**
 * Description exposée par JMX d'une interface MBean, d'une de ses opérations ou d'un de leurs
 * paramètres, avec l'impact de l'opération.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER })
public @interface Description {

	String value();

	int impact() default MBeanOperationInfo.UNKNOWN;
}
