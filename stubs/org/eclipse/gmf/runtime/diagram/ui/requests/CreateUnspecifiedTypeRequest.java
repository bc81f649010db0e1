/* Stand-in for the GMF runtime's CreateUnspecifiedTypeRequest: a creation of one of several element types. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * A creation request that holds one view-and-element request per element type.
 */
public class CreateUnspecifiedTypeRequest extends CreateRequest {

	private final List<IElementType> elementTypes;
	private final Map<IElementType, CreateViewAndElementRequest> requests = new HashMap<IElementType, CreateViewAndElementRequest>();

	/**
	 * @param elementTypes the element types that may be created.
	 * @param preferencesHint the preferences of the diagram.
	 */
	public CreateUnspecifiedTypeRequest(List<IElementType> elementTypes, PreferencesHint preferencesHint) {
		this.elementTypes = elementTypes;
		for (IElementType type : elementTypes) {
			// Each per-type request here knows neither its type nor the preferences hint; GMF
			// builds each one for its own type.
			requests.put(type, new CreateViewAndElementRequest());
		}
	}

	/** @return the element types. */
	public List<IElementType> getElementTypes() {
		return elementTypes;
	}

	/**
	 * @param type one of the element types.
	 * @return the request that creates an element of that type and its view.
	 */
	public CreateRequest getRequestForType(IElementType type) {
		return requests.get(type);
	}
}
