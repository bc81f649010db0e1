/* Stand-in for Papyrus's MultiDiagramUtil (host program): shows a diagram in the active Papyrus editor. */
package org.eclipse.papyrus.diagram.common.util;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.papyrus.core.editor.CoreMultiDiagramEditor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * Utilities of the multi-diagram editor.
 */
public class MultiDiagramUtil {

	/**
	 * Makes the diagram the one the active editor shows.
	 * @param diagram a diagram of the active editor's model.
	 * @throws ExecutionException when no Papyrus editor is active.
	 */
	public static void openDiagram(Diagram diagram) throws ExecutionException {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (!(editor instanceof CoreMultiDiagramEditor)) {
			throw new ExecutionException("No Papyrus editor is active");
		}
		((CoreMultiDiagramEditor) editor).setDiagram(diagram);
	}
}
