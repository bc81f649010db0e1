/*
 * Keeps the running plug-in instance in a static field that start sets only after the superclass
 * has started and stop clears before the superclass stops, so getDefault returns null outside that
 * window.
 */
package com.lorbezo.requirement.mdt.papyrus;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends Plugin {

	/** The shared instance. */
	private static Activator plugin;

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

	/**
	 * Returns the shared instance.
	 * @return the shared instance, null while the plug-in is not started.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
