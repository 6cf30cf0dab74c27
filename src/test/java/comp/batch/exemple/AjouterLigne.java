package comp.batch.exemple;

import comp.batch.api.ContexteTraitement;
import comp.batch.api.ReturnCode;
import comp.batch.api.base.Etape;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

/**
 * Étape d'exemple : ajoute une ligne "identifiant de l'étape : message" au fichier nommé par le
 * paramètre fichier. Elle échoue quand le paramètre message manque ou est vide.
 */
public class AjouterLigne extends Etape {

	public AjouterLigne(final String id, final String description) {
		super(id, description);
	}

	@Override
	public ReturnCode executer(final ContexteTraitement ctx) {
		final String message = ctx.getParametres().get("message");
		if (message == null || message.isEmpty()) {
			ctx.getLog().error("Le parametre message est absent");
			return ReturnCode.KO;
		}
		try {
			Files.write(Paths.get(ctx.getParametres().get("fichier")),
					Collections.singletonList(getId() + " : " + message), StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return ReturnCode.OK;
		} catch (final IOException e) {
			ctx.getLog().error("Ecriture impossible", e);
			return ReturnCode.KO;
		}
	}
}
