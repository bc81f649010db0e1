/* Stand-in for the traceability tool's navigation extension interface. */
package com.lorbezo.requirement;

/** Handles an incoming navigation request to an element of a file. */
public interface INavigator {

	/**
	 * @param ids the project name, the document id, then the path of element names.
	 * @param referencedId the name of a referenced element, or null.
	 * @param hint a hint, may be null.
	 */
	void navigate(String[] ids, String referencedId, String hint);
}
