/* Stand-in for the traceability tool's UML2 connector preferences: a model import rule. */
package com.lorbezo.requirement.uml2.preferences;

import com.lorbezo.requirement.Requirement;

import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Gives the stereotype to apply to the element generated for a requirement of a given type.
 */
public class ModelImportRule {

	private final String requirementType;

	private final String stereotypeQualifiedName;

	/**
	 * @param requirementType the requirement type the rule applies to.
	 * @param stereotypeQualifiedName the stereotype to apply.
	 */
	public ModelImportRule(String requirementType, String stereotypeQualifiedName) {
		this.requirementType = requirementType;
		this.stereotypeQualifiedName = stereotypeQualifiedName;
	}

	/**
	 * @param container the package of the new element.
	 * @param requirement the requirement.
	 * @param newElement the element generated for it.
	 * @return the stereotype to apply, or null if the rule does not apply.
	 */
	public Stereotype getTargetStereotype(org.eclipse.uml2.uml.Package container, Requirement requirement,
			Element newElement) {
		if (this.requirementType.equals(requirement.getType())) {
			return newElement.getApplicableStereotype(this.stereotypeQualifiedName);
		}
		return null;
	}

	/** @see Object#toString() */
	@Override
	public String toString() {
		return "ModelImportRule(" + this.requirementType + " -> " + this.stereotypeQualifiedName + ")";
	}
}
