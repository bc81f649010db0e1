/* Stand-in for the GMF runtime's IDiagramGraphicalViewer. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.GraphicalViewer;

/**
 * The viewer of a diagram.
 */
public interface IDiagramGraphicalViewer extends GraphicalViewer {
}
