/* Stand-in for EMF Transaction's recording command: runs doExecute when the command stack executes it;
 * it records nothing, so it cannot be undone. */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;

/**
 * A command whose work is done by {@link #doExecute()}.
 */
public abstract class RecordingCommand extends AbstractCommand {

	/**
	 * @param domain the editing domain whose objects the command changes.
	 */
	public RecordingCommand(TransactionalEditingDomain domain) {
		super();
	}

	@Override
	protected boolean prepare() {
		return true;
	}

	/** Runs {@link #doExecute()}. */
	public void execute() {
		doExecute();
	}

	/** Runs {@link #doExecute()} again. */
	public void redo() {
		// Runs the work again here, where EMF Transaction's redo replays the recorded changes.
		doExecute();
	}

	/** Does the command's work. */
	protected abstract void doExecute();
}
