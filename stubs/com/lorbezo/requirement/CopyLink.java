/* Stand-in for the traceability tool's requirement model: a link. */
package com.lorbezo.requirement;

/** A link recording a copy of the requirement in another file. */
public interface CopyLink extends HierarchicalElement {

	/** @return the target. */
	String getTarget();

	/** @param target the target. */
	void setTarget(String target);
}
