/* Stand-in for the GMF runtime's ICommandProxy: runs an ICommand as a GEF command. */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.ICommand;

/**
 * A GEF command that executes an ICommand.
 */
public class ICommandProxy extends Command {

	private final ICommand iCommand;

	/** @param command the command to run. */
	public ICommandProxy(ICommand command) {
		super(command.getLabel());
		this.iCommand = command;
	}

	@Override
	public boolean canExecute() {
		return iCommand.canExecute();
	}

	/**
	 * Undo is not passed on to the ICommand here; the GMF runtime's proxy undoes it too.
	 */
	@Override
	public void execute() {
		try {
			iCommand.execute(new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}
}
