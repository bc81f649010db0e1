// Host start: stands in for the Eclipse launcher and the traceability tool's side: maps class-path classes to bundles.
package host;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Answers the bundle of an application-loaded class: the installed bundle whose location is the longest prefix of the
 * class's code-source path (so target/classes maps to the project-root bundle).
 */
public class ClassBundles implements FrameworkUtilHelper {

	/** The framework's context, set by {@link Host} once Equinox runs. */
	static volatile BundleContext context;

	private static final Map<String, Bundle> CACHE = new ConcurrentHashMap<>();

	/** {@inheritDoc} */
	@Override
	public Optional<Bundle> getBundle(Class<?> type) {
		BundleContext ctx = context;
		var source = type.getProtectionDomain().getCodeSource();
		if (ctx == null || source == null || source.getLocation() == null) {
			return Optional.empty();
		}
		String location = source.getLocation().toString();
		// Classes here come from the application class loader, not from a bundle's loader as under
		// the Eclipse launcher, so the bundle is matched by code-source location instead;
		// computeIfAbsent stores nothing for a null result, so a location with no bundle is looked
		// up again on every call.
		return Optional.ofNullable(CACHE.computeIfAbsent(location, key -> find(ctx, key)));
	}

	private static Bundle find(BundleContext ctx, String location) {
		Path path = path(location);
		Bundle best = null;
		int bestLength = -1;
		for (Bundle bundle : ctx.getBundles()) {
			Path root = path(bundle.getLocation());
			if (root != null && path != null && path.startsWith(root) && root.getNameCount() > bestLength) {
				best = bundle;
				bestLength = root.getNameCount();
			}
		}
		return best;
	}

	private static Path path(String location) {
		location = location.startsWith("reference:") ? location.substring("reference:".length()) : location;
		if (!location.startsWith("file:")) {
			return null;
		}
		location = location.substring("file:".length());
		return Path.of(location.startsWith("//") ? location.substring(2) : location).toAbsolutePath().normalize();
	}
}
