/**
 * Places every element of these mapped classes, local elements included, in one namespace.
 */
@XmlSchema(namespace = "http://enfip.gouv.fr/moteurbatch", elementFormDefault = XmlNsForm.QUALIFIED)
package comp.module.batch.moteur.configuration.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
