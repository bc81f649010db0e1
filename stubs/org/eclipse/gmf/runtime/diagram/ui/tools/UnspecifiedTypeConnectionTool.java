/* Stand-in for the GMF runtime's UnspecifiedTypeConnectionTool, on the real GEF connection creation tool. */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import java.util.List;

import org.eclipse.gef.tools.ConnectionCreationTool;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * A connection creation tool whose relationship type is chosen at the end; with the control key held, it stays
 * loaded after a connection.
 */
public class UnspecifiedTypeConnectionTool extends ConnectionCreationTool {

	private boolean ctrlKeyDown;

	/** @param elementTypes the relationship types offered. */
	public UnspecifiedTypeConnectionTool(List<IElementType> elementTypes) {
		// The offered types are ignored in this stub; the GMF tool keeps them for the request it
		// builds.
		super();
	}

	/** @param ctrlKeyDown whether the control key is held. */
	protected void setCtrlKeyDown(boolean ctrlKeyDown) {
		this.ctrlKeyDown = ctrlKeyDown;
	}

	@Override
	protected void handleFinished() {
		if (!ctrlKeyDown) {
			super.handleFinished();
		}
	}

	/** A started connection stays started when the command stack changes, as when the command that started it ends. */
	@Override
	protected boolean handleCommandStackChanged() {
		return !isInState(STATE_CONNECTION_STARTED) && super.handleCommandStackChanged();
	}

	/** @return the preferences of the diagram: the defaults here. */
	protected PreferencesHint getPreferencesHint() {
		return PreferencesHint.USE_DEFAULTS;
	}
}
