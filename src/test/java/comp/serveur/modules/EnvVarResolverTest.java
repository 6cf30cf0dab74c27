/*
 * Checks that known variables are replaced, unknown ${...} stay as written, a lone $ is untouched
 * and null gives null.
 */
package comp.serveur.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EnvVarResolverTest {

	@Test
	public void variablesConnuesRemplaceesLesAutresLaissees() {
		assertEquals("a" + System.getenv("PATH") + "-${VARIABLE_ABSENTE_XYZ}$x",
				EnvVarResolver.resoudre("a${PATH}-${VARIABLE_ABSENTE_XYZ}$x"));
		assertNull(EnvVarResolver.resoudre(null));
	}
}
