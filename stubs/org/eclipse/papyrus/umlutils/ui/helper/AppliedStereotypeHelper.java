/* Stand-in for Papyrus's AppliedStereotypeHelper (host program): where views record the stereotypes they display. */
package org.eclipse.papyrus.umlutils.ui.helper;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;

/**
 * Reads the stereotype display annotation of a view or element.
 */
public class AppliedStereotypeHelper {

	/** Source of the annotation recording the stereotypes to display. */
	public static final String STEREOTYPE_ANNOTATION = "Stereotype";
	/** Detail holding the qualified names of the stereotypes to display, comma separated. */
	public static final String STEREOTYPE_LIST = "stereotypeList";
	/** Detail holding the presentation kind. */
	public static final String PRESENTATION_KIND = "stereotypePresentationKind";
	/** The presentation kind used when none is recorded. */
	public static final String TEXT_PRESENTATION = "Text";

	/**
	 * @param element a view or element.
	 * @return its recorded presentation kind, else the text presentation.
	 */
	public static String getAppliedStereotypePresentationKind(EModelElement element) {
		EAnnotation annotation = element.getEAnnotation(STEREOTYPE_ANNOTATION);
		String kind = annotation == null ? null : annotation.getDetails().get(PRESENTATION_KIND);
		return kind == null ? TEXT_PRESENTATION : kind;
	}
}
