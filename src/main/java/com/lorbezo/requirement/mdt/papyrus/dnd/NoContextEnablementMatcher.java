/*
 * Matches no EObject: matches returns false for every object it receives, null included.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.type.core.IElementMatcher;

public class NoContextEnablementMatcher implements IElementMatcher {

	@Override
	public boolean matches(EObject eObject) {
		return false;
	}

}
