/*
 * Edit policy that answers requests of type CreateRequirementConnectionRequest.TYPE with one
 * compound command and passes every other request to ContainerNodeEditPolicy. The compound runs
 * four steps in order: define the connection and its end, create the view of the other end inside
 * the host, create the connection between the source edit part and that new view, then apply and
 * display the stereotype on the host's element. Each later step receives adapters or commands from
 * the earlier ones, so the order in which they are added is what the steps rely on.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.CreateViewAndOptionallyElementCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ContainerNodeEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.uml2.uml.Element;

/**
 * Used by the current editor's content to handle the connection creation with requirement connection.
 */
public class RequirementContainerNodeEditPolicy extends ContainerNodeEditPolicy {

	@Override
	public Command getCommand(Request request) {
		// Both checks are needed: a request of another class carrying the same type string goes to
		// the superclass instead of failing the cast.
		if (CreateRequirementConnectionRequest.TYPE.equals(request.getType()) && request instanceof CreateRequirementConnectionRequest) {
			return getConnectionAndEndCommands((CreateRequirementConnectionRequest) request);
		}
		return super.getCommand(request);
	}

	protected Command getConnectionAndEndCommands(CreateRequirementConnectionRequest request) {
		CompoundCommand compoundCommand = new CompoundCommand(DiagramUIMessages.Command_CreateRelationship_Label);
		boolean isDirectionReversed = request.isDirectionReversed();
		DefineConnectionAndEndCommand defineConnectionAndEndCommand = getDefineConnectionAndEndCommand(request);
		compoundCommand.add(new ICommandProxy(defineConnectionAndEndCommand));
		// The result of this command is handed to the connection command before anything runs,
		// which is why this command must come first in the compound.
		CreateViewAndOptionallyElementCommand createOtherEndCommand = getCreateOtherEndCommand(defineConnectionAndEndCommand.getEndAdapter(),
				request.getLocation());
		compoundCommand.add(new ICommandProxy(createOtherEndCommand));
		// With isDirectionReversed false the request's source edit part is the connection source
		// and the new end view the target; with true the two are swapped.
		ICommand connectionCommand = isDirectionReversed ? getCreateConnectionCommand(request, defineConnectionAndEndCommand
				.getConnectionAdapter(), createOtherEndCommand.getResult(), request.getSourceEditPart()) : getCreateConnectionCommand(request,
				defineConnectionAndEndCommand.getConnectionAdapter(), request.getSourceEditPart(), createOtherEndCommand.getResult());
		compoundCommand.add(new ICommandProxy(connectionCommand));
		// The stereotype command receives the defining command and the connection command so that
		// it can use their results once they have run.
		Element element = (Element) ((View) ((GraphicalEditPart) getHost()).getModel()).getElement();
		ICommand displayStereotypeCommand = new ApplyAndDisplayStereotypeCommand(element, defineConnectionAndEndCommand, connectionCommand);
		compoundCommand.add(new ICommandProxy(displayStereotypeCommand));
		return compoundCommand;
	}

	protected DefineConnectionAndEndCommand getDefineConnectionAndEndCommand(CreateRequirementConnectionRequest request) {
		Element element = (Element) ((View) ((GraphicalEditPart) getHost()).getModel()).getElement();
		return new DefineConnectionAndEndCommand(request, element);
	}

	protected CreateViewAndOptionallyElementCommand getCreateOtherEndCommand(IAdaptable endAdapter, Point location) {
		// The host serves as both the container and the edit part for the new end's view, which is
		// placed at the request location.
		return new MyCreateViewAndOptionallyElementCommand(
				endAdapter, (IGraphicalEditPart) getHost(), location, ((IGraphicalEditPart) getHost()).getDiagramPreferencesHint(), "2008");
	}

	@Override
	protected ICommand getCreateConnectionCommand(CreateRequest request, IAdaptable typeInfoAdapter, IAdaptable sourceViewAdapter,
			IAdaptable targetViewAdapter) {
		return super.getCreateConnectionCommand(request, typeInfoAdapter, sourceViewAdapter, targetViewAdapter);
	}
}
