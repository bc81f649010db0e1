package com.lorbezo.requirement.mdt.papyrus;

import com.lorbezo.requirement.CoverLink;
import com.lorbezo.requirement.Document;
import com.lorbezo.requirement.HierarchicalElement;
import com.lorbezo.requirement.NavigationLink;
import com.lorbezo.requirement.Project;
import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.RequirementUtils;
import com.lorbezo.requirement.Section;
import com.lorbezo.requirement.uml2.UML2Utils;
import com.lorbezo.requirement.uml2.preferences.AttributeMappingRule;
import com.lorbezo.requirement.uml2.preferences.AttributeMappingTable;
import com.lorbezo.requirement.uml2.preferences.ModelImportRule;
import com.lorbezo.requirement.uml2.preferences.ModelImportTable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;

/**
 * Action triggered from the project explorer or popup menu. It creates a model
 * from an outline file.
 */
public class GenerateModelAction implements IObjectActionDelegate {

	/**
	 * Set by selectionChanged. It is null unless the first selected element is an IFile, and run
	 * then does nothing.
	 */
	protected IFile selectedFile = null;

	protected IWorkbenchPart targetPart = null;

	/**
	 * Maps each generated section or requirement to the UML element created for it.
	 */
	protected Map<HierarchicalElement, PackageableElement> hierarchicalElementToPackageableElements = new HashMap<HierarchicalElement, PackageableElement>();

	/**
	 * Constructor.
	 */
	public GenerateModelAction() {
		super();
	}

	/* @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart) */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/** @see IActionDelegate#run(IAction) */
	public void run(IAction action) {
		// Cleared first so entries from an earlier run never mix with this one. The early returns
		// below leave entries in place until the next run.
		this.hierarchicalElementToPackageableElements.clear();
		if (this.selectedFile != null) {

			// Obtain the document.
			IPath documentPath = this.selectedFile.getFullPath();
			Project project = RequirementUtils.getTraceabilityProject(this.selectedFile
					.getProject());
			// The cast assumes the element for the file is a Document. A null result means the
			// project has no analysis data yet.
			Document document = (Document) RequirementUtils.getHierarchicalElement(project,
					this.selectedFile);
			if (document == null) {
				MessageDialog dialog = new MessageDialog(this.targetPart.getSite().getShell(),
						"Warning", null, //$NON-NLS-1$
						"The project has not been analyzed yet.\nPlease force a build (Project->Clean).", //$NON-NLS-1$
						MessageDialog.WARNING, new String[] { "OK" }, 0); //$NON-NLS-1$
				dialog.open();
				
				return;
			}

			// Select the profile to apply
			String profileName = selectProfile();
			// A null name means the dialog was cancelled, and nothing is created.
			if (profileName == null) {
				return;
			}

			// Obtain the target path.
			String targetPath = documentPath.removeFileExtension().addFileExtension("uml") //$NON-NLS-1$
					.toString();

			// A fresh resource set per run, so the profiles and the standard profile are loaded
			// into it.
			ResourceSet resourceSet = new ResourceSetImpl();
			// The target is the selected file with its extension replaced by "uml", e.g.
			// "/proj/spec.req" becomes "/proj/spec.uml".
			URI targetUri = URI.createPlatformResourceURI(targetPath, true);
			Resource targetResource = resourceSet.createResource(targetUri);
			this.generateModel(targetResource, document, profileName);
			try {
				targetResource.save(null);
				// The document is saved too because generation adds copy links to its
				// requirements.
				document.eResource().save(null);
			} catch (IOException e) {
				// A save failure is only logged; no dialog is shown.
				Activator.getDefault().getLog().log(
						new Status(Status.ERROR,
								"com.lorbezo.requirement.mdt.papyrus", "Could not save model!", e)); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
		}
		this.hierarchicalElementToPackageableElements.clear();
	}

	private String selectProfile() {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(this.targetPart.getSite()
				.getShell(), new ILabelProvider() {
				
				/* @see ILabelProvider#getText(Object) */
				public String getText(Object element) {
					return String.valueOf(element);
				}
				
				/* @see ILabelProvider#removeListener(ILabelProviderListener) */
				public void removeListener(ILabelProviderListener listener) {
				}
				
				/* @see ILabelProvider#isLabelProperty(Object, String) */
				public boolean isLabelProperty(Object element, String property) {
					return false;
				}
				
				/* @see ILabelProvider#dispose() */
				public void dispose() {
				}
				
				/* @see ILabelProvider#getImage(Object) */
				public Image getImage(Object element) {
					return null;
				}
				
				/* @see ILabelProvider#addListener(ILabelProviderListener) */
				public void addListener(ILabelProviderListener listener) {
				}
			});
		dialog.setTitle("Select profile to apply"); //$NON-NLS-1$
		// Entries have the form "name(description)". The first chosen entry is returned.
		dialog.setElements(PapyrusFacade.getRegisteredProfileNames().toArray(new String[0]));
		if (dialog.open() == Window.OK) {
			return (String) dialog.getFirstResult();
		}
		return null;
	}

	/**
	 * Generate model from selected RDT document.
	 * @param targetResource the target resource.
	 * @param document the RDT document that provides the content.
	 * @param profileName the name of the profile to apply.
	 */
	protected void generateModel(Resource targetResource, Document document, String profileName) {
		Model model = createModel(targetResource.getResourceSet());
		// The model goes into the resource before children are generated, because requirement
		// generation reads the resource URI through eResource().
		targetResource.getContents().add(model);
		model.setName(document.getId());

		// The profile name is the part before the first '(', e.g. "SysML(Systems)" gives "SysML".
		// Entries from selectProfile always contain '('.
		Profile profileToApply = PapyrusFacade.getProfile(profileName.substring(0,
				profileName.indexOf('(')), targetResource.getResourceSet());
		if (profileToApply != null) {
			model.applyProfile(profileToApply);
		}

		List<Profile> subProfiles = UML2Utils.getSubProfiles(profileToApply);
		// Sub-profiles are applied after the selected profile.
		for (Profile profile : subProfiles) {
			model.applyProfile(profile);
		}

		generateModelForChildren(model, document);
	}

	private void generateModelForChildren(org.eclipse.uml2.uml.Package containingPackage,
			HierarchicalElement hierarchicalElement) {
		// Children are dispatched by type, so the recursion depth follows the nesting of the
		// document.
		for (HierarchicalElement child : hierarchicalElement.getChildren()) {
			if (child instanceof Section) {
				generateModel(containingPackage, (Section) child);
			} else if (child instanceof Requirement) {
				generateModel(containingPackage, (Requirement) child);
			} else if (child instanceof CoverLink) {
				// TODO: Add dependency to target of cover link in source model.
				System.out.println();
			} else if (child instanceof NavigationLink) {
				// TODO: Add dependency to target of navigation link in source model.
				System.out.println();
			}
		}
	}

	private void generateModel(org.eclipse.uml2.uml.Package containingPackage,
			Requirement childRequirement) {
		// Each requirement becomes a UML class in the containing package.
		org.eclipse.uml2.uml.Class umlClass = UMLFactory.eINSTANCE.createClass();
		containingPackage.getPackagedElements().add(umlClass);
		umlClass.setName(childRequirement.getShortDescription());

		// Link model element back to requirement.
		UML2Utils.setImportedRequirementAnnotation(umlClass);
		// The workspace file of the model resource gives an absolute location URI, which is
		// recorded as the copy link on the requirement.
		String documentUri = ResourcesPlugin.getWorkspace().getRoot().getFile(
				new Path(containingPackage.eResource().getURI().toPlatformString(true))).getLocationURI().toString();
		RequirementUtils.addCopyLinkIfMissing(childRequirement, documentUri);
		this.hierarchicalElementToPackageableElements.put(childRequirement, umlClass);

		// Apply the stereotype.
		List<ModelImportRule> rules = ModelImportTable.getInstance().getModelImportRules();
		// The first rule that returns a stereotype wins, so at most one stereotype is applied, and
		// none if every rule returns null.
		for (ModelImportRule rule : rules) {
			Stereotype stereotype = rule.getTargetStereotype(containingPackage, childRequirement,
					umlClass);
			if (stereotype != null) {
				umlClass.applyStereotype(stereotype);
				break;
			}
		}

		// Apply the mappings of attributes.
		List<AttributeMappingRule> mappingRules = AttributeMappingTable.getInstance()
				.getAttributeMappingRules();
		// Every mapping rule runs, in table order.
		for (AttributeMappingRule rule : mappingRules) {
			rule.mapAttributes(childRequirement, umlClass);
		}

		// Child requirements are placed in the same containing package, not nested under this
		// class.
		generateModelForChildren(containingPackage, childRequirement);
	}

	private void generateModel(org.eclipse.uml2.uml.Package containingPackage, Section childSection) {
		// Sections become nested packages, and their children are generated inside them.
		org.eclipse.uml2.uml.Package childPackage = UMLFactory.eINSTANCE.createPackage();
		containingPackage.getPackagedElements().add(childPackage);
		childPackage.setName(childSection.getShortDescription());

		// Link model element back to section.
		this.hierarchicalElementToPackageableElements.put(childSection, childPackage);
		generateModelForChildren(childPackage, childSection);
	}

	/**
	 * Loads a package that corresponds to the given URI.
	 * @param resourceSet
	 *            the resource set as the context for creating a UML model.
	 * @param uri
	 *            the URI of the model to be loaded
	 * @return the root package of the loaded UML model
	 */
	protected static org.eclipse.uml2.uml.Package load(ResourceSet resourceSet, URI uri) {
		// Load failures are not caught here and propagate from EMF. The result is null if the
		// resource holds no Package.
		Resource resource = resourceSet.getResource(uri, true);
		return (org.eclipse.uml2.uml.Package) EcoreUtil.getObjectByType(resource
				.getContents(), UMLPackage.Literals.PACKAGE);
	}

	/**
	 * Creates an empty model
	 * @param resourceSet
	 *            the resource set as the context for creating a UML model.
	 * @return the created model
	 */
	private Model createModel(ResourceSet resourceSet) {
		// This global registry entry maps the "uml" extension to the UML factory. Repeated runs
		// overwrite the same entry.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("uml", //$NON-NLS-1$
				UMLResource.Factory.INSTANCE);

		Model model = UMLFactory.eINSTANCE.createModel();

		// The standard profile is loaded through its pathmap URI and applied to every generated
		// model.
		final Profile umlStdProfile = (Profile) load(resourceSet, URI
				.createURI("pathmap://UML_PROFILES/Standard.profile.uml")); //$NON-NLS-1$
		model.applyProfile(umlStdProfile);

		return model;
	}

	/**
	 * Remember the selected file if the first selected element is a file.
	 * @param action
	 *            the action proxy that handles the presentation portion of the
	 *            plugin.
	 * @param selection
	 *            the current selection.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Only the first element is checked. Anything other than a file clears the selection.
		if (selection instanceof IStructuredSelection) {
			Object firstElement = ((IStructuredSelection) selection).getFirstElement();
			if (firstElement instanceof IFile) {
				this.selectedFile = (IFile) firstElement;
				return;
			}
		}
		this.selectedFile = null;
	}

}
