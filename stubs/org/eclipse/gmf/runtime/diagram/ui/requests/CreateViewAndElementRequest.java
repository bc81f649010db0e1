/* Stand-in for the GMF runtime's CreateViewAndElementRequest: holds the descriptor of the view it creates. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;

/**
 * A request that creates an element and its view.
 */
public class CreateViewAndElementRequest extends CreateRequest {

	/**
	 * One bare descriptor here; the GMF descriptor carries the element type and preferences hint.
	 */
	private final List<ViewAndElementDescriptor> viewDescriptors = Collections.singletonList(new ViewAndElementDescriptor());

	/** @return the descriptors of the views; each adapts to its view once created. */
	public List<ViewAndElementDescriptor> getViewDescriptors() {
		return viewDescriptors;
	}

	/** Describes a view to create; adapts to the view once created. */
	public static class ViewAndElementDescriptor extends ObjectAdapter {
	}
}
