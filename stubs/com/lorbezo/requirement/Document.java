/* Stand-in for the traceability tool's requirement model: an analysed document. */
package com.lorbezo.requirement;

/** An analysed file. */
public interface Document extends HierarchicalElement {

	/** @return the URI string of the file. */
	String getFilename();

	/** @param filename the URI string of the file. */
	void setFilename(String filename);

	/** @return the containing project. */
	Project getProject();
}
