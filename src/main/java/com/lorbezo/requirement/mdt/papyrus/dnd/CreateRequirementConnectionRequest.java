/*
 * Connection-creation request that carries the requirement being connected along with the usual
 * relationship types, so commands built from it, such as DefineConnectionAndEndCommand, can look
 * up the requirement's UML class and choose a type.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import com.lorbezo.requirement.Requirement;

import java.util.List;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeConnectionRequest;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateRequirementConnectionRequest extends CreateUnspecifiedTypeConnectionRequest {

	public static final String TYPE = "Requirement connection end";
	
	
	protected Requirement requirement;
	
	
	public Requirement getRequirement() {
		return requirement;
	}


	public CreateRequirementConnectionRequest( List<IElementType> relationshipTypes, boolean useModelingAssistantService,PreferencesHint preferencesHint,Requirement req) {
		super(relationshipTypes, useModelingAssistantService, preferencesHint);
		requirement = req;
	}
	
}
