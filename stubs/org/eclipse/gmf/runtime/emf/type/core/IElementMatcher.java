/* Stand-in for the GMF runtime's IElementMatcher. */
package org.eclipse.gmf.runtime.emf.type.core;

import org.eclipse.emf.ecore.EObject;

/**
 * Tells whether an object belongs to a context.
 */
public interface IElementMatcher {

	/**
	 * @param eObject an object.
	 * @return whether it matches.
	 */
	boolean matches(EObject eObject);
}
