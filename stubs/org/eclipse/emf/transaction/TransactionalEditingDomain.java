/* Stand-in for EMF Transaction's editing domain (its only served build cannot load on this platform):
 * a plain EMF editing domain with its own resource set and command stack, and no transactions. */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;

/**
 * An editing domain whose resource set knows it, so that its objects find it again.
 */
public class TransactionalEditingDomain extends AdapterFactoryEditingDomain {

	/** Creates a domain with a new resource set and command stack. */
	public TransactionalEditingDomain() {
		// In EMF Transaction this type is an interface, made through its Factory.
		super(new ComposedAdapterFactory(), new BasicCommandStack());
	}
}
