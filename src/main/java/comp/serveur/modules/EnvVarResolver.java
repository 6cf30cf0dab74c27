package comp.serveur.modules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Résolution des variables d'environnement de la forme ${NOM} dans les valeurs de configuration.
 */
public final class EnvVarResolver {

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	private EnvVarResolver() {
	}

	/**
	 * Remplacer chaque ${NOM} par la valeur de la variable d'environnement NOM ; une variable
	 * absente de l'environnement est laissée telle qu'écrite.
	 * 
	 * @param valeur
	 *            la valeur à résoudre, éventuellement null
	 * @return la valeur résolue, null si la valeur est null
	 */
	public static String resoudre(final String valeur) {
		if (valeur == null) {
			return null;
		}
		final Matcher m = VARIABLE.matcher(valeur);
		final StringBuilder ret = new StringBuilder();
		while (m.find()) {
			final String env = System.getenv(m.group(1));
			m.appendReplacement(ret, Matcher.quoteReplacement(env != null ? env : m.group()));
		}
		m.appendTail(ret);
		return ret.toString();
	}
}
