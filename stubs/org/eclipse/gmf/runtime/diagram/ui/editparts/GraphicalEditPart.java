/* Stand-in for the GMF runtime's GraphicalEditPart: a GEF edit part of a notation view that follows changes of its view. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ContainerNodeEditPolicy;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The edit part of a view; its children are the edit parts of the child views.
 */
public abstract class GraphicalEditPart extends AbstractGraphicalEditPart implements IGraphicalEditPart {

	private final Adapter viewListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (isActive()) {
				refresh();
			}
		}
	};

	/** @param view the view. */
	public GraphicalEditPart(View view) {
		setModel(view);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ContainerNodeEditPolicy());
	}

	@Override
	protected List<View> getModelChildren() {
		return ((View) getModel()).getChildren();
	}

	@Override
	public void activate() {
		super.activate();
		((View) getModel()).eAdapters().add(viewListener);
	}

	@Override
	public void deactivate() {
		((View) getModel()).eAdapters().remove(viewListener);
		super.deactivate();
	}

	/** Adapts to the view. */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class key) {
		return key.isInstance(getModel()) ? getModel() : super.getAdapter(key);
	}

	/** @see IGraphicalEditPart#getDiagramPreferencesHint() */
	public PreferencesHint getDiagramPreferencesHint() {
		// Always the defaults in this stub; the GMF edit part asks its root edit part for the hint
		// when that root supports diagram preferences.
		return PreferencesHint.USE_DEFAULTS;
	}
}
