/*
 * Connects a module to JMX as a StandardMBean and holds the module the server sets after
 * construction. It overrides the StandardMBean info hooks so that the descriptions, operation
 * impacts and parameter names JMX shows come from the Description and Name annotations on the
 * MBean interface. Each hook falls back to the StandardMBean default when the annotation is
 * absent. Every per-method lookup goes through methode, which finds the interface method from an
 * operation's name and signature, so overloads get their own texts.
 */
package comp.serveur.module.connecteur;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

/**
 * Connecteur JMX d'un module : MBean standard qui tient le module que le serveur lui confie, et
 * qui donne à JMX les textes des annotations Description et Name de son interface MBean.
 */
public class MModule<T> extends StandardMBean {

	/**
	 * Stays null until setModule is called; the server calls it right after creating the connector
	 * by reflection.
	 */
	private T module;

	/**
	 * StandardMBean checks that this object implements the given interface and throws
	 * NotCompliantMBeanException otherwise.
	 */
	protected MModule(final Class<?> interfaceMBean) throws NotCompliantMBeanException {
		super(interfaceMBean);
	}

	public T getModule() {
		return module;
	}

	public void setModule(final T module) {
		this.module = module;
	}

	@Override
	protected String getDescription(final MBeanInfo info) {
		final Description d = getMBeanInterface().getAnnotation(Description.class);
		return d != null ? d.value() : super.getDescription(info);
	}

	@Override
	protected String getDescription(final MBeanAttributeInfo info) {
		// The getter name is rebuilt from the attribute, for example attribute NbTotalBatch gives
		// getNbTotalBatch with no parameters, so the attribute must have an is or get method in
		// the interface.
		final Description d = methode((info.isIs() ? "is" : "get") + info.getName(), new MBeanParameterInfo[0])
				.getAnnotation(Description.class);
		return d != null ? d.value() : super.getDescription(info);
	}

	@Override
	protected String getDescription(final MBeanOperationInfo op) {
		final Description d = methode(op.getName(), op.getSignature()).getAnnotation(Description.class);
		return d != null ? d.value() : super.getDescription(op);
	}

	@Override
	protected int getImpact(final MBeanOperationInfo op) {
		final Description d = methode(op.getName(), op.getSignature()).getAnnotation(Description.class);
		// The annotation's impact defaults to UNKNOWN, so an annotated operation that gives no
		// impact reports UNKNOWN rather than the default from StandardMBean.
		return d != null ? d.impact() : super.getImpact(op);
	}

	@Override
	protected String getParameterName(final MBeanOperationInfo op, final MBeanParameterInfo param,
			final int sequence) {
		// sequence is the parameter's position, used to pick that parameter's annotations.
		final Name n = annotationParametre(op, sequence, Name.class);
		return n != null ? n.value() : super.getParameterName(op, param, sequence);
	}

	@Override
	protected String getDescription(final MBeanOperationInfo op, final MBeanParameterInfo param,
			final int sequence) {
		final Description d = annotationParametre(op, sequence, Description.class);
		return d != null ? d.value() : super.getDescription(op, param, sequence);
	}

	/**
	 * Retrouver dans l'interface MBean la méthode de ce nom et de cette signature, ce qui
	 * distingue les surcharges d'une opération.
	 */
	private Method methode(final String nom, final MBeanParameterInfo[] signature) {
		for (final Method m : getMBeanInterface().getMethods()) {
			// Name and parameter count must match first; then each parameter's class name is
			// compared with the JMX type string, for example java.lang.String, stopping at the
			// first difference.
			boolean identique = m.getName().equals(nom) && m.getParameterCount() == signature.length;
			for (int i = 0; identique && i < signature.length; i++) {
				identique = m.getParameterTypes()[i].getName().equals(signature[i].getType());
			}
			if (identique) {
				return m;
			}
		}
		// Reached only when no interface method matches the name and signature.
		throw new IllegalArgumentException(nom);
	}

	private <A extends Annotation> A annotationParametre(final MBeanOperationInfo op, final int sequence,
			final Class<A> type) {
		// Returns the first annotation of the requested type on that parameter, or null if none.
		for (final Annotation a : methode(op.getName(), op.getSignature()).getParameterAnnotations()[sequence]) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		return null;
	}
}
