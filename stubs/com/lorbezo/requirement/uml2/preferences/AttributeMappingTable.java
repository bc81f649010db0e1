/* Stand-in for the traceability tool's UML2 connector preferences: the attribute mapping rules. */
package com.lorbezo.requirement.uml2.preferences;

import java.util.List;

/**
 * The attribute mapping rules (key attributeMappingRules: stereotypeQualifiedName, propertyName,
 * requirementAttribute).
 */
public final class AttributeMappingTable {

	private static final AttributeMappingTable INSTANCE = new AttributeMappingTable();

	private AttributeMappingTable() {
	}

	/** @return the table. */
	public static AttributeMappingTable getInstance() {
		return INSTANCE;
	}

	/** @return the configured rules, read afresh. */
	public List<AttributeMappingRule> getAttributeMappingRules() {
		return PreferenceRules.read("attributeMappingRules", f -> new AttributeMappingRule(f[0], f[1], f[2]));
	}
}
