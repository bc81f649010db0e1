/*
 * Creates a diagram view for the element the adapter yields, placed at a location inside the
 * container edit part, as the GMF superclass does. It overrides getSemanticHint so that the new
 * view takes the semantic hint passed to the constructor. The hint is stored after the super
 * constructor returns and is handed back unchanged, null included.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.commands.CreateViewAndOptionallyElementCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;

/**
 * Shows the requirement's class at the other end of a requirement connection. A new view is
 * created with the given semantic hint, e.g. "2008" for a class node.
 */
public class MyCreateViewAndOptionallyElementCommand extends CreateViewAndOptionallyElementCommand {

	/** The semantic hint of the view to create. */
	protected String semanticHint;

	/**
	 * Constructor.
	 * @param elementAdapter adapts to the element to show when the command runs.
	 * @param containerEP the edit part of the container view.
	 * @param location the location of the new view.
	 * @param preferencesHint the preferences of the diagram.
	 * @param semanticHint the semantic hint of the new view.
	 */
	public MyCreateViewAndOptionallyElementCommand(IAdaptable elementAdapter, IGraphicalEditPart containerEP, Point location,
			PreferencesHint preferencesHint, String semanticHint) {
		super(elementAdapter, containerEP, location, preferencesHint);
		// The field is protected, so a subclass can read or replace the hint that the override
		// returns.
		this.semanticHint = semanticHint;
	}

	/** @see CreateViewAndOptionallyElementCommand#getSemanticHint() */
	@Override
	protected String getSemanticHint() {
		return semanticHint;
	}
}
