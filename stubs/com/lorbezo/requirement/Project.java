/* Stand-in for the traceability tool's requirement model: the analysed project. */
package com.lorbezo.requirement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The analysed requirements of one workspace project. */
public interface Project extends EObject {

	/** @return the contained documents. */
	EList<Document> getDocuments();
}
