/* Stand-in for the GMF runtime's AbstractCommand: runs doExecuteWithResult and keeps its result. */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A command whose work is done by the doXWithResult methods.
 */
public abstract class AbstractCommand extends AbstractOperation implements ICommand {

	private CommandResult commandResult;

	/** @param label the label. */
	public AbstractCommand(String label) {
		super(label);
	}

	/** @see ICommand#getCommandResult() */
	public CommandResult getCommandResult() {
		return commandResult;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return keep(doExecuteWithResult(monitor, info));
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return keep(doUndoWithResult(monitor, info));
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return keep(doRedoWithResult(monitor, info));
	}

	private IStatus keep(CommandResult result) {
		commandResult = result;
		return result == null ? Status.OK_STATUS : result.getStatus();
	}

	/** Does the work. */
	protected abstract CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException;

	/** Undoes the work; nothing here. */
	protected CommandResult doUndoWithResult(IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException {
		// Gives no result here, so undo changes nothing and reports OK; in the GMF runtime this
		// method is abstract.
		return null;
	}

	/** Redoes the work; nothing here. */
	protected CommandResult doRedoWithResult(IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException {
		// Gives no result here, so redo changes nothing and reports OK; in the GMF runtime this
		// method is abstract.
		return null;
	}
}
