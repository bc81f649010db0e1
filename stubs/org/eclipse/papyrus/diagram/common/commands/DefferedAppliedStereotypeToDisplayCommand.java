/* Stand-in for Papyrus's DefferedAppliedStereotypeToDisplayCommand (host program): records on a view which
 * stereotype it displays and how. */
package org.eclipse.papyrus.diagram.common.commands;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.papyrus.umlutils.ui.helper.AppliedStereotypeHelper;

/**
 * Adds a stereotype to those a view displays, once the view exists.
 */
public class DefferedAppliedStereotypeToDisplayCommand extends RecordingCommand {

	private final IAdaptable viewAdapter;
	private final String stereotypeName;
	private final String presentationKind;

	/**
	 * @param domain the editing domain.
	 * @param viewAdapter adapts to the view when the command runs.
	 * @param stereotypeName the qualified name of the stereotype.
	 * @param presentationKind how it is displayed.
	 */
	public DefferedAppliedStereotypeToDisplayCommand(TransactionalEditingDomain domain, IAdaptable viewAdapter, String stereotypeName,
			String presentationKind) {
		super(domain);
		this.viewAdapter = viewAdapter;
		this.stereotypeName = stereotypeName;
		this.presentationKind = presentationKind;
	}

	@Override
	protected void doExecute() {
		View view = viewAdapter == null ? null : viewAdapter.getAdapter(View.class);
		if (view == null || stereotypeName == null) {
			return;
		}
		EAnnotation annotation = view.getEAnnotation(AppliedStereotypeHelper.STEREOTYPE_ANNOTATION);
		if (annotation == null) {
			annotation = EcoreFactory.eINSTANCE.createEAnnotation();
			annotation.setSource(AppliedStereotypeHelper.STEREOTYPE_ANNOTATION);
			view.getEAnnotations().add(annotation);
		}
		String list = annotation.getDetails().get(AppliedStereotypeHelper.STEREOTYPE_LIST);
		annotation.getDetails().put(AppliedStereotypeHelper.STEREOTYPE_LIST, list == null ? stereotypeName : list + "," + stereotypeName);
		annotation.getDetails().put(AppliedStereotypeHelper.PRESENTATION_KIND, presentationKind);
	}
}
