// Host start: stands in for the Eclipse launcher and the traceability tool's side; starts Equinox and the workbench
// from the ordinary class path with the plug-in and stub directory bundles installed.
package host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;

/** Starts the Eclipse platform and workbench once per JVM and offers the plug-in's registered classes. */
public final class Host {

	/** Symbolic name of the plug-in bundle. */
	public static final String PLUGIN = "com.lorbezo.requirement.mdt.papyrus";

	/** Class-path bundles not installed: the framework itself, and jxpath (stood in for by an empty bundle). */
	private static final Set<String> SKIPPED = Set.of("org.eclipse.osgi", "org.apache.commons.jxpath");

	private static final Log LOG = LogFactory.getLog(Host.class);

	private static BundleContext context;

	private static Display display;

	private Host() {
	}

	/** Starts Equinox and the workbench unless already done; returns once the workbench is up. */
	public static synchronized void start() {
		if (context == null) {
			try {
				startPlatform();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void startPlatform() throws Exception {
		long begin = System.currentTimeMillis();
		File temp = Files.createTempDirectory("host").toFile();
		Map<String, String> props = new HashMap<>();
		props.put("osgi.instance.area", new File(temp, "instance").toURI().toString());
		props.put("osgi.configuration.area", new File(temp, "configuration").toURI().toString());
		props.put("org.osgi.framework.bootdelegation", "*");
		props.put("osgi.parentClassloader", "app");
		props.put("osgi.noShutdown", "true");
		props.put("eclipse.ignoreApp", "true");
		props.put("org.osgi.framework.system.packages.extra",
				"org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
		EclipseStarter.setInitialProperties(props);
		context = EclipseStarter.startup(new String[0], null);
		ClassBundles.context = context;
		Set<File> entries = new LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String name = symbolicName(new File(entry));
			if (name != null && !SKIPPED.contains(name.split(";")[0].trim())) {
				entries.add(new File(entry).getAbsoluteFile());
			}
		}
		File root = new File(System.getProperty("user.dir")).getAbsoluteFile();
		entries.add(root);
		entries.add(new File(root, "stubs"));
		for (File file : entries) {
			context.installBundle("reference:" + file.toURI());
		}
		context.installBundle("host:jxpath", emptyBundle("org.apache.commons.jxpath", "1.3.0"));
		context.installBundle("host:batik.css", emptyBundle("org.apache.batik.css", "1.17.0"));
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(null);
		Set<Bundle> started = new HashSet<>();
		start(bundle("org.apache.felix.scr"), started);
		for (Bundle b : context.getBundles()) {
			start(b, started);
		}
		// The application context the workbench asks for: no arguments, no branding.
		context.registerService(IApplicationContext.class.getName(), Proxy.newProxyInstance(Host.class.getClassLoader(),
				new Class<?>[] { IApplicationContext.class }, (proxy, method, arguments) -> switch (method.getName()) {
					case "getArguments" -> Map.of(IApplicationContext.APPLICATION_ARGS, new String[0]);
					case "hashCode" -> 0;
					case "equals" -> proxy == arguments[0];
					default -> null;
				}), null);
		LOG.info("Platform started in " + (System.currentTimeMillis() - begin) + " ms");
		CountDownLatch up = new CountDownLatch(1);
		Thread ui = new Thread(() -> {
			try {
				display = PlatformUI.createDisplay();
				PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
					@Override
					public String getInitialWindowPerspectiveId() {
						return "host.perspective";
					}

					@Override
					public void postStartup() {
						up.countDown();
					}
				});
			} finally {
				up.countDown();
			}
		}, "host-ui");
		ui.start();
		up.await();
		LOG.info("Workbench up after " + (System.currentTimeMillis() - begin) + " ms");
	}

	/** Runs work on the workbench's UI thread and returns its result. */
	public static <T> T ui(Callable<T> work) {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		display.syncExec(() -> {
			try {
				result[0] = work.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] instanceof RuntimeException) {
			throw (RuntimeException) failure[0];
		}
		if (failure[0] != null) {
			throw new RuntimeException(failure[0]);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** Returns the installed bundle with this symbolic name, or null. */
	public static Bundle bundle(String symbolicName) {
		for (Bundle b : context.getBundles()) {
			if (symbolicName.equals(b.getSymbolicName())) {
				return b;
			}
		}
		return null;
	}

	/** Creates, on the UI thread, every class the plug-in's extensions name, keyed by extension point id, in order. */
	public static Map<String, List<Object>> registeredClasses() {
		return ui(() -> {
			Map<String, List<Object>> classes = new LinkedHashMap<>();
			for (IExtension extension : Platform.getExtensionRegistry()
					.getExtensions(ContributorFactoryOSGi.createContributor(bundle(PLUGIN)))) {
				List<Object> list = classes.computeIfAbsent(extension.getExtensionPointUniqueIdentifier(),
						k -> new ArrayList<>());
				create(extension.getConfigurationElements(), list);
			}
			return classes;
		});
	}

	/** Starts the host, prints the plug-in's state and registered classes, closes the workbench and exits. */
	public static void main(String[] args) {
		try {
			run(args);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	private static void run(String[] args) {
		start();
		Bundle plugin = bundle(PLUGIN);
		System.out.println(plugin.getSymbolicName() + " " + state(plugin));
		try {
			registeredClasses().forEach((point, list) -> list
					.forEach(o -> System.out.println(point + " -> " + o.getClass().getName())));
		} catch (RuntimeException e) {
			System.out.println("Class creation failed: " + e);
		}
		// The jobs (args) go here.
		ui(() -> PlatformUI.getWorkbench().close());
	}

	/** The perspective the workbench opens with: empty. */
	public static class Perspective implements IPerspectiveFactory {

		/** Leaves the layout empty. */
		@Override
		public void createInitialLayout(IPageLayout layout) {
		}
	}

	private static void create(IConfigurationElement[] elements, List<Object> list) throws Exception {
		for (IConfigurationElement element : elements) {
			if (element.getAttribute("class") != null) {
				list.add(element.createExecutableExtension("class"));
			}
			create(element.getChildren(), list);
		}
	}

	private static void start(Bundle b, Set<Bundle> started) {
		if (b == null || !started.add(b)) {
			return;
		}
		BundleWiring wiring = b.adapt(BundleWiring.class);
		if (wiring != null) {
			for (BundleWire wire : wiring.getRequiredWires(null)) {
				start(wire.getProvider().getBundle(), started);
			}
		}
		if ((b.adapt(BundleRevision.class).getTypes() & BundleRevision.TYPE_FRAGMENT) != 0) {
			return;
		}
		try {
			b.start();
		} catch (Exception e) {
			LOG.warn("Bundle " + b.getSymbolicName() + " not started: " + e.getMessage(), e);
		}
	}

	private static String symbolicName(File entry) throws Exception {
		Manifest manifest = null;
		File file = new File(entry, "META-INF/MANIFEST.MF");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				manifest = new Manifest(in);
			}
		} else if (entry.isFile()) {
			try (JarFile jar = new JarFile(entry)) {
				manifest = jar.getManifest();
			}
		}
		return manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
	}

	private static InputStream emptyBundle(String name, String version) throws Exception {
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", name);
		main.putValue("Bundle-Version", version);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JarOutputStream(out, manifest).close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static String state(Bundle b) {
		return List.of("UNINSTALLED", "INSTALLED", "RESOLVED", "STARTING", "STOPPING", "ACTIVE")
				.get(Integer.numberOfTrailingZeros(b.getState()));
	}
}
