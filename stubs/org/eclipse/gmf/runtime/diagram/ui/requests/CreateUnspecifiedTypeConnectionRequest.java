/* Stand-in for the GMF runtime's CreateUnspecifiedTypeConnectionRequest: a connection of one of several relationship types. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.List;

import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * A connection creation whose relationship type is chosen later.
 */
public class CreateUnspecifiedTypeConnectionRequest extends CreateConnectionRequest {

	private final List<IElementType> elementTypes;

	/**
	 * @param relationshipTypes the relationship types.
	 * @param useModelingAssistantService whether the modeling assistant offers the types.
	 * @param preferencesHint the preferences of the diagram.
	 */
	public CreateUnspecifiedTypeConnectionRequest(List<IElementType> relationshipTypes, boolean useModelingAssistantService,
			PreferencesHint preferencesHint) {
		// In this stub the assistant flag and the preferences hint are dropped; the GMF request
		// keeps both.
		this.elementTypes = relationshipTypes;
	}

	/** @return the relationship types. */
	public List<IElementType> getElementTypes() {
		return elementTypes;
	}

	/** @return whether the connection runs from the target to the source; never here. */
	public boolean isDirectionReversed() {
		return false;
	}
}
