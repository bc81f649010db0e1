package com.lorbezo.requirement.mdt.papyrus.dnd;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.ui.services.modelingassistant.ModelingAssistantService;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Turns a requirement dropped on an element into the start of a connection. It drives a
 * RequirementConnectionTool as if the user had clicked on the host.
 */
public class NamedElementDNDEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request request) {
		Command command = null;
		// convert to DNDRequest
		if (request instanceof DNDRequest) {
			final DNDRequest dndRequest = (DNDRequest) request;
			// get the mouse event from request.
			final MouseEvent me = getMouseEventFromRequest(dndRequest);
			// this will "simulate" a mouse down with one click.
			me.count = 1;
			// No modifier keys are reported to the tool.
			me.stateMask = 0;
			// get the relation types
			List<IElementType> relTypesOnTarget = ModelingAssistantService.getInstance().getRelTypesOnTarget(getHost());
			// The mouse event and relation types are fixed when the command is built, not when it
			// runs.
			command = new Command() {
				@Override
				public void execute() {
					// instantiate the tools.
					RequirementConnectionTool tool = new RequirementConnectionTool(relTypesOnTarget, dndRequest.getRequirement());
					EditPartViewer viewer = getHost().getViewer();
					Assert.isNotNull(viewer);
					EditDomain editDomain = viewer.getEditDomain();
					Assert.isNotNull(editDomain);
					tool.setEditDomain(editDomain);
					tool.setViewer(viewer);
					// activate the connection tool and simulate a mouse down on it.
					tool.activate();
					// The tool must be the domain's active tool before the simulated press, so the
					// edit domain forwards later mouse events to it.
					editDomain.setActiveTool(tool);
					tool.mouseDown(me, viewer);
				}
			};
		}
		return command;
	}

	/**
	 * Create the mouse event from the request.
	 * 
	 * @param request the request.
	 * @return the mouse event.
	 */
	protected MouseEvent getMouseEventFromRequest(DNDRequest request) {
		Assert.isNotNull(request, "The DND request is null!");
		DropTargetEvent currentEvent = request.getCurrentEvent();
		// Create mouse event
		Event e = new Event();
		// Button 1 matches the left-button check in RequirementConnectionTool.handleButtonDown.
		e.button = 1;
		e.display = Display.getDefault();
		// Drop coordinates are display-relative, and toControl makes them relative to the drop
		// control, as a mouse event expects. The event widget must be a DropTarget.
		Point location = new Point(currentEvent.x, currentEvent.y);
		DropTarget target = (DropTarget) currentEvent.widget;
		location = target.getControl().toControl(location);
		e.x = location.x;
		e.y = location.y;
		e.widget = currentEvent.widget;
		e.time = currentEvent.time;
		return new MouseEvent(e);
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		if (request instanceof DNDRequest) {
			return getHost();
		}
		return super.getTargetEditPart(request);
	}

}
