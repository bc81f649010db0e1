/* Stand-in for EMF Transaction's TransactionUtil: finds the editing domain of an object through its resource set. */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Utilities of the transactional editing domain.
 */
public class TransactionUtil {

	/**
	 * @param eObject an object.
	 * @return the editing domain whose resource set holds the object, or null.
	 */
	public static TransactionalEditingDomain getEditingDomain(EObject eObject) {
		EditingDomain domain = AdapterFactoryEditingDomain.getEditingDomainFor(eObject);
		return domain instanceof TransactionalEditingDomain ? (TransactionalEditingDomain) domain : null;
	}
}
