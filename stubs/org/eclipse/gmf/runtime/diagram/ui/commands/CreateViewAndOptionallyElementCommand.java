/* Stand-in for the GMF runtime's CreateViewAndOptionallyElementCommand: shows an existing element in a container view. */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Adds a view of the element in the container at the location, or finds the child view that shows
 * it already; the result adapts to that view.
 */
public class CreateViewAndOptionallyElementCommand extends AbstractCommand {

	private final IAdaptable elementAdapter;
	private final IGraphicalEditPart containerEP;
	private final Point location;
	private final ObjectAdapter result = new ObjectAdapter();

	/**
	 * @param elementAdapter adapts to the element to show when the command runs.
	 * @param containerEP the edit part of the container view.
	 * @param location the location of the new view.
	 * @param preferencesHint the preferences of the diagram.
	 */
	public CreateViewAndOptionallyElementCommand(IAdaptable elementAdapter, IGraphicalEditPart containerEP, Point location,
			PreferencesHint preferencesHint) {
		super("Create view");
		this.elementAdapter = elementAdapter;
		this.containerEP = containerEP;
		// The preferences hint is ignored here, unlike the GMF runtime, which passes it on to the
		// view it creates.
		this.location = location;
	}

	/** @return adapts to the view once the command has run. */
	public IAdaptable getResult() {
		return result;
	}

	/** @return the semantic hint of a new view; none here. */
	protected String getSemanticHint() {
		return null;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info) {
		EObject element = elementAdapter.getAdapter(EObject.class);
		View container = (View) containerEP.getModel();
		View view = null;
		for (View child : container.getChildren()) {
			if (child.getElement() == element) {
				view = child;
			}
		}
		if (view == null) {
			Shape shape = NotationFactory.eINSTANCE.createShape();
			shape.setElement(element);
			shape.setType(getSemanticHint());
			// Always a fixed 100 by 60 shape here, whatever the element; the GMF runtime has the
			// container's edit part build the view.
			shape.setBounds(location.x, location.y, 100, 60);
			container.getChildren().add(shape);
			view = shape;
		}
		result.setObject(view);
		return CommandResult.newOKCommandResult(view);
	}
}
