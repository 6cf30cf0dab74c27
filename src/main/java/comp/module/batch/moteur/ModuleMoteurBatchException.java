/*
 * Module exception subtype whose three constructors only pass a message, a cause, or both up to
 * ModuleException unchanged.
 */
package comp.module.batch.moteur;

import comp.serveur.modules.ModuleException;

public class ModuleMoteurBatchException extends ModuleException
{
	private static final long serialVersionUID = -8313349293530194199L;

	public ModuleMoteurBatchException(String message, Throwable e)
	{
		super(message, e);
	}

	public ModuleMoteurBatchException(String message)
	{
		super(message);
	}
	
	public ModuleMoteurBatchException(Throwable e)
	{
		super(e);
	}	
}
