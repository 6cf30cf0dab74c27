/*
 * Tests that a chain stops at its first step that does not return OK and that its state ends in
 * ERREUR. The shared executees list records, in order, the id of each step that actually ran.
 */
package comp.batch.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import comp.batch.api.ContexteTraitement;
import comp.batch.api.EtatUT;
import comp.batch.api.ReturnCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

public class ChaineBatchTest {

	private final List<String> executees = new ArrayList<>();

	private Etape etape(final String id, final ReturnCode ret) {
		return new Etape(id, "test") {
			@Override
			public ReturnCode executer(final ContexteTraitement ctx) {
				// The id is recorded before throwing, so a step that throws still shows up as
				// executed.
				executees.add(id);
				// A null return code makes the step throw IllegalStateException instead of
				// returning.
				if (ret == null) {
					throw new IllegalStateException(id);
				}
				return ret;
			}
		};
	}

	@Test
	public void chaineSArreteALaPremiereEtapeQuiNeReussitPas() {
		final ContexteTraitement ctx = new ContexteTraitement(Logger.getLogger("test"), Collections.emptyMap());
		final ChaineBatch chaine = new ChaineBatch(ctx, "c-1", "test");
		chaine.ajouterUT(etape("a", ReturnCode.OK));
		chaine.ajouterUT(etape("b", ReturnCode.KO));
		chaine.ajouterUT(etape("c", ReturnCode.OK));
		assertEquals(EtatUT.INIT, chaine.getEtat());
		assertEquals(ReturnCode.KO, chaine.executer());
		assertEquals(EtatUT.ERREUR, chaine.getEtat());

		final ChaineBatch enException = new ChaineBatch(ctx, "c-2", "test");
		enException.ajouterUT(etape("d", null));
		enException.ajouterUT(etape("e", ReturnCode.OK));
		try {
			enException.executer();
			fail();
		} catch (final IllegalStateException e) {
			assertEquals(EtatUT.ERREUR, enException.getEtat());
		}
		// Steps c and e are absent, which shows that neither chain ran any step after the one that
		// failed or threw.
		assertEquals(List.of("a", "b", "d"), executees);
	}
}
