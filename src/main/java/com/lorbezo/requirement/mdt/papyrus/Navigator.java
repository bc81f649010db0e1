package com.lorbezo.requirement.mdt.papyrus;

import com.lorbezo.requirement.Document;
import com.lorbezo.requirement.INavigator;
import com.lorbezo.requirement.Project;
import com.lorbezo.requirement.RequirementUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.papyrus.diagram.common.util.MultiDiagramUtil;
import org.eclipse.papyrus.editor.PapyrusMultiDiagramEditor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;

/**
 * Action triggered when receiving a diagram navigation request. An incoming navigation request is
 * received when a hyperlink to a Papyrus model - model element is clicked.
 */
public class Navigator implements INavigator {
	
	/** Log object. */
	protected static Log log = LogFactory.getLog(Navigator.class.getName());

	/** Constructor. */
	public Navigator() {
	}

	/**
	 * @see com.lorbezo.requirement.INavigator#navigate(java.lang.String[], java.lang.String,
	 *      java.lang.String)
	 */
	public void navigate(String[] ids, String referencedId, String hint) {
		// Obtain reference to the File representing the Papyrus file.
		Project project = RequirementUtils.getTraceabilityProject(ids[0]);
		// ids[0] names the project, ids[1] the document, and the remaining entries give the path
		// of element names inside the model.
		Document targetDocument = null;
		for (Document document : project.getDocuments()) {
			if (ids[1].equals(document.getId())) {
				targetDocument = document;
				break;
			}
		}
		if (targetDocument == null) {
			log.error("No document " + ids[1] + " to perform incoming navigation request!");
			return;
		}
		IResource resource = RequirementUtils.getResource(targetDocument);
		IPath targetPath = resource.getFullPath();
		// The notation file sits next to the document resource under the same base name, e.g.
		// "/p/m.uml" gives "/p/m.notation".
		IPath notationPath = targetPath.removeFileExtension().addFileExtension("notation");
		final IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(notationPath);

		// Open the model-based editor and open the selected element.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

				/** @see java.lang.Runnable#run() */
				public void run() {
					// This runs later on the UI thread, after navigate has already returned.
					IEditorPart part = null;
					try {
						part = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
										file, "org.eclipse.papyrus.core.papyrusEditor");
					} catch (Exception exc) {
						log.error("Could not open editor to perform incoming navigation request!",
										exc);
					}
					// If opening failed, part is null and navigation stops here.
					if (part instanceof PapyrusMultiDiagramEditor) {
						PapyrusMultiDiagramEditor editor = (PapyrusMultiDiagramEditor) part;
						openEditorAtLocation(ids, referencedId, editor);
					} // otherwise, the editor was not opened
				}
			});
	}

	/**
	 * Open the first diagram that shows the element at the given path.
	 * @param ids
	 *            the ids (path to the referenced element).
	 * @param referencedId
	 *            the ID of the referenced element (that will be located in elements of ids).
	 * @param editor
	 *            the editor.
	 */
	private void openEditorAtLocation(final String[] ids, final String referencedId,
					final PapyrusMultiDiagramEditor editor) {

		ResourceSet resourceSet = editor.getEditingDomain().getResourceSet();
		// Uses the first Model root found in any resource of the editor.
		Model model = getModel(resourceSet);

		// Traverse the qualified path to find the model element.
		EObject modelElement = findQualifiedElement(model, ids);

		// Traverse the model to find the element that is referenced from the 
		// ids.
        NamedElement referencedElement = null;
		// The referenced element is searched only when the path resolved and a referenced ID was
		// given.
		if (modelElement != null && referencedId != null) {
			referencedElement = getReferencedElement(model, referencedId);
		}

		// If the path was successfully traversed,
		// find the diagram where the model element is present
		// and open the diagram.
		if (modelElement != null) {

			// Find the diagram where the model element is present.
			for (Resource resource : resourceSet.getResources()) {
				// Only notation resources can contain diagrams.
				if (!resource.getURI().toString().endsWith(".notation")) {
					continue;
				}
				// The cast holds because the result is either the model or a NamedElement child.
				List<Diagram> diagrams = findRelevantDiagrams(resource, (NamedElement)
								modelElement, referencedElement);
				// The first matching diagram of the first matching notation resource is opened.
				// The search ends there even if opening fails.
				if (diagrams.size() > 0) {
					try {
						// Open the diagram.
						Diagram diagramToOpen = diagrams.get(0);
						MultiDiagramUtil.openDiagram(diagramToOpen);
						return;
					} catch (ExecutionException exc) {
						log.error("Could not open diagram! ", exc);
						return;
					}
				}
			}
		}
	}

	/**
	 * Traverse the namespace of the model to look for the qualified element.
	 * 
	 * @param model
	 *            the model begin at which the qualified element will be sought.
	 * @param ids
	 *            the list of ids that reference the qualified element.
	 * @return the qualified element found.
	 */
	protected EObject findQualifiedElement(Model model, final String[] ids) {
		// Example: ids {proj, doc, "pkg", "Cls"} descends from the model to its child named "pkg",
		// then to that element's child "Cls". With only two ids the model itself is returned. Only
		// direct contents are searched, the first name match is taken, and any missing name yields
		// null.
		EObject modelElement = model;
		// The first two ids identify the project and the document.
		int idCount = 2;
		while (idCount < ids.length) {
			if (modelElement != null) {
				EObject previousElement = modelElement;
				modelElement = null;
				for (EObject child : previousElement.eContents()) {
					if (child instanceof NamedElement) {
						NamedElement namedChild = (NamedElement) child;
						if (ids[idCount].equals(namedChild.getName())) {
							modelElement = namedChild;
							break;
						}
					}
				}
				idCount++;
			}
			else {
				break;
			}
		}
		return modelElement;
	}

	/**
	 * Find the UML2 model in the resource set.
	 * @param resourceSet the resource set.
	 * @return the model.
	 */
	protected Model getModel(ResourceSet resourceSet) {
		for (Resource umlResource : resourceSet.getResources()) {
			for (EObject root : umlResource.getContents()) {
				if (root instanceof Model) {
					return (Model) root;
				}
			}
		}
		// Null when no resource has a Model root.
		return null;
	}
	
	/**
	 * Find all diagrams that show target element and referenced element.
	 * 
	 * @param resource
	 *            the resource to be checked for diagrams.
	 * @param targetElement
	 *            the modele element that must be displayed.
	 * @param referencedElement
	 *            the element referenced from targetElement that must also be displayed.
	 * @return the list of relevant diagrams.
	 */
	protected List<Diagram> findRelevantDiagrams(Resource resource, NamedElement targetElement,
					NamedElement referencedElement) {
		// A diagram qualifies when its shapes show the target and, if given, the referenced
		// element. The flags persist across shapes, so the order in which they are seen does not
		// matter.
		List<Diagram> result = new ArrayList<Diagram>();

		for (EObject root : resource.getContents()) {
			if (root instanceof Diagram) {

				Diagram diagram = (Diagram) root;
				boolean displaysTargetElement = false;
				boolean displaysReferencedElement = false;
				TreeIterator<EObject> treeIterator = diagram.eAllContents();

				while (treeIterator.hasNext()) {
					EObject nextChild = treeIterator.next();
					if (nextChild instanceof Shape) {
						Shape shape = (Shape) nextChild;
						EObject shownElement = shape.getElement();
						
						if (shownElement instanceof NamedElement) {
							String qualifiedName = ((NamedElement) shownElement).getQualifiedName();
							String namedElementQualifiedName = targetElement.getQualifiedName();
							
							// Elements are compared by qualified name, not by identity. An element that is
							// unnamed or in an unnamed namespace has none and matches nothing.
							if (qualifiedName != null && qualifiedName.equals(namedElementQualifiedName)) {
								displaysTargetElement = true;
							}
							else if (referencedElement != null) {
                                String referencedElementQualifiedName = referencedElement
                                    .getQualifiedName();
                                if (qualifiedName != null && qualifiedName.equals(referencedElementQualifiedName)) {
                                    displaysReferencedElement = true;
                                }
							}
							if (displaysTargetElement) {
								if (referencedElement == null || displaysReferencedElement) {
									result.add(diagram);
									// Stops scanning this diagram once it has been added, so each
									// diagram appears at most once.
									break;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	protected NamedElement getReferencedElement(Model model, String referencedId) {
		NamedElement referencedElement = null;
        // Returns the first NamedElement in depth-first containment order whose simple name equals
        // referencedId, or null if there is none.
        for (TreeIterator<EObject> treeIterator = model.eAllContents(); treeIterator.hasNext();) {
            EObject nextChild = treeIterator.next();
            if (nextChild instanceof NamedElement) {
                if (((NamedElement) nextChild).getName() != null) {
                    if (((NamedElement) nextChild).getName().equals(referencedId)) {
                        referencedElement = (NamedElement) nextChild; 
                        break;
                    }
                }
            }
        }
		return referencedElement;
	}

}
