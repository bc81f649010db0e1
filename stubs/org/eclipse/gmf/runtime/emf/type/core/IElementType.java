/* Stand-in for the GMF runtime's IElementType. */
package org.eclipse.gmf.runtime.emf.type.core;

import org.eclipse.emf.ecore.EClass;

/**
 * A kind of model element that a diagram creates.
 */
public interface IElementType {

	/** @return the id. */
	String getId();

	/** @return the display name. */
	String getDisplayName();

	/** @return the metaclass of its elements. */
	EClass getEClass();
}
