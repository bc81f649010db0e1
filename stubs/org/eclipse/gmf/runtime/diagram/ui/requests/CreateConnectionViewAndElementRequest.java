/* Stand-in for the GMF runtime's CreateConnectionViewAndElementRequest: only its descriptor of a created connection is used. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;
import org.eclipse.gmf.runtime.notation.Edge;

/**
 * A request that creates a relationship and its edge.
 */
public class CreateConnectionViewAndElementRequest extends CreateConnectionRequest {

	/** Describes a created connection; adapts to its edge. */
	public static class ConnectionViewAndElementDescriptor extends ObjectAdapter {

		/** @param edge the edge. */
		public ConnectionViewAndElementDescriptor(Edge edge) {
			super(edge);
		}
	}
}
