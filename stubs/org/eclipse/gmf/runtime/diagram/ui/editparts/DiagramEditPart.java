/* Stand-in for the GMF runtime's DiagramEditPart. It does the host's part of a drop plainly: a dropped element gets
 * a shape; an element of a requested type is created in the diagram's package, the edit-helper advice bound to the
 * type runs after the creation, and the element gets a shape. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;
import org.eclipse.gmf.runtime.diagram.ui.commands.CreateViewAndOptionallyElementCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelperAdvice;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.UMLFactory;

/**
 * The edit part of a diagram.
 */
public class DiagramEditPart extends GraphicalEditPart {

	/** @param diagramView the diagram. */
	public DiagramEditPart(View diagramView) {
		super(diagramView);
	}

	@Override
	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		return layer;
	}

	/** Answers drops and creations of unspecified type; other requests go to the edit policies. */
	@Override
	public Command getCommand(Request request) {
		// Drops are answered here, not by a drag-and-drop edit policy as in the GMF runtime, so
		// every dropped object gets a view, whatever its type.
		if (request instanceof DropObjectsRequest) {
			DropObjectsRequest drop = (DropObjectsRequest) request;
			CompoundCommand command = new CompoundCommand("Drop");
			for (Object object : drop.getObjects()) {
				command.add(new ICommandProxy(new CreateViewAndOptionallyElementCommand(new ObjectAdapter(object), this,
						drop.getLocation(), getDiagramPreferencesHint())));
			}
			return command;
		}
		if (request instanceof CreateUnspecifiedTypeRequest) {
			final CreateUnspecifiedTypeRequest creation = (CreateUnspecifiedTypeRequest) request;
			final IElementType type = (IElementType) creation.getElementTypes().get(0);
			final ObjectAdapter elementAdapter = new ObjectAdapter();
			final CreateViewAndOptionallyElementCommand viewCommand = new CreateViewAndOptionallyElementCommand(elementAdapter, this,
					creation.getLocation(), getDiagramPreferencesHint());
			return new ICommandProxy(new AbstractCommand("Create " + type.getDisplayName()) {
				@Override
				protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws org.eclipse.core.commands.ExecutionException {
					EObject container = ((View) getModel()).getElement();
					// Made straight from the UML factory here, not by the element type's edit
					// helper command as in the GMF runtime.
					PackageableElement element = (PackageableElement) UMLFactory.eINSTANCE.create(type.getEClass());
					((org.eclipse.uml2.uml.Package) container).getPackagedElements().add(element);
					CreateElementRequest elementRequest = new CreateElementRequest(container, type);
					elementRequest.setNewElement(element);
					elementRequest.addParameters(creation.getExtendedData());
					// Only after-advice runs here; the GMF runtime's edit helper also runs the
					// before-advice and its configure step around the creation.
					for (AbstractEditHelperAdvice advice : ElementTypeRegistry.getInstance().getEditHelperAdvice(type)) {
						ICommand after = advice.getAfterEditCommand(elementRequest);
						if (after != null) {
							after.execute(monitor, info);
						}
					}
					elementAdapter.setObject(element);
					viewCommand.execute(monitor, info);
					List<?> descriptors = ((CreateViewAndElementRequest) creation.getRequestForType(type)).getViewDescriptors();
					((ObjectAdapter) descriptors.get(0)).setObject(viewCommand.getCommandResult().getReturnValue());
					return CommandResult.newOKCommandResult(element);
				}
			});
		}
		return super.getCommand(request);
	}
}
