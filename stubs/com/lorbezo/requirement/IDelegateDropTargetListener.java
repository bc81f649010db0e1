/* Stand-in for the traceability tool's drop delegation extension interface. */
package com.lorbezo.requirement;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/** Lets an editor accept requirements dragged from the tool's views. */
public interface IDelegateDropTargetListener {

	/**
	 * @param editor the editor to drop into.
	 * @param selection the dragged selection.
	 */
	void attach(IWorkbenchPart editor, ISelection selection);

	/** @param editor the editor to stop listening to. */
	void detach(IWorkbenchPart editor);
}
