package com.lorbezo.requirement.mdt.papyrus.dnd;

import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.uml2.UML2Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramPreferenceSupport;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;

/**
 * Handles a DNDRequest dropped on a diagram. It shows the requirement's existing UML class, or
 * creates a new class when the model has none for it.
 */
public class DiagramDNDEditPolicy extends AbstractEditPolicy {
	
	protected static Log log = LogFactory.getLog(DiagramDNDEditPolicy.class.getName());

	/**
	 * Key for the {@link CreateViewAndElementRequest} in the extended data.
	 */
	public static final String CREATE_VIEW_REQUEST = "com.lorbezo.requirement.mdt.papyruscreateViewRequest";
	
	/**
	 * Key for the requirement parameter in the extended data.
	 */
	public static final String REQUIREMENT = "com.lorbezo.requirement.mdt.papyrusrequirement";

	/**
	 * Returns null for any request that is not a DNDRequest. The host must be a DiagramEditPart
	 * whose diagram element is a UML Element, or the casts throw.
	 */
	@Override
	public Command getCommand(Request request) {
		if (!(request instanceof DNDRequest)) {
			return null;
		}
		DNDRequest dndRequest = (DNDRequest) request;
		Requirement requirement = dndRequest.getRequirement();
		Command command = null;
		// get model
		Model model = ((Element) ((Diagram) ((DiagramEditPart) getHost()).getModel()).getElement()).getModel();
		// find the class of this requirement
		org.eclipse.uml2.uml.Class requirementClass = UML2Utils.findRequirement(model, requirement);
		if (requirementClass != null) {
			// create a drop object request inside the diagram.
			command = createDropObjectsRequest(dndRequest, requirementClass);
		} else {
			// create a new class for the requirement.
			command = createCreateUnspecifiedTypeRequest(dndRequest.getLocation(), requirement);
		}
		return command;
	}

	/**
	 * Create the command that creates a new class for the requirement through an unspecified type request.
	 * 
	 * @param location the location.
	 * @param requirement the requirement.
	 * @return a command.
	 */
	protected Command createCreateUnspecifiedTypeRequest(Point location, Requirement requirement) {
		PreferencesHint preferencesHint = getPreferencesHint(getHost());
		List<IElementType> types = new ArrayList<IElementType>(5);
		// Only this class type is offered. The same type id picks the create-view request below,
		// so both strings must stay equal.
		types.add(ElementTypeRegistry.getInstance().getType("org.eclipse.papyrus.diagram.clazz.Class_2008"));
		CreateUnspecifiedTypeRequest creationRequest = new CreateUnspecifiedTypeRequest(types, preferencesHint);
		creationRequest.setLocation(location);
		// RequirementInitializerHelperAdvice reads both keys back.
		Map<String, Object> extendedData = creationRequest.getExtendedData();
		// Set the create view request of the class type in the extended data.
		extendedData.put(CREATE_VIEW_REQUEST, creationRequest.getRequestForType(ElementTypeRegistry.getInstance().getType(
				"org.eclipse.papyrus.diagram.clazz.Class_2008")));
		extendedData.put(REQUIREMENT, requirement);
		return getHost().getCommand(creationRequest);
	}

	/**
	 * Create a {@link DropObjectsRequest}.
	 * 
	 * @param request the request.
	 * @param requirementClass the requirement class.
	 * @return the command.
	 */
	protected Command createDropObjectsRequest(DNDRequest request, org.eclipse.uml2.uml.Class requirementClass) {
		DropObjectsRequest dropObjectsRequest = new DropObjectsRequest();
		// The existing class is the only dropped object, and the host's own drop handling decides
		// how it is shown.
		dropObjectsRequest.setObjects(Collections.singletonList(requirementClass));
		dropObjectsRequest.setLocation(request.getLocation());
		return getHost().getCommand(dropObjectsRequest);
	}

	/**
	 * Falls back to PreferencesHint.USE_DEFAULTS when the edit part has no viewer or its root edit
	 * part supplies no hint.
	 */
	public static PreferencesHint getPreferencesHint(EditPart editPart) {
		EditPartViewer viewer = editPart.getViewer();
		if (viewer != null) {
			RootEditPart rootEP = viewer.getRootEditPart();
			if (rootEP instanceof IDiagramPreferenceSupport) {
				return ((IDiagramPreferenceSupport) rootEP).getPreferencesHint();
			}
		}
		return PreferencesHint.USE_DEFAULTS;
	}

	/**
	 * Always targets the host, even for requests this policy does not understand.
	 */
	@Override
	public EditPart getTargetEditPart(Request request) {
		return getHost();
	}

	/**
	 * Returns <tt>true</tt> if this EditPolicy is interested in the Request.
	 * 
	 * @param request
	 *            a request object for which a Command would be obtained.
	 * @return <tt>true</tt> if this EditPolicy is interested in the Request
	 */
	@Override
	public boolean understandsRequest(Request request) {
		return request instanceof DNDRequest;
	}
}
