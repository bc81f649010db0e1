/* Stand-in for the traceability tool's UML2 connector preferences: shared reading and matching of rules. */
package com.lorbezo.requirement.uml2.preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Rules are kept in the connector's preference node: rules separated by ';', fields by ','.
 */
final class PreferenceRules {

	/** The preference node of the UML connector. */
	static final String NODE = "com.lorbezo.requirement.uml2";

	private PreferenceRules() {
	}

	/** Reads the rules of a preference key afresh; empty or missing gives no rules. */
	static <T> List<T> read(String key, Function<String[], T> toRule) {
		List<T> rules = new ArrayList<T>();
		for (String rule : InstanceScope.INSTANCE.getNode(NODE).get(key, "").split(";")) {
			if (!rule.isBlank()) {
				String[] fields = rule.split(",", -1);
				for (int i = 0; i < fields.length; i++) {
					fields[i] = fields[i].trim();
				}
				rules.add(toRule.apply(fields));
			}
		}
		return rules;
	}

	/** The stereotype itself or the general one of that qualified name; null if neither is. */
	static Classifier general(Stereotype stereotype, String qualifiedName) {
		if (qualifiedName.equals(stereotype.getQualifiedName())) {
			return stereotype;
		}
		for (Classifier parent : stereotype.allParents()) {
			if (qualifiedName.equals(parent.getQualifiedName())) {
				return parent;
			}
		}
		return null;
	}
}
