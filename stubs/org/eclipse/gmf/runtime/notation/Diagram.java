/* Stand-in for the GMF notation Diagram. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;

/**
 * A diagram: the root view of a model element.
 */
public interface Diagram extends View {

	/** @return the name. */
	String getName();

	/** @param name the name. */
	void setName(String name);

	/** @return the edges of the diagram. */
	EList<Edge> getEdges();
}
