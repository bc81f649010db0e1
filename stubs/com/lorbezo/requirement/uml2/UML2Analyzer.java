/* Stand-in for the traceability tool's UML2 connector: selection of the rules that apply to a model. */
package com.lorbezo.requirement.uml2;

import com.lorbezo.requirement.uml2.preferences.AnalysisRule;
import com.lorbezo.requirement.uml2.preferences.AnalysisTable;
import com.lorbezo.requirement.uml2.preferences.AttributeMappingRule;
import com.lorbezo.requirement.uml2.preferences.AttributeMappingTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Keeps the configured rules whose stereotype belongs to a profile applied to a model.
 */
public final class UML2Analyzer {

	private UML2Analyzer() {
	}

	/**
	 * @param model the model.
	 * @return a new, modifiable list of the applicable analysis rules.
	 */
	public static List<AnalysisRule> getApplicableAnalysisRules(Model model) {
		List<AnalysisRule> rules = new ArrayList<AnalysisRule>();
		for (AnalysisRule rule : AnalysisTable.getInstance().getAnalysisRules()) {
			if (isApplied(model, rule.getStereotypeQualifiedName())) {
				rules.add(rule);
			}
		}
		return rules;
	}

	/**
	 * @param model the model.
	 * @return a new, modifiable list of the applicable attribute mapping rules.
	 */
	public static List<AttributeMappingRule> getApplicableAttributeMappingRules(Model model) {
		List<AttributeMappingRule> rules = new ArrayList<AttributeMappingRule>();
		for (AttributeMappingRule rule : AttributeMappingTable.getInstance().getAttributeMappingRules()) {
			if (isApplied(model, rule.getStereotypeQualifiedName())) {
				rules.add(rule);
			}
		}
		return rules;
	}

	/** Whether a profile applied to the model owns the stereotype of that qualified name. */
	private static boolean isApplied(Model model, String stereotypeQualifiedName) {
		for (Profile profile : model.getAllAppliedProfiles()) {
			for (Stereotype stereotype : profile.getOwnedStereotypes()) {
				if (stereotypeQualifiedName.equals(stereotype.getQualifiedName())) {
					return true;
				}
			}
		}
		return false;
	}
}
