/* Stand-in for the GMF runtime's ContainerNodeEditPolicy: targets creations on its host, answers the start of a
 * connection, and creates a relationship of a chosen element type between the elements of two views, with its edge. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.UMLFactory;

/**
 * Connection handling of a container view.
 */
public class ContainerNodeEditPolicy extends GraphicalNodeEditPolicy {

	/** The host is the target of every creation, connections included. */
	@Override
	public EditPart getTargetEditPart(Request request) {
		// Reconnect requests find no target here, unlike the GEF base policy, which answers them
		// with the host; every create request, a plain creation included, gets the host.
		return request instanceof CreateRequest ? getHost() : null;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		Command start = new Command(DiagramUIMessages.Command_CreateRelationship_Label) {
		};
		request.setStartCommand(start);
		return start;
	}

	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		return null;
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		// Moving either end of a connection is never offered in this stub, since neither reconnect
		// method gives a command.
		return null;
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return null;
	}

	/**
	 * @param request the creation request.
	 * @param typeInfoAdapter adapts to the element type of the relationship when the command runs.
	 * @param sourceViewAdapter adapts to the source view.
	 * @param targetViewAdapter adapts to the target view.
	 * @return the command; its result adapts to the new edge.
	 */
	protected ICommand getCreateConnectionCommand(CreateRequest request, final IAdaptable typeInfoAdapter, final IAdaptable sourceViewAdapter,
			final IAdaptable targetViewAdapter) {
		return new AbstractCommand(DiagramUIMessages.Command_CreateRelationship_Label) {
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				IElementType type = typeInfoAdapter.getAdapter(IElementType.class);
				if (type == null) {
					return CommandResult.newErrorCommandResult("No relationship type");
				}
				View source = sourceViewAdapter.getAdapter(View.class);
				View target = targetViewAdapter.getAdapter(View.class);
				NamedElement client = (NamedElement) source.getElement();
				Dependency relationship = (Dependency) UMLFactory.eINSTANCE.create(type.getEClass());
				client.getNearestPackage().getPackagedElements().add(relationship);
				relationship.getClients().add(client);
				relationship.getSuppliers().add((NamedElement) target.getElement());
				Edge edge = NotationFactory.eINSTANCE.createEdge();
				edge.setElement(relationship);
				edge.setSource(source);
				edge.setTarget(target);
				source.getDiagram().getEdges().add(edge);
				return CommandResult.newOKCommandResult(new CreateConnectionViewAndElementRequest.ConnectionViewAndElementDescriptor(edge));
			}
		};
	}
}
