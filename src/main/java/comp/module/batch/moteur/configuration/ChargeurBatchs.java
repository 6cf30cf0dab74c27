/*
 * Reads the XML file named by the DefinitionMoteurBatch, unmarshals it with JAXB into the
 * MoteurBatch tree, and turns each batch element into a DefinitionBatch stored in the definition's
 * batch map under its name. Parameter values pass through EnvVarResolver before becoming defaults,
 * and steps are appended in document order.
 */
package comp.module.batch.moteur.configuration;

import comp.module.batch.moteur.configuration.jaxb.MoteurBatch;
import comp.serveur.modules.EnvVarResolver;

import java.io.FileInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ChargeurBatchs
{
	private static final Logger Log = LogManager.getLogger("MoteurBatch.ChargeurBatchs");
	
	public static void charger(DefinitionMoteurBatch conf) throws Throwable
	{
		try(FileInputStream fConfig = new FileInputStream(conf.getNomFichierConfiguration()))
		{
			JAXBContext context = JAXBContext.newInstance(MoteurBatch.class);
			Unmarshaller um = context.createUnmarshaller();
			XMLInputFactory xif = XMLInputFactory.newFactory();
			// External entities are turned off on the StAX factory, and unmarshalling goes through
			// its stream reader so that this setting applies to the read.
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			MoteurBatch configData = (MoteurBatch)um.unmarshal(xif.createXMLStreamReader(fConfig));
			
			for(MoteurBatch.Batch batch : configData.getBatch())
			{
				DefinitionBatch defB = new DefinitionBatch(batch.getNom(),
						batch.getDescription().getValeur(),
						batch.getClasse());
				
				// The parametres element is optional, so a batch without it keeps an empty default
				// map.
				if(batch.getParametres() != null)
				{
					for(MoteurBatch.Batch.Parametres.Param param : batch.getParametres().getParam())
					{
						defB.getParametresParDefaut().put(param.getNom(),
								EnvVarResolver.resoudre(param.getValeur()));
					}
				}
				
				// JAXB does not enforce required elements without a schema, so a batch with no
				// etapes is kept with an empty step list.
				if(batch.getEtapes() != null)
				{
					for(MoteurBatch.Batch.Etapes.Etape etape : batch.getEtapes().getEtape())
					{
						DefinitionEtape defE = new DefinitionEtape(etape.getNom(),
								etape.getDescription().getValeur(), 
								etape.getClasse());
						defB.getEtapes().add(defE);
					}
				}
				// A later batch with the same name replaces the earlier one.
				conf.getBatchs().put(defB.getNom(), defB);
			}
		}
		catch(Throwable e)
		{
			// Any failure, such as a missing file, malformed XML or a null description, is logged
			// as fatal and rethrown unchanged.
			Log.fatal("Impossible de traiter la configuration depuis : " +
					conf.getNomFichierConfiguration());
			throw e;
		}
	}
	
}
