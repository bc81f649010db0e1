/*
 * GEF request describing a requirement dropped at a diagram location. The requirement and the SWT
 * drop event live in the request's extended data map under the two keys, while the location is a
 * plain field.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import com.lorbezo.requirement.Requirement;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.swt.dnd.DropTargetEvent;

public class DNDRequest extends Request {
		
		protected static final String REQUIREMENT_KEY = "com.lorbezo.requirement.mdt.papyrus.requirement";
		protected static final String EVENT_KEY = "com.lorbezo.requirement.mdt.papyrus.event";

		public static final String TYPE = "com.lorbezo.requirement.mdt.papyrus.dndRequest";
	
		protected Point location;
		
		/**
		 * Every instance carries TYPE, so receivers can recognise it by type.
		 */
		public DNDRequest() {
			super();
			setType(TYPE);
		}
		
		/** Returns the dropped requirement.
		 */
		public Requirement getRequirement() {
			// Returns null when no requirement has been set; the cast fails if some other object
			// was stored under the key.
			return (Requirement) getExtendedData().get(REQUIREMENT_KEY);
		}
		public void setRequirement(Requirement requirement) {
			getExtendedData().put(REQUIREMENT_KEY, requirement);
		}


		public DropTargetEvent getCurrentEvent() {
			return (DropTargetEvent) getExtendedData().get(EVENT_KEY);
		}
		public void setCurrentEvent(DropTargetEvent currentEvent) {
			getExtendedData().put(EVENT_KEY, currentEvent);
		}


		public Point getLocation() {
			return location;
		}
		public void setLocation(Point location) {
			this.location = location;
		}
	
}
