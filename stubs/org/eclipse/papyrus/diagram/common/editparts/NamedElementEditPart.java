/* Stand-in for Papyrus's NamedElementEditPart (host program): a rectangle at the bounds of its shape. */
package org.eclipse.papyrus.diagram.common.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The edit part of a shape that shows a named element.
 */
public class NamedElementEditPart extends GraphicalEditPart {

	/** @param view the shape. */
	public NamedElementEditPart(View view) {
		super(view);
	}

	@Override
	protected IFigure createFigure() {
		return new RectangleFigure();
	}

	@Override
	protected void refreshVisuals() {
		// Reads the bounds straight from the shape. In GMF notation they are held in the node's
		// layout constraint, a Bounds object.
		Shape shape = (Shape) getModel();
		((org.eclipse.gef.GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				new Rectangle(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight()));
	}
}
