/* Stand-in for the traceability tool's UML2 connector preferences: an element drop rule. */
package com.lorbezo.requirement.uml2.preferences;

/**
 * Says which dependency to create when a requirement is dropped on an element of a metaclass.
 */
public class ElementDropRule {

	private final String sourceMetaclass;

	private final String dependencyType;

	private final String dependencyStereotype;

	/**
	 * @param sourceMetaclass the metaclass name of the source element, e.g. Class.
	 * @param dependencyType the dependency type, e.g. Dependency.
	 * @param dependencyStereotype the qualified name of the stereotype to apply to the dependency.
	 */
	public ElementDropRule(String sourceMetaclass, String dependencyType, String dependencyStereotype) {
		this.sourceMetaclass = sourceMetaclass;
		this.dependencyType = dependencyType;
		this.dependencyStereotype = dependencyStereotype;
	}

	/** @return the metaclass name of the source element. */
	public String getSourceMetaclass() {
		return this.sourceMetaclass;
	}

	/** @return the dependency type. */
	public String getDependencyType() {
		return this.dependencyType;
	}

	/** @return the qualified name of the dependency stereotype. */
	public String getDependencyStereotype() {
		return this.dependencyStereotype;
	}

	/** @see Object#toString() */
	@Override
	public String toString() {
		return "ElementDropRule(" + this.sourceMetaclass + " -> " + this.dependencyType + " "
				+ this.dependencyStereotype + ")";
	}
}
