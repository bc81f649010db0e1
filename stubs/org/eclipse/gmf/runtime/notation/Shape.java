/* Stand-in for the GMF notation Shape. */
package org.eclipse.gmf.runtime.notation;

/**
 * A node view with bounds.
 */
public interface Shape extends View {

	/** @return the x coordinate. */
	int getX();

	/** @return the y coordinate. */
	int getY();

	/** @return the width. */
	int getWidth();

	/** @return the height. */
	int getHeight();

	/**
	 * Sets the bounds.
	 * @param x the x coordinate.
	 * @param y the y coordinate.
	 * @param width the width.
	 * @param height the height.
	 */
	void setBounds(int x, int y, int width, int height);
}
