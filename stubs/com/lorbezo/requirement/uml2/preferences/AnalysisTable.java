/* Stand-in for the traceability tool's UML2 connector preferences: the analysis rules. */
package com.lorbezo.requirement.uml2.preferences;

import java.util.List;

/**
 * The analysis rules (key analysisRules: stereotypeQualifiedName, targetType).
 */
public final class AnalysisTable {

	private static final AnalysisTable INSTANCE = new AnalysisTable();

	private AnalysisTable() {
	}

	/** @return the table. */
	public static AnalysisTable getInstance() {
		return INSTANCE;
	}

	/** @return the configured rules, read afresh. */
	public List<AnalysisRule> getAnalysisRules() {
		return PreferenceRules.read("analysisRules", f -> new AnalysisRule(f[0], f[1]));
	}
}
