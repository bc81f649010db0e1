package com.lorbezo.requirement.mdt.papyrus;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.papyrus.extensionpoints.uml2.profile.RegisteredProfile;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * Facade to the Papyrus functionality.
 */
@SuppressWarnings("restriction")
public class PapyrusFacade {

	/**
	 * Loads a package that corresponds to the given URI.
	 * @param resourceSet
	 *            the resource set as the context for creating a UML model.
	 * @param uri
	 *            the URI of the model to be loaded
	 * @return the root package of the loaded UML model
	 */
	protected static org.eclipse.uml2.uml.Package load(ResourceSet resourceSet, URI uri) {
		try {
			// Load errors that EMF wraps as WrappedException give a null result; other runtime
			// exceptions propagate. The result is also null if the resource has no Package.
			Resource resource = resourceSet.getResource(uri, true);
			return (org.eclipse.uml2.uml.Package) EcoreUtil.getObjectByType(resource.getContents(),
					UMLPackage.Literals.PACKAGE);
		} catch (WrappedException exc) {
			// The profile could not be loaded.
			return null;
		}
	}

	/**
	 * Get a profile by name.
	 * @param name the name of the profile.
	 * @param resourceSet the resource set that will contain the loaded profile (if found).
	 * @return the profile.
	 */
	public static Profile getProfile(String name, ResourceSet resourceSet) {
		RegisteredProfile registeredProfile = RegisteredProfile.getRegisteredProfile(name);
		if (registeredProfile == null) {
			return null;
		}
		// A null package from load casts to a null profile.
		return (Profile) load(resourceSet, URI.createURI(registeredProfile.path));
	}

	/**
	 * Get the list of all registered profiles.
	 * @return the list of names. No ordering is specified.
	 */
	public static List<String> getRegisteredProfileNames() {
		List<String> names = new ArrayList<String>();
		for (RegisteredProfile registeredProfile : RegisteredProfile.getRegisteredProfiles()) {

			// Skip profiles without a name.
			if (registeredProfile.getName() != null) {
				// Example: a profile named "SysML" gives "SysML(description)". A null description
				// is rendered as "null". GenerateModelAction splits this string at the first '('.
				names.add(registeredProfile.getName() + "(" + registeredProfile.getDescription() + ")");
			}
		}
		return names;
	}
}
