/* Stand-in for the traceability tool's UML2 connector preferences: an analysis rule. */
package com.lorbezo.requirement.uml2.preferences;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Says that elements with a stereotype are analysed as a given target type.
 */
public class AnalysisRule {

	private final String stereotypeQualifiedName;

	private final String targetType;

	/**
	 * @param stereotypeQualifiedName the source stereotype.
	 * @param targetType the target type, e.g. Requirement.
	 */
	public AnalysisRule(String stereotypeQualifiedName, String targetType) {
		this.stereotypeQualifiedName = stereotypeQualifiedName;
		this.targetType = targetType;
	}

	/** @return the qualified name of the source stereotype. */
	public String getStereotypeQualifiedName() {
		return this.stereotypeQualifiedName;
	}

	/** @return the target type. */
	public String getTargetType() {
		return this.targetType;
	}

	/**
	 * @param element an element.
	 * @return the rule's stereotype if it or a substereotype of it is applied to the element; else null.
	 */
	public Stereotype getMatchingSourceStereotype(Element element) {
		for (Stereotype applied : element.getAppliedStereotypes()) {
			Classifier general = PreferenceRules.general(applied, this.stereotypeQualifiedName);
			if (general instanceof Stereotype) {
				return (Stereotype) general;
			}
		}
		return null;
	}
}
