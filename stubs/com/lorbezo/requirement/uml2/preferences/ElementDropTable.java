/* Stand-in for the traceability tool's UML2 connector preferences: the element drop rules. */
package com.lorbezo.requirement.uml2.preferences;

import org.eclipse.uml2.uml.Element;

/**
 * The element drop rules (key elementDropRules: sourceMetaclass, dependencyType,
 * dependencyStereotypeQualifiedName).
 */
public final class ElementDropTable {

	private static final ElementDropTable INSTANCE = new ElementDropTable();

	private ElementDropTable() {
	}

	/** @return the table. */
	public static ElementDropTable getInstance() {
		return INSTANCE;
	}

	/**
	 * @param source the element a requirement is dropped on.
	 * @param requirementClass the class of the requirement.
	 * @return the first configured rule for the source's metaclass, or null.
	 */
	public ElementDropRule getFirstApplicableRule(Element source, org.eclipse.uml2.uml.Class requirementClass) {
		for (ElementDropRule rule : PreferenceRules.read("elementDropRules", f -> new ElementDropRule(f[0], f[1], f[2]))) {
			if (rule.getSourceMetaclass().equals(source.eClass().getName())) {
				return rule;
			}
		}
		return null;
	}
}
