/* Stand-in for the GMF runtime's AbstractEditHelperAdvice: only the advice after a creation. */
package org.eclipse.gmf.runtime.emf.type.core.edithelper;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

/**
 * Advice that adds work to the editing of an element type.
 */
public abstract class AbstractEditHelperAdvice {

	/**
	 * @param request the creation request, with its new element.
	 * @return the command to run after the creation, or null.
	 */
	public ICommand getAfterEditCommand(CreateElementRequest request) {
		// Takes only creation requests here; GMF dispatches any edit request by its kind.
		return getAfterCreateCommand(request);
	}

	/**
	 * @param request the creation request, with its new element.
	 * @return the command to run after the creation; none here.
	 */
	protected ICommand getAfterCreateCommand(CreateElementRequest request) {
		return null;
	}
}
