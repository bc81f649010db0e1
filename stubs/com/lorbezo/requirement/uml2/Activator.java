/* Stand-in for the traceability tool's UML2 connector: its bundle activator. */
package com.lorbezo.requirement.uml2;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the stand-in bundle.
 */
public class Activator extends Plugin {

	private static Activator plugin;

	/** @return the running instance, or null when stopped. */
	public static Activator getDefault() {
		return plugin;
	}

	/** @see Plugin#start(BundleContext) */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/** @see Plugin#stop(BundleContext) */
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
}
