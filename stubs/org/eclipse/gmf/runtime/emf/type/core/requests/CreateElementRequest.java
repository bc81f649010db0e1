/* Stand-in for the GMF runtime's CreateElementRequest: a creation in a container, with parameters. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * The request to create an element of a type in a container.
 */
public class CreateElementRequest {

	private final EObject container;
	private final Map<Object, Object> parameters = new HashMap<Object, Object>();
	private EObject newElement;

	/**
	 * @param container the container.
	 * @param elementType the type of the new element.
	 */
	public CreateElementRequest(EObject container, IElementType elementType) {
		// The element type is dropped in this stub; the GMF request keeps it and returns it on
		// demand.
		this.container = container;
	}

	/** @return the container. */
	public EObject getContainer() {
		return container;
	}

	/** @return the new element, once created. */
	public EObject getNewElement() {
		return newElement;
	}

	/** @param newElement the new element. */
	public void setNewElement(EObject newElement) {
		this.newElement = newElement;
	}

	/**
	 * @param name a parameter name.
	 * @return its value, or null.
	 */
	public Object getParameter(String name) {
		return parameters.get(name);
	}

	/** @param newParameters parameters to add. */
	public void addParameters(Map<?, ?> newParameters) {
		parameters.putAll(newParameters);
	}
}
