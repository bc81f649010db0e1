/* Stand-in for the GMF runtime's CommandResult: a status and a return value. */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The result of a command.
 */
public class CommandResult {

	private final IStatus status;
	private final Object returnValue;

	/**
	 * @param status the status.
	 * @param returnValue the return value.
	 */
	public CommandResult(IStatus status, Object returnValue) {
		this.status = status;
		this.returnValue = returnValue;
	}

	/** @return an OK result with no value. */
	public static CommandResult newOKCommandResult() {
		return newOKCommandResult(null);
	}

	/**
	 * @param returnValue the value.
	 * @return an OK result with that value.
	 */
	public static CommandResult newOKCommandResult(Object returnValue) {
		return new CommandResult(Status.OK_STATUS, returnValue);
	}

	/**
	 * @param message the message.
	 * @return an error result.
	 */
	public static CommandResult newErrorCommandResult(String message) {
		return new CommandResult(new Status(IStatus.ERROR, "org.eclipse.gmf.runtime.common.core", message), null);
	}

	/** @return the status. */
	public IStatus getStatus() {
		return status;
	}

	/** @return the return value. */
	public Object getReturnValue() {
		return returnValue;
	}
}
