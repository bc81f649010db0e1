/* Stand-in for the GMF runtime's IDiagramPreferenceSupport. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

/**
 * Supplies the preferences of a diagram.
 */
public interface IDiagramPreferenceSupport {

	/** @return the preferences hint. */
	PreferencesHint getPreferencesHint();
}
