/* Stand-in for the GMF runtime's ObjectAdapter: an IAdaptable holding one object. */
package org.eclipse.gmf.runtime.common.core.util;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Adapts to the object it holds.
 */
public class ObjectAdapter implements IAdaptable {

	private Object object;

	/** Holds nothing yet. */
	public ObjectAdapter() {
	}

	/** @param object the object held. */
	public ObjectAdapter(Object object) {
		this.object = object;
	}

	/** @param object the object held. */
	public void setObject(Object object) {
		this.object = object;
	}

	/** @return the object held when it is an instance of the adapter type, else null. */
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(object) ? (T) object : null;
	}
}
