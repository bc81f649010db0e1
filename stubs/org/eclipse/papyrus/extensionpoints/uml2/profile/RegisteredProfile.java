/* Stand-in for Papyrus's registered profiles (host program): the profiles that the host registers by name and path. */
package org.eclipse.papyrus.extensionpoints.uml2.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile registered with the editor.
 */
public class RegisteredProfile {

	private static final List<RegisteredProfile> profiles = new ArrayList<RegisteredProfile>();

	/** The URI of the profile's resource. */
	public String path;

	private final String name;
	private final String description;

	/**
	 * @param name the name.
	 * @param description the description.
	 * @param path the URI of the profile's resource.
	 */
	public RegisteredProfile(String name, String description, String path) {
		this.name = name;
		this.description = description;
		this.path = path;
	}

	/** @param profile the profile to register, as the host does for a profile it provides. */
	public static synchronized void register(RegisteredProfile profile) {
		profiles.add(profile);
	}

	/** @return the registered profiles. */
	public static synchronized RegisteredProfile[] getRegisteredProfiles() {
		return profiles.toArray(new RegisteredProfile[0]);
	}

	/**
	 * @param name a name.
	 * @return the first registered profile of that name, or null.
	 */
	public static synchronized RegisteredProfile getRegisteredProfile(String name) {
		for (RegisteredProfile profile : profiles) {
			if (name.equals(profile.name)) {
				return profile;
			}
		}
		return null;
	}

	/** @return the name. */
	public String getName() {
		return name;
	}

	/** @return the description. */
	public String getDescription() {
		return description;
	}
}
