/* Stand-in for the traceability tool's requirement model: a requirement. */
package com.lorbezo.requirement;

/** A requirement. */
public interface Requirement extends HierarchicalElement {

	/** @return the requirement type. */
	String getType();

	/** @param type the requirement type. */
	void setType(String type);
}
