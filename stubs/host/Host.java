// Host start: stands in for the Eclipse launcher and the traceability tool's side; starts Equinox and the workbench
// from the ordinary class path with the plug-in and stub directory bundles installed.
package host;

import com.lorbezo.requirement.IDelegateDropTargetListener;
import com.lorbezo.requirement.INavigator;
import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.RequirementUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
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
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.papyrus.core.editor.CoreMultiDiagramEditor;
import org.eclipse.papyrus.extensionpoints.uml2.profile.RegisteredProfile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;

/** Starts the Eclipse platform and workbench once per JVM, offers the plug-in's registered classes and runs its jobs as their hosts do. */
public final class Host {

	/** Symbolic name of the plug-in bundle. */
	public static final String PLUGIN = "com.lorbezo.requirement.mdt.papyrus";

	/** Class-path bundles not installed: the framework itself, and jxpath (stood in for by an empty bundle). */
	private static final Set<String> SKIPPED = Set.of("org.eclipse.osgi", "org.apache.commons.jxpath");

	private static final Log LOG = LogFactory.getLog(Host.class);

	private static BundleContext context;

	private static Display display;

	private static IDelegateDropTargetListener dropListener;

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
		// With eclipse.ignoreApp set, Equinox starts without running any application, whereas the
		// Eclipse launcher runs the configured application and lets it create the workbench; here
		// the workbench is created directly on the host-ui thread further down.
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
			// Bundles come from every class-path entry that carries a Bundle-SymbolicName, plus
			// the project root and its stubs folder, not from a launcher configuration list; the
			// reference: prefix has Equinox use each folder or jar in place rather than copying
			// it.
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
				// A bare advisor that opens the empty host.perspective takes the place of the IDE
				// application's advisor, so the window starts with no views, unlike the IDE's
				// default layout.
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
				for (IConfigurationElement element : find(extension.getConfigurationElements(), new ArrayList<>())) {
					list.add(element.createExecutableExtension("class"));
				}
			}
			return classes;
		});
	}

	/** Starts the host, prints the plug-in's state and registered classes, runs the jobs on the input folder (args: folder, jobs), closes the workbench and exits. */
	public static void main(String[] args) {
		try {
			run(args);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	private static void run(String[] args) throws Exception {
		start();
		Bundle plugin = bundle(PLUGIN);
		System.out.println(plugin.getSymbolicName() + " " + state(plugin));
		try {
			registeredClasses().forEach((point, list) -> list
					.forEach(o -> System.out.println(point + " -> " + o.getClass().getName())));
		} catch (RuntimeException e) {
			System.out.println("Class creation failed: " + e);
		}
		if (args.length > 0) {
			IProject project = importProject(new File(args[0]));
			for (int i = 1; i < args.length; i++) {
				System.out.println(args[i] + ":\n" + job(project, args[i].split(",")));
			}
		}
		ui(() -> PlatformUI.getWorkbench().close());
	}

	/** Imports the input folder as a fresh workspace project of its name (editors closed), its .epf preferences and its profiles. */
	public static IProject importProject(File folder) {
		return ui(() -> {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getName());
			page().closeAllEditors(false);
			project.delete(true, true, null);
			project.create(null);
			project.open(null);
			for (File file : folder.listFiles()) {
				try (InputStream in = new FileInputStream(file)) {
					project.getFile(file.getName()).create(in, true, null);
				}
				if (file.getName().endsWith(".epf")) {
					try (InputStream in = new FileInputStream(file)) {
						Platform.getPreferencesService().importPreferences(in);
					}
				}
				String name = file.getName().replace(".profile.uml", "");
				if (!name.equals(file.getName()) && RegisteredProfile.getRegisteredProfile(name) == null) {
					RegisteredProfile.register(new RegisteredProfile(name, project.getName(),
							"platform:/resource/" + project.getName() + "/" + file.getName()));
				}
			}
			return project;
		});
	}

	/**
	 * Runs a popup action of the plug-in on a file as the workbench does, answering its dialog: a list dialog gets the
	 * entry of the first answer (none: cancelled), a checked tree the entries named, a message its default button.
	 * @return the texts the dialog showed.
	 */
	public static List<String> runAction(String actionId, IFile file, String... answers) {
		return ui(() -> {
			IObjectActionDelegate action = (IObjectActionDelegate) create("org.eclipse.ui.popupMenus", actionId);
			// The workbench hands the delegate its own proxy action in setActivePart,
			// selectionChanged and run, together with the part the menu was opened from; here the
			// action argument is always null and the part is always the Problems view.
			action.setActivePart(null, page().showView(IPageLayout.ID_PROBLEM_VIEW));
			action.selectionChanged(null, new StructuredSelection(file));
			List<String> shown = new ArrayList<>();
			boolean[] done = { false };
			display.timerExec(100, new Runnable() {
				public void run() {
					for (Shell shell : display.getShells()) {
						if (!done[0] && shell.getData() instanceof Dialog && answer(shell, shown, List.of(answers))) {
							return;
						}
					}
					if (!done[0]) {
						display.timerExec(100, this);
					}
				}
			});
			action.run(null);
			done[0] = true;
			return shown;
		});
	}

	private static boolean answer(Shell shell, List<String> transcript, List<String> answers) {
		List<String> shown = new ArrayList<>(List.of(shell.getText()));
		for (Control control : controls(shell, new ArrayList<>())) {
			if (control instanceof Label) {
				shown.add(((Label) control).getText());
			} else if (control instanceof Table) {
				Table table = (Table) control;
				if (table.getItemCount() == 0) {
					return false;
				}
				for (TableItem item : table.getItems()) {
					shown.add(item.getText());
					if (!answers.isEmpty() && item.getText().startsWith(answers.get(0) + "(")) {
						table.setSelection(item);
						table.notifyListeners(SWT.Selection, new Event());
					}
				}
				if (answers.isEmpty()) {
					transcript.addAll(shown);
					shell.close();
					return true;
				}
			} else if (control instanceof Tree) {
				for (TreeItem item : ((Tree) control).getItems()) {
					shown.add(item.getText());
					item.setChecked(answers.contains(item.getText()));
				}
			}
		}
		transcript.addAll(shown);
		shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
		return true;
	}

	private static List<Control> controls(Composite composite, List<Control> found) {
		for (Control control : composite.getChildren()) {
			found.add(control);
			if (control instanceof Composite) {
				controls((Composite) control, found);
			}
		}
		return found;
	}

	/** Calls the plug-in's navigator as the traceability tool does; returns the editor active afterwards. */
	public static CoreMultiDiagramEditor navigate(String[] ids, String referencedId) {
		ui(() -> {
			((INavigator) create("com.lorbezo.requirement.navigator", null)).navigate(ids, referencedId, null);
			return null;
		});
		return ui(() -> (CoreMultiDiagramEditor) page().getActiveEditor());
	}

	/** Opens the Papyrus editor on the model's diagrams; as Papyrus does for a new model, an empty diagram is made first. */
	public static CoreMultiDiagramEditor openEditor(IFile model) {
		return ui(() -> {
			IFile notation = sibling(model, "notation");
			if (!notation.exists()) {
				Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
				ResourceSet resourceSet = new ResourceSetImpl();
				diagram.setElement(resourceSet.getResource(uri(model), true)
						.getContents().get(0));
				diagram.setName(model.getName());
				Resource resource = resourceSet.createResource(uri(notation));
				resource.getContents().add(diagram);
				resource.save(null);
			}
			return (CoreMultiDiagramEditor) IDE.openEditor(page(), notation, "org.eclipse.papyrus.core.papyrusEditor");
		});
	}

	/** The traceability tool's delegate drop listener: the plug-in's, created once from the registry. */
	public static synchronized IDelegateDropTargetListener dropListener() {
		if (dropListener == null) {
			dropListener = ui(() -> (IDelegateDropTargetListener) create("com.lorbezo.requirement.dropTargetListener", null));
		}
		return dropListener;
	}

	/** Drags the object from the traceability tool's view and drops it at (x, y) of the editor's diagram. */
	public static void drop(CoreMultiDiagramEditor editor, Object dragged, int x, int y) {
		ui(() -> {
			dropListener().attach(editor, new StructuredSelection(dragged));
			FigureCanvas canvas = (FigureCanvas) editor.getDiagramGraphicalViewer().getControl();
			canvas.getLightweightSystem().getUpdateManager().performUpdate();
			DropTarget target = (DropTarget) canvas.getData(DND.DROP_TARGET_KEY);
			org.eclipse.swt.graphics.Point point = canvas.toDisplay(x, y);
			TransferData[] types = LocalSelectionTransfer.getTransfer().getSupportedTypes();
			// The drag is not a real operating-system drag: DND events are built through the
			// non-public DNDEvent class and sent straight to the canvas's DropTarget, so its
			// listeners see only DragEnter, DragOver, DropAccept and Drop, in that order, all as
			// copies.
			Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
			dndEvent.setAccessible(true);
			for (int type : new int[] { DND.DragEnter, DND.DragOver, DND.DropAccept, DND.Drop }) {
				Event event = (Event) dndEvent.newInstance();
				event.x = point.x;
				event.y = point.y;
				event.detail = DND.DROP_COPY;
				for (Object[] field : new Object[][] { { "dataTypes", types }, { "dataType", types[0] }, { "operations", DND.DROP_COPY } }) {
					Field f = event.getClass().getDeclaredField((String) field[0]);
					f.setAccessible(true);
					f.set(event, field[1]);
				}
				target.notifyListeners(type, event);
			}
			return null;
		});
	}

	/** Presses and releases the mouse at (x, y) of the editor's diagram, after moving there. */
	public static void press(CoreMultiDiagramEditor editor, int x, int y) {
		ui(() -> {
			Control canvas = editor.getDiagramGraphicalViewer().getControl();
			for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }) {
				Event event = new Event();
				event.x = x;
				event.y = y;
				event.button = type == SWT.MouseMove ? 0 : 1;
				canvas.notifyListeners(type, event);
			}
			return null;
		});
	}

	/** Runs one job given as name,arguments... (see the README) and describes what it left. */
	private static String job(IProject project, String[] job) throws Exception {
		IFile file = project.getFile(job[1]);
		List<String> answers = List.of(job).subList(Math.min(job.length, 2), job.length);
		switch (job[0]) {
		case "generate":
			return runAction(PLUGIN + ".GenerateModelAction", file, answers.toArray(new String[0]))
					+ describe(sibling(file, "uml"));
		case "synchronize":
			return runAction(PLUGIN + ".SynchronizeModelAction", file, answers.toArray(new String[0])) + describe(file);
		case "navigate":
			List<String> ids = new ArrayList<>(List.of(project.getName(), job[1]));
			ids.addAll(List.of(job[2].split("/")));
			CoreMultiDiagramEditor shown = navigate(ids.toArray(new String[0]), job.length > 3 ? job[3] : null);
			return shown == null ? "no editor" : shown.getTitle() + " shows " + shown.getDiagram().getName();
		default:
			CoreMultiDiagramEditor editor = openEditor(file);
			Requirement requirement = requirement(project, job[2]);
			if (job[0].equals("drop")) {
				drop(editor, requirement, Integer.parseInt(job[3]), Integer.parseInt(job[4]));
			} else {
				Shape target = null;
				for (View view : editor.getDiagram().getChildren()) {
					if (job[3].equals(((NamedElement) view.getElement()).getName())) {
						target = (Shape) view;
					}
				}
				drop(editor, requirement, target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2);
				press(editor, Integer.parseInt(job[4]), Integer.parseInt(job[5]));
			}
			return ui(() -> {
				editor.doSave(null);
				return describe(file) + describe(sibling(file, "notation"));
			});
		}
	}

	/** The requirement of that id in the project's analysed project, as the traceability tool's view offers it; null if none. */
	public static Requirement requirement(IProject project, String id) {
		for (EObject eObject : (Iterable<EObject>) RequirementUtils.getTraceabilityProject(project)::eAllContents) {
			if (eObject instanceof Requirement && id.equals(((Requirement) eObject).getId())) {
				return (Requirement) eObject;
			}
		}
		return null;
	}

	/** The file beside this one with the other extension. */
	private static IFile sibling(IFile file, String extension) {
		return file.getProject().getFile(file.getProjectRelativePath().removeFileExtension().addFileExtension(extension));
	}

	/** The platform resource URI of a workspace file. */
	private static URI uri(IFile file) {
		return URI.createPlatformResourceURI(file.getFullPath().toString(), true);
	}

	/** Lists the named elements of a saved model with their stereotypes and values, or the views of saved diagrams. */
	private static String describe(IFile file) {
		StringBuilder out = new StringBuilder();
		if (!file.exists()) {
			return "\n" + file.getName() + " does not exist";
		}
		Resource resource = new ResourceSetImpl().getResource(uri(file), true);
		for (EObject eObject : (Iterable<EObject>) resource::getAllContents) {
			if (eObject instanceof View) {
				View view = (View) eObject;
				out.append("\n  ").append(view.eClass().getName()).append(" of ").append(((NamedElement) view.getElement()).getQualifiedName());
				view.getEAnnotations().forEach(a -> a.getDetails().forEach(d -> out.append(" ").append(d.getKey()).append("=").append(d.getValue())));
			} else if (eObject instanceof PackageableElement) {
				Element element = (Element) eObject;
				out.append("\n  ").append(element.eClass().getName()).append(" ").append(((NamedElement) element).getQualifiedName());
				for (Stereotype stereotype : element.getAppliedStereotypes()) {
					out.append(" <<").append(stereotype.getQualifiedName()).append(">>");
					for (Property property : stereotype.getAllAttributes()) {
						if (!property.getName().startsWith("base_")) {
							out.append(" ").append(property.getName()).append("=").append(element.getValue(stereotype, property.getName()));
						}
					}
				}
			}
		}
		return out.toString();
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The perspective the workbench opens with: empty. */
	public static class Perspective implements IPerspectiveFactory {

		/** Leaves the layout empty. */
		@Override
		public void createInitialLayout(IPageLayout layout) {
		}
	}

	/** Collects the elements, at any depth, that name a class. */
	private static List<IConfigurationElement> find(IConfigurationElement[] elements, List<IConfigurationElement> found) {
		for (IConfigurationElement element : elements) {
			if (element.getAttribute("class") != null) {
				found.add(element);
			}
			find(element.getChildren(), found);
		}
		return found;
	}

	/** Creates the class of the plug-in's element of that id (any, if null) under the extension point, as its host does. */
	private static Object create(String point, String id) throws CoreException {
		for (IConfigurationElement element : find(Platform.getExtensionRegistry().getConfigurationElementsFor(point), new ArrayList<>())) {
			if (PLUGIN.equals(element.getContributor().getName()) && (id == null || id.equals(element.getAttribute("id")))) {
				return element.createExecutableExtension("class");
			}
		}
		throw new IllegalArgumentException("Nothing registered under " + point + " " + id);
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
			// Bundle.start() with no options activates the bundle at once and ignores a lazy
			// activation policy, so every resolved non-fragment bundle is active before the
			// workbench starts, whereas Eclipse activates a lazy bundle only when a class is first
			// loaded from it.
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
