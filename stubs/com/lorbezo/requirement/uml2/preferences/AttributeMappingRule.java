/* Stand-in for the traceability tool's UML2 connector preferences: an attribute mapping rule. */
package com.lorbezo.requirement.uml2.preferences;

import com.lorbezo.requirement.Requirement;

import java.util.Objects;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Maps a stereotype property to a requirement attribute, in both directions.
 */
public class AttributeMappingRule {

	private final String stereotypeQualifiedName;

	private final String propertyName;

	private final String requirementAttribute;

	/**
	 * @param stereotypeQualifiedName the stereotype owning the property.
	 * @param propertyName the stereotype property.
	 * @param requirementAttribute the name of the requirement feature, e.g. shortDescription.
	 */
	public AttributeMappingRule(String stereotypeQualifiedName, String propertyName, String requirementAttribute) {
		this.stereotypeQualifiedName = stereotypeQualifiedName;
		this.propertyName = propertyName;
		this.requirementAttribute = requirementAttribute;
	}

	/** @return the qualified name of the stereotype. */
	public String getStereotypeQualifiedName() {
		return this.stereotypeQualifiedName;
	}

	/**
	 * Copies the requirement attribute to the property of the element's matching stereotype, if any.
	 * @param requirement the source.
	 * @param element the target.
	 */
	public void mapAttributes(Requirement requirement, Element element) {
		Stereotype applied = findAppliedStereotype(element);
		if (applied != null) {
			element.setValue(applied, this.propertyName, requirement.eGet(getFeature(requirement)));
		}
	}

	/**
	 * Copies the property of the element's matching stereotype to the requirement attribute, if the
	 * rule is for matchingSourceStereotype.
	 * @param element the source.
	 * @param matchingSourceStereotype the stereotype found by the analysis rule.
	 * @param requirement the target.
	 */
	public void mapAttributes(Element element, Stereotype matchingSourceStereotype, Requirement requirement) {
		Stereotype applied = findAppliedStereotype(element);
		if (applied != null && this.stereotypeQualifiedName.equals(matchingSourceStereotype.getQualifiedName())) {
			requirement.eSet(getFeature(requirement), Objects.toString(element.getValue(applied, this.propertyName), null));
		}
	}

	/** The applied stereotype that is the rule's stereotype or a substereotype of it; null if none. */
	private Stereotype findAppliedStereotype(Element element) {
		for (Stereotype applied : element.getAppliedStereotypes()) {
			if (PreferenceRules.general(applied, this.stereotypeQualifiedName) != null) {
				return applied;
			}
		}
		return null;
	}

	private EStructuralFeature getFeature(Requirement requirement) {
		return requirement.eClass().getEStructuralFeature(this.requirementAttribute);
	}
}
