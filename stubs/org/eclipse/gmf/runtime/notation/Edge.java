/* Stand-in for the GMF notation Edge. */
package org.eclipse.gmf.runtime.notation;

/**
 * A connection view between two views.
 */
public interface Edge extends View {

	/** @return the source view. */
	View getSource();

	/** @param source the source view. */
	void setSource(View source);

	/** @return the target view. */
	View getTarget();

	/** @param target the target view. */
	void setTarget(View target);
}
