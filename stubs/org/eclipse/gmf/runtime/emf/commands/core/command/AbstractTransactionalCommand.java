/* Stand-in for the GMF runtime's AbstractTransactionalCommand: a command on an editing domain, without transactions. */
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;

/**
 * A command that changes the objects of an editing domain; it cannot be undone.
 */
public abstract class AbstractTransactionalCommand extends AbstractCommand {

	private final TransactionalEditingDomain editingDomain;

	/**
	 * @param domain the editing domain.
	 * @param label the label.
	 * @param affectedFiles the workspace files the command changes.
	 */
	public AbstractTransactionalCommand(TransactionalEditingDomain domain, String label, @SuppressWarnings("rawtypes") List affectedFiles) {
		// The affected files are dropped and no transaction wraps execution here, unlike GMF.
		super(label);
		this.editingDomain = domain;
	}

	/** @return the editing domain. */
	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}
}
