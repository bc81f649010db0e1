/*
 * Edit-helper advice that, after a class is created from a dropped requirement, marks the class as
 * imported, applies the stereotype chosen by the model import rules, and copies requirement
 * attributes into it through each attribute mapping rule. It reads the requirement and the
 * create-view request from the creation request's parameters under the keys DiagramDNDEditPolicy
 * puts in the extended data. The work runs as a transactional command over the container's
 * workspace file. Showing the stereotype on the new view is posted to the UI thread and later run
 * as a separate command on the editing domain's command stack.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.uml2.UML2Utils;
import com.lorbezo.requirement.uml2.preferences.AttributeMappingRule;
import com.lorbezo.requirement.uml2.preferences.AttributeMappingTable;
import com.lorbezo.requirement.uml2.preferences.ModelImportRule;
import com.lorbezo.requirement.uml2.preferences.ModelImportTable;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelperAdvice;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.papyrus.diagram.common.commands.DefferedAppliedStereotypeToDisplayCommand;
import org.eclipse.papyrus.umlutils.ui.helper.AppliedStereotypeHelper;
import org.eclipse.swt.widgets.Display;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Stereotype;

public class RequirementInitializerHelperAdvice extends AbstractEditHelperAdvice {

	protected static Log log = LogFactory.getLog(RequirementInitializerHelperAdvice.class.getName());

	/**
	 * Returns null, adding nothing, when the creation request carries no requirement.
	 */
	protected ICommand getAfterCreateCommand(CreateElementRequest request) {
		final Requirement requirement = (Requirement) request.getParameter(DiagramDNDEditPolicy.REQUIREMENT);
		if (requirement == null) {
			return null;
		}
		// The editing domain and the affected files both come from the container, so the command
		// is bound to the resource that holds the new class.
		final TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(request.getContainer());
		List<IFile> affectedFiles = getAffectedFiles(request);
		return new AbstractTransactionalCommand(editingDomain, "Apply requirement stereotype", affectedFiles) {

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				// The result starts as OK and turns into an error only when no applicable
				// stereotype is found; the attribute mapping below still runs in that case.
				CommandResult result = CommandResult.newOKCommandResult();
				// The cast below requires the new element to be a UML Class.
				Element element = (Element) request.getNewElement();
				// set the imported requirement annotation on the class.
				UML2Utils.setImportedRequirementAnnotation((org.eclipse.uml2.uml.Class) element);
				// get the stereotype name:
				String stereotypeName = getStereotypeName(request, requirement);
				// apply the stereotype
				Stereotype stereotype = element.getApplicableStereotype(stereotypeName);
				if (stereotype != null) {
					element.applyStereotype(stereotype);
				} else {
					result = CommandResult.newErrorCommandResult("Could not apply stereotype to " + element + "!");
				}
				// map the attribute to tag values.
				List<AttributeMappingRule> attributeMappingRules = AttributeMappingTable.getInstance().getAttributeMappingRules();
				// Rules run in table order, and each one writes into the same element.
				for (AttributeMappingRule attributeMappingRule : attributeMappingRules) {
					attributeMappingRule.mapAttributes(requirement, element);
				}
				// display the applied stereotype on the created view later on the UI thread
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						// This runs after the enclosing command has returned, and does nothing
						// unless the parameter is a CreateViewAndElementRequest.
						final Object parameter = request.getParameter(DiagramDNDEditPolicy.CREATE_VIEW_REQUEST);
						// Stays null when the create-view request has no view descriptors; the
						// display command is still built and executed with null.
						CreateViewAndElementRequest.ViewAndElementDescriptor viewDescriptor = null;
						if (parameter instanceof CreateViewAndElementRequest) {
							CreateViewAndElementRequest createViewAndElementRequest = (CreateViewAndElementRequest) parameter;
							if (createViewAndElementRequest.getViewDescriptors().size() > 0) {
								viewDescriptor = (CreateViewAndElementRequest.ViewAndElementDescriptor) createViewAndElementRequest.getViewDescriptors().get(0);
							}
							DefferedAppliedStereotypeToDisplayCommand displayStereotypeCommand = new DefferedAppliedStereotypeToDisplayCommand(getEditingDomain(),
									viewDescriptor, stereotypeName, AppliedStereotypeHelper.getAppliedStereotypePresentationKind(element));
							// Executing through the command stack makes the stereotype display its
							// own undoable step.
							getEditingDomain().getCommandStack().execute(displayStereotypeCommand);
						}
					}
				});
				return result;
			}
		};
	}

	/**
	 * Get the workspace file of the container's resource, if any.
	 * 
	 * @param request the request.
	 * @return the list of files.
	 */
	protected List<IFile> getAffectedFiles(CreateElementRequest request) {
		// Stays empty when the container is null or its resource URI is not a platform resource
		// URI.
		List<IFile> affectedFiles = Collections.emptyList();
		EObject container = request.getContainer();
		if (container != null) {
			Resource eResource = container.eResource();
			URI uri = eResource.getURI();
			if (uri.isPlatformResource()) {
				// For example platform:/resource/proj/model.uml becomes the workspace path
				// /proj/model.uml; passing true decodes escaped characters.
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
				if (file != null) {
					affectedFiles = Collections.singletonList(file);
				}
			}
		}
		return affectedFiles;
	}

	/**
	 * Get the stereotype name.
	 * 
	 * @param request the request.
	 * @param requirement the requirement.
	 * @return the stereotype name.
	 */
	protected String getStereotypeName(CreateElementRequest request, Requirement requirement) {
		// Returned as null when the table has no rules or no rule yields a stereotype.
		String stereotypeQualifiedName = null;
		List<ModelImportRule> modelImportRules = ModelImportTable.getInstance().getModelImportRules();
		if (log.isDebugEnabled()) {
			log.debug("Found  " + modelImportRules.size() + " model import rules when creating requirement");
		}
		// go through all rules until we reach a rule that has a non empty stereotype.
		for (ModelImportRule modelImportRule : modelImportRules) {
			// Checked on every pass, so it fails only when at least one rule exists and the
			// container is not a Package or the new element is not an Element.
			Assert.isTrue(request.getContainer() instanceof org.eclipse.uml2.uml.Package && request.getNewElement() instanceof Element);
			Stereotype targetStereotype = modelImportRule.getTargetStereotype((org.eclipse.uml2.uml.Package) request.getContainer(), requirement,
					(Element) request.getNewElement());
			if (log.isDebugEnabled()) {
				log.debug("Analysing requirement: " + requirement + " with model import rule  " + modelImportRule + ": target stereotype is "
						+ targetStereotype);
			}
			// The first rule that returns a stereotype wins, and later rules are never asked.
			if (targetStereotype != null) {
				// The qualified name is what getApplicableStereotype is later given to look the
				// stereotype up on the new element.
				stereotypeQualifiedName = targetStereotype.getQualifiedName();
				log.debug("Appied stereotype " + targetStereotype);
				break;
			}
		}
		return stereotypeQualifiedName;
	}
}
