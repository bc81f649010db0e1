/*
 * Connection tool that carries a requirement into every target request it builds, renames the
 * connection-end request type to CreateRequirementConnectionRequest.TYPE, and installs a
 * RequirementContainerNodeEditPolicy on the target edit part before asking it for a command, so
 * that policy is present to answer the renamed request. Button handling is changed so a left press
 * while a connection is started completes it, and a release never ends the connection unless the
 * tool is already terminal or invalid.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import com.lorbezo.requirement.Requirement;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeConnectionTool;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class RequirementConnectionTool extends UnspecifiedTypeConnectionTool {

	/**
	 * Kept so that each call to createTargetRequest can pass the same types to the new request.
	 */
	protected List<IElementType> connectionTypes;
	protected Requirement requirement;

	/**
	 * init for {@link RequirementConnectionTool}.
	 * 
	 * @param connectionTypes the connection types.
	 * @param requirement the requirement.
	 */
	public RequirementConnectionTool(List<IElementType> connectionTypes, Requirement requirement) {
		super(connectionTypes);
		this.connectionTypes = connectionTypes;
		this.requirement = requirement;
	}

	@Override
	protected Request createTargetRequest() {
		return new CreateRequirementConnectionRequest(connectionTypes, false, getPreferencesHint(), requirement);
	}

	@Override
	protected void updateTargetRequest() {
		CreateConnectionRequest request = (CreateConnectionRequest) getTargetRequest();
		String commandName = getCommandName();
		// The connection-end type is renamed to the type RequirementContainerNodeEditPolicy checks
		// for.
		if (commandName.equals(REQ_CONNECTION_END)) {
			// Without this rename the request keeps the connection-end type, and
			// RequirementContainerNodeEditPolicy hands it to its superclass.
			request.setType(CreateRequirementConnectionRequest.TYPE);
		} else {
			request.setType(commandName);
		}
		request.setLocation(getLocation());
	}

	@Override
	protected Command getCommand() {
		EditPart targetEditPart = getTargetEditPart();
		if (targetEditPart == null) {
			return null;
		}
		installEditPolicyIfNecessary(targetEditPart);
		return targetEditPart.getCommand(getTargetRequest());
	}

	protected void installEditPolicyIfNecessary(EditPart editPart) {
		// The fixed key lets a later call find the policy it installed before, so each edit part
		// gets at most one.
		String key = "com.lorbezo.requirement.mdt.papyrus.DND.Connection";
		if (editPart != null && editPart.getEditPolicy(key) == null) {
			editPart.installEditPolicy(key, new RequirementContainerNodeEditPolicy());
			return;
		}
	}

	@Override
	protected boolean handleButtonUp(int button) {
		setCtrlKeyDown(getCurrentInput().isControlKeyDown());
		// A release in any other state is ignored, so moving the pointer after the simulated press
		// keeps the connection being drawn.
		if (isInState(STATE_TERMINAL | STATE_INVALID)) {
			handleFinished();
		}
		return true;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		// stateTransition moves the tool to terminal only if a connection is already started, so
		// the first press starts the connection in the superclass and the second press creates it.
		if (button == 1 && stateTransition(STATE_CONNECTION_STARTED, STATE_TERMINAL)) {
			return handleCreateConnection();
		}
		super.handleButtonDown(button);
		if (isInState(STATE_CONNECTION_STARTED)) {
			handleDrag();
		}
		return true;
	}
}
