/*
 * Workbench action that, for the file selected in the project view, finds the traceability
 * document built for it and writes changed master requirement data back into the imported UML
 * elements of that document's model. selectionChanged records the file, and run resolves its
 * document and hands it to synchronize. synchronize rebuilds requirements from the stereotyped
 * imported elements and compares them with the masters of the document's copy links. It then lets
 * the user tick the out-of-date elements, applies the attribute mapping rules to them and saves
 * the model. When the project has no document for the file, or no copy link exists, only a message
 * dialog is shown.
 */
package com.lorbezo.requirement.mdt.papyrus;

import com.lorbezo.requirement.CopyLink;
import com.lorbezo.requirement.Document;
import com.lorbezo.requirement.HierarchicalElement;
import com.lorbezo.requirement.Project;
import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.RequirementFactory;
import com.lorbezo.requirement.RequirementUtils;
import com.lorbezo.requirement.uml2.UML2Analyzer;
import com.lorbezo.requirement.uml2.UML2Utils;
import com.lorbezo.requirement.uml2.preferences.AnalysisRule;
import com.lorbezo.requirement.uml2.preferences.AttributeMappingRule;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.Stereotype;

public class SynchronizeModelAction implements IObjectActionDelegate {

	protected static Log log = LogFactory.getLog(SynchronizeModelAction.class);

	/** The workbench part, may not be an editor.
	 */
	protected IWorkbenchPart targetPart = null;

	/** The currently selected file in the projects view.
	 */
	protected IFile selectedFile= null; 


	protected Map<HierarchicalElement,PackageableElement> hierarchicalElementToPackageableElements = new HashMap<HierarchicalElement,PackageableElement>();
	
	/**
	 * Called by the workbench before run; the part's shell is the parent of every dialog this
	 * action opens.
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	@Override
	public void run(IAction action) {
		// The map is cleared both before and after each run, so no entries carry over from one
		// invocation to the next.
		hierarchicalElementToPackageableElements.clear();
		if(selectedFile!=null) {
			IPath fullPath = selectedFile.getFullPath();
			Project traceabilityProject = RequirementUtils.getTraceabilityProject(selectedFile.getProject());
			// A null result means the traceability project holds no document for this file, which
			// is reported as the project not having been analyzed yet.
			Document document = (Document)RequirementUtils.getHierarchicalElement(traceabilityProject,selectedFile);
			if(document==null) {
				MessageDialog dialog= new MessageDialog(targetPart.getSite().getShell(), "Warning", null,
						"The project has not been analyzed yet.\nPlease force a build (Project->Clean).", MessageDialog.WARNING,
						new String[] { "OK" }, 0);
				dialog.open();
			} else {
				ResourceSet resourceSet = new ResourceSetImpl();
				// The second argument true percent-encodes the workspace path, so file names with
				// spaces still give a valid URI.
				URI modelURI = URI.createPlatformResourceURI(fullPath.toString(), true);
				Resource modelResource = resourceSet.getResource(modelURI, true);	
				synchronize(modelResource,document);
			}
		}
		hierarchicalElementToPackageableElements.clear();
	}


	/** Looks for out of date copy links and lets the user select the corresponding model elements to synchronize.
	 * 
	 * @param modelResource
	 * @param document
	 */
	protected void synchronize(Resource modelResource,Document document) {
		// With no copy links there is nothing to compare, so the method stops after an information
		// dialog.
		List<CopyLink> copyLinks = RequirementUtils.findAllCopyLinks(document.getProject(),document);
		
		if(copyLinks.size()==0) {
			MessageDialog messageDialog = new MessageDialog(targetPart.getSite().getShell(), "Synchronize requirements", null,
					"Contained requirements are already up to date. No change found.", MessageDialog.INFORMATION,
					new String[] { "OK" }, 0);
			messageDialog.open();
			return;
		}

		// The model is loaded again from the document's own file name into a fresh resource set,
		// and this resource is the one edited and saved; the first top-level Model found in it
		// selects the applicable rules.
		URI uri = URI.createURI(document.getFilename());
		ResourceSet resourceSet = new ResourceSetImpl();
		Resource emfResource = resourceSet.getResource(uri, true);
		Model model = null;
		for(EObject eObject:emfResource.getContents()) {
			if(eObject instanceof Model) {
				model = (Model)eObject;
				break;
			}
		}
		// The filter loop below removes entries from this list in place, so the list returned here
		// must be modifiable.
		List<AnalysisRule> applicableAnalysisRules = UML2Analyzer.getApplicableAnalysisRules(model);
		List<AttributeMappingRule> applicableAttributeMappingRules = UML2Analyzer.getApplicableAttributeMappingRules(model);
		// we filter out all rules that do not correspond to the Requirement type
		for(Iterator<AnalysisRule> i=applicableAnalysisRules.iterator();i.hasNext();) {
			AnalysisRule analysisRule = i.next();
			if(!"Requirement".equals(analysisRule.getTargetType())) {
				i.remove();
			}
		}

		Map<Requirement,Element> importedElements = new HashMap<Requirement,Element>();
		Map<String,Requirement> importedRequirementsById = new HashMap<String,Requirement>();
		
		// getAllContents walks the whole containment tree, so nested imported elements are found
		// as well as top-level ones.
		for(TreeIterator<EObject> i=emfResource.getAllContents();i.hasNext();) {
			EObject eObject = i.next();
			if(eObject instanceof Element) {
				Element element = (Element)eObject;
				if(UML2Utils.isImported(element)) {
					// we found an imported element, we must now test whether it can be converted into a requirement
					for(AnalysisRule analysisRule:applicableAnalysisRules) {
						Stereotype matchingSourceStereotype = analysisRule.getMatchingSourceStereotype(element);
						if(matchingSourceStereotype!=null) {
							// the element can be converted to a requirement, we apply the attribute mapping rules
							Requirement requirement = RequirementFactory.eINSTANCE.createRequirement();
							importedElements.put(requirement,element);
							// The element's name becomes both the short description and the id,
							// and the id is the key later matched against the ids of the master
							// requirements.
							requirement.setShortDescription(((NamedElement)element).getName());
							requirement.setId(((NamedElement)element).getName());
							// TO IMPROVE THE LINK BETWEEN THE REQUIREMENT AND THE ELEMENT, WE WILL STORE 
							// ITS HIERARCHICAL PLACE IN THE TYPE. FOR THAT WE COMPUTE THE MOST ACCURATE TYPE
							Stereotype mostAccurateStereotype;
							// When sub-stereotypes of the matched stereotype are applied, the
							// first one is used; for example, an element matched through
							// stereotype A that carries B, a sub-stereotype of A, gets B's
							// qualified name as its type.
							List<Stereotype> appliedSubstereotypes = element.getAppliedSubstereotypes(matchingSourceStereotype);
							if(!appliedSubstereotypes.isEmpty()) {
								mostAccurateStereotype = appliedSubstereotypes.get(0);
							} else {
								mostAccurateStereotype = matchingSourceStereotype;
							}
							requirement.setType(mostAccurateStereotype.getQualifiedName());
							for(AttributeMappingRule attributeMappingRule:applicableAttributeMappingRules) {
								// Mapping still uses the matched stereotype rather than the more
								// specific one chosen for the type.
								attributeMappingRule.mapAttributes(element, matchingSourceStereotype, requirement);
							}
							// Two imported elements with the same name share one key, so only the
							// last one visited is compared.
							importedRequirementsById.put(requirement.getId(),requirement);
							// Each element yields at most one requirement, built by the first rule
							// that matches it.
							break;
						}
					}
				}
			}
		}
				
		Map<Element,Requirement> slaveElementToMaster = new HashMap<Element,Requirement>();
		for(CopyLink copyLink:copyLinks) {
			// Only copy links held directly by a Requirement count; that container is the master
			// compared with the requirement rebuilt from the model.
			EObject eContainer = copyLink.eContainer();
			if(eContainer instanceof Requirement) {
				Requirement master = (Requirement)eContainer;
				Requirement slave = importedRequirementsById.get(master.getId());
				// Elements with no rebuilt counterpart, or whose counterpart still equals the
				// master, are left out, so the dialog lists only out-of-date elements.
				if(slave!=null && RequirementUtils.hasChanged(slave,master)) {
					slaveElementToMaster.put(importedElements.get(slave),master);
				}
			}
			
		}

		// The dialog shows a flat list: the content provider turns the input set into top-level
		// items with no children, and the label provider shows each UML element's qualified name.
		CheckedTreeSelectionDialog dialog = new CheckedTreeSelectionDialog(targetPart.getSite().getShell(),new LabelProvider() {
			@Override
			public String getText(Object element) {
				if(element instanceof NamedElement) {
					return ((NamedElement)element).getQualifiedName();
				}
				return super.getText(element);
			}
		
		}, new ITreeContentProvider() {

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			
			@Override
			public void dispose() {
			}
			
			@Override
			public Object[] getElements(Object inputElement) {
				if(inputElement instanceof Set) {
					return ((Set<?>)inputElement).toArray();
				}
				return null;
			}
			
			@Override
			public boolean hasChildren(Object element) {
				return false;
			}
			
			@Override
			public Object getParent(Object element) {
				return null;
			}
			
			@Override
			public Object[] getChildren(Object parentElement) {
				return null;
			}
		});
		dialog.setInput(slaveElementToMaster.keySet());
		if(dialog.open()==Window.OK) {
			// getResult holds the checked items; every checked UML element is updated from its
			// master through the two-argument form of each attribute mapping rule, which takes the
			// master first.
			List<Object> results = Arrays.asList(dialog.getResult());
			for(Object object:results) {
				if(object instanceof Element) {
					Element slaveElement = (Element)object;
					// we now apply the required synchronization
					for(AttributeMappingRule attributeMappingRule:applicableAttributeMappingRules) {
						attributeMappingRule.mapAttributes(slaveElementToMaster.get(slaveElement),slaveElement);
					}
				}
				
			}
			// The model is saved only when at least one item was checked; a failed save is written
			// to the plug-in log, not shown in a dialog.
			if(results.size()>0) {
				try {
					emfResource.save(null);
				} catch (IOException e) {
					com.lorbezo.requirement.uml2.Activator.getDefault().getLog().log(new Status(Status.ERROR,"com.lorbezo.requirement.uml2","Could not save model!",e));
				}
			}
		}
	}

	/**
	 * Only an IFile as the first element of a structured selection is kept; any other selection
	 * clears selectedFile, and run then skips synchronization.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof IStructuredSelection) {
			Object firstElement = ((IStructuredSelection)selection).getFirstElement();
			if(firstElement instanceof IFile) {
				selectedFile = (IFile)firstElement;
				return;
			}
		}
		selectedFile = null;
	}
	
}
