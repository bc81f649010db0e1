/* Stand-in for the GMF runtime's PreferencesHint: names the preference store of a diagram kind. */
package org.eclipse.gmf.runtime.diagram.core.preferences;

/**
 * A hint naming the preferences to use.
 */
public class PreferencesHint {

	/** Use the default preferences. */
	public static final PreferencesHint USE_DEFAULTS = new PreferencesHint("");

	private final String id;

	/** @param id the id of the preference store. */
	public PreferencesHint(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
