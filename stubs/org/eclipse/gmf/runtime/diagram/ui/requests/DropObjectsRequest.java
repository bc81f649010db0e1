/* Stand-in for the GMF runtime's DropObjectsRequest: objects dropped at a location. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;

/**
 * A request to show dropped objects.
 */
public class DropObjectsRequest extends Request {

	/**
	 * The request type stays null here; the GMF constructor sets the drop-objects type.
	 */
	private List<?> objects;
	private Point location;

	/** @return the dropped objects. */
	public List<?> getObjects() {
		return objects;
	}

	/** @param objects the dropped objects. */
	public void setObjects(List<?> objects) {
		this.objects = objects;
	}

	/** @return the drop location. */
	public Point getLocation() {
		return location;
	}

	/** @param location the drop location. */
	public void setLocation(Point location) {
		this.location = location;
	}
}
