/* Stand-in for the traceability tool's UML2 connector: helpers over UML2 models. */
package com.lorbezo.requirement.uml2;

import com.lorbezo.requirement.Requirement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Profile;

/**
 * Static helpers over UML2 models.
 */
public final class UML2Utils {

	/** The source of the annotation marking elements generated from requirements. */
	public static final String IMPORTED_REQUIREMENT_ANNOTATION = "com.lorbezo.requirement.imported";

	private UML2Utils() {
	}

	/**
	 * @param profile a profile, may be null.
	 * @return the profiles nested in it at any depth.
	 */
	public static List<Profile> getSubProfiles(Profile profile) {
		List<Profile> subProfiles = new ArrayList<Profile>();
		if (profile != null) {
			for (Element element : profile.allOwnedElements()) {
				if (element instanceof Profile) {
					subProfiles.add((Profile) element);
				}
			}
		}
		return subProfiles;
	}

	/**
	 * Marks the class as generated from a requirement, once.
	 * @param umlClass the class.
	 */
	public static void setImportedRequirementAnnotation(org.eclipse.uml2.uml.Class umlClass) {
		if (!isImported(umlClass)) {
			umlClass.createEAnnotation(IMPORTED_REQUIREMENT_ANNOTATION);
		}
	}

	/**
	 * @param element an element.
	 * @return whether the element was generated from a requirement.
	 */
	public static boolean isImported(Element element) {
		return element.getEAnnotation(IMPORTED_REQUIREMENT_ANNOTATION) != null;
	}

	/**
	 * @param model the model.
	 * @param requirement the requirement.
	 * @return the imported class named after the requirement's short description, or null.
	 */
	public static org.eclipse.uml2.uml.Class findRequirement(Model model, Requirement requirement) {
		for (Element element : model.allOwnedElements()) {
			if (element instanceof org.eclipse.uml2.uml.Class && isImported(element) && Objects.equals(
					((org.eclipse.uml2.uml.Class) element).getName(), requirement.getShortDescription())) {
				return (org.eclipse.uml2.uml.Class) element;
			}
		}
		return null;
	}
}
