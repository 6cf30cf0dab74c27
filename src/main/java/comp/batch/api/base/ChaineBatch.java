package comp.batch.api.base;

import comp.batch.api.ContexteTraitement;
import comp.batch.api.EtatUT;
import comp.batch.api.ReturnCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Chaine batch : exécute ses étapes dans l'ordre où elles lui ont été ajoutées, avec son
 * contexte, et s'arrête à la première étape qui ne réussit pas.
 */
public class ChaineBatch {

	private final ContexteTraitement ctx;

	private final String id;

	private final String description;

	private final List<Etape> etapes = new ArrayList<Etape>();

	private volatile EtatUT etat = EtatUT.INIT;

	public ChaineBatch(final ContexteTraitement ctx, final String id, final String description) {
		this.ctx = ctx;
		this.id = id;
		this.description = description;
	}

	public void ajouterUT(final Etape etape) {
		etapes.add(etape);
	}

	/**
	 * Exécuter les étapes dans l'ordre. Une étape qui lève une exception laisse la chaine en
	 * erreur, et l'exception remonte à l'appelant.
	 * 
	 * @return OK si toutes les étapes ont réussi, sinon KO
	 */
	public ReturnCode executer() {
		changerEtat(ctx, EtatUT.EXEC);
		ctx.getLog().info(new StringBuilder("Chaine ").append(id).append(" : ").append(description).toString());
		boolean reussie = false;
		try {
			for (final Etape etape : etapes) {
				ctx.getLog().info(new StringBuilder("Etape ").append(etape.getId()).append(" : ")
						.append(etape.getDescription()).toString());
				if (etape.executer(ctx) != ReturnCode.OK) {
					return ReturnCode.KO;
				}
			}
			reussie = true;
			return ReturnCode.OK;
		} finally {
			changerEtat(ctx, reussie ? EtatUT.TERMINE : EtatUT.ERREUR);
		}
	}

	public String getId() {
		return id;
	}

	public ContexteTraitement getCtx() {
		return ctx;
	}

	public EtatUT getEtat() {
		return etat;
	}

	/**
	 * Changer l'état de la chaine, et le tracer dans le logger du contexte
	 */
	public void changerEtat(final ContexteTraitement ctx, final EtatUT etat) {
		this.etat = etat;
		ctx.getLog().info(new StringBuilder("Chaine ").append(id).append(" : etat ").append(etat).toString());
	}
}
