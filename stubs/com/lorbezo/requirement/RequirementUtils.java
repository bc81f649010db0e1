/* Stand-in for the traceability tool's requirement utilities: loading analysis files and following links. */
package com.lorbezo.requirement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Static helpers over the analysis files of workspace projects.
 */
public final class RequirementUtils {

	/** The analysis file at the root of a workspace project. */
	public static final String ANALYSIS_FILE = "requirements.xmi";

	private RequirementUtils() {
	}

	/**
	 * @param project a workspace project.
	 * @return the root of its analysis file, loaded in a new resource set; null if there is no such file.
	 */
	public static Project getTraceabilityProject(IProject project) {
		IFile file = project.getFile(ANALYSIS_FILE);
		if (!file.exists()) {
			return null;
		}
		// Reading the constant first registers the package before loading.
		EClass projectClass = RequirementPackage.PROJECT;
		Resource resource = new ResourceSetImpl().getResource(
				URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
		return (Project) EcoreUtil.getObjectByType(resource.getContents(), projectClass);
	}

	/**
	 * @param name the name of a workspace project.
	 * @return see {@link #getTraceabilityProject(IProject)}.
	 */
	public static Project getTraceabilityProject(String name) {
		return getTraceabilityProject(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
	}

	/**
	 * @param project an analysed project, may be null.
	 * @param file a workspace file.
	 * @return the document of that file, or null.
	 */
	public static HierarchicalElement getHierarchicalElement(Project project, IFile file) {
		if (project != null) {
			for (Document document : project.getDocuments()) {
				if (file.equals(getFile(document.getFilename()))) {
					return document;
				}
			}
		}
		return null;
	}

	/**
	 * @param document a document.
	 * @return the workspace file of its filename, or null.
	 */
	public static IResource getResource(Document document) {
		return getFile(document.getFilename());
	}

	/**
	 * Adds a copy link to the requirement unless it already has one with that target.
	 * @param requirement the requirement.
	 * @param uri the target of the link.
	 */
	public static void addCopyLinkIfMissing(Requirement requirement, String uri) {
		for (HierarchicalElement child : requirement.getChildren()) {
			if (child instanceof CopyLink && Objects.equals(uri, ((CopyLink) child).getTarget())) {
				return;
			}
		}
		CopyLink copyLink = RequirementFactory.eINSTANCE.createCopyLink();
		copyLink.setTarget(uri);
		requirement.getChildren().add(copyLink);
	}

	/**
	 * @param project the analysed project.
	 * @param document a document.
	 * @return the copy links of the project whose target is the document's file.
	 */
	public static List<CopyLink> findAllCopyLinks(Project project, Document document) {
		List<CopyLink> copyLinks = new ArrayList<CopyLink>();
		IFile file = getFile(document.getFilename());
		for (TreeIterator<EObject> i = project.eAllContents(); file != null && i.hasNext();) {
			EObject eObject = i.next();
			if (eObject instanceof CopyLink && file.equals(getFile(((CopyLink) eObject).getTarget()))) {
				copyLinks.add((CopyLink) eObject);
			}
		}
		return copyLinks;
	}

	/**
	 * @param slave a copy of the requirement.
	 * @param master the requirement.
	 * @return true when the id or the short description differ.
	 */
	public static boolean hasChanged(Requirement slave, Requirement master) {
		return !Objects.equals(slave.getId(), master.getId())
				|| !Objects.equals(slave.getShortDescription(), master.getShortDescription());
	}

	/** Resolves a platform:/resource or file: URI string to a workspace file; null if none. */
	private static IFile getFile(String uriString) {
		URI uri = uriString == null ? null : URI.createURI(uriString);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		if (uri != null && uri.isPlatformResource()) {
			return root.getFile(new Path(uri.toPlatformString(true)));
		} else if (uri != null && uri.isFile()) {
			IFile[] files = root.findFilesForLocationURI(java.net.URI.create(uriString));
			return files.length > 0 ? files[0] : null;
		}
		return null;
	}
}
