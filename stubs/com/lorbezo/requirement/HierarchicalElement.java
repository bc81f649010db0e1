/* Stand-in for the traceability tool's requirement model: the common element type. */
package com.lorbezo.requirement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** An element of a document tree. */
public interface HierarchicalElement extends EObject {

	/** @return the contained child elements. */
	EList<HierarchicalElement> getChildren();

	/** @return the identifier. */
	String getId();

	/** @param id the identifier. */
	void setId(String id);

	/** @return the short description. */
	String getShortDescription();

	/** @param shortDescription the short description. */
	void setShortDescription(String shortDescription);
}
