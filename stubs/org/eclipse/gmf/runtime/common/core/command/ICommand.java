/* Stand-in for the GMF runtime's ICommand (the GMF runtime is not served): an undoable operation with a result. */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.commands.operations.IUndoableOperation;

/**
 * An operation that keeps the result of its last execution.
 */
public interface ICommand extends IUndoableOperation {

	/** @return the result of the last execution, null before it. */
	CommandResult getCommandResult();
}
