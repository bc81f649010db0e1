/* Stand-in for the traceability tool's UML2 connector preferences: the model import rules. */
package com.lorbezo.requirement.uml2.preferences;

import java.util.List;

/**
 * The model import rules (key modelImportRules: requirementType, stereotypeQualifiedName).
 */
public final class ModelImportTable {

	private static final ModelImportTable INSTANCE = new ModelImportTable();

	private ModelImportTable() {
	}

	/** @return the table. */
	public static ModelImportTable getInstance() {
		return INSTANCE;
	}

	/** @return the configured rules, read afresh. */
	public List<ModelImportRule> getModelImportRules() {
		return PreferenceRules.read("modelImportRules", f -> new ModelImportRule(f[0], f[1]));
	}
}
