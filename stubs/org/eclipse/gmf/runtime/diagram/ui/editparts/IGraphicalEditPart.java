/* Stand-in for the GMF runtime's IGraphicalEditPart. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

/**
 * A graphical edit part of a notation view.
 */
public interface IGraphicalEditPart extends org.eclipse.gef.GraphicalEditPart {

	/** @return the preferences of the diagram. */
	PreferencesHint getDiagramPreferencesHint();
}
