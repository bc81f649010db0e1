/* Stand-in for the GMF runtime's DiagramUIMessages. */
package org.eclipse.gmf.runtime.diagram.ui.l10n;

/**
 * Messages of the diagram UI.
 */
public class DiagramUIMessages {

	/** Label of the command that creates a relationship. */
	public static String Command_CreateRelationship_Label = "Create Relationship";
}
