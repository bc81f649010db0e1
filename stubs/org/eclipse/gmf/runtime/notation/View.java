/* Stand-in for the GMF notation View. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;

/**
 * A view of a model element.
 */
public interface View extends EModelElement {

	/** @return the model element shown. */
	EObject getElement();

	/** @param element the model element shown. */
	void setElement(EObject element);

	/** @param type the semantic hint. */
	void setType(String type);

	/** @return the child views. */
	EList<View> getChildren();

	/** @return the diagram that holds the view. */
	Diagram getDiagram();
}
