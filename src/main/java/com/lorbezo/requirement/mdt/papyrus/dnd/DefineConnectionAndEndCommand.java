/*
 * GMF command that decides how a requirement is connected to a diagram element. It finds the UML
 * class for the requirement carried by the request and picks the first element drop rule that
 * applies to the source element and that class. From that rule it records the matching
 * relationship type, the requirement class and the dependency stereotype name. The two adapters
 * are handed out before execution and filled in only when execution finds them, so holders read
 * the values afterwards. canExecute repeats the lookup without storing anything.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.mdt.papyrus.DropTargetListener;
import com.lorbezo.requirement.uml2.UML2Utils;
import com.lorbezo.requirement.uml2.preferences.ElementDropRule;
import com.lorbezo.requirement.uml2.preferences.ElementDropTable;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;

public class DefineConnectionAndEndCommand extends AbstractCommand {
	
	protected static Log log = LogFactory.getLog(DropTargetListener.class.getName());

	/**
	 * Filled with the first request element type whose display name contains the rule's dependency
	 * type; it stays empty when none matches.
	 */
	private ObjectAdapter connectionAdapter = new ObjectAdapter();
	/**
	 * Filled with the requirement's UML class as soon as that class is found.
	 */
	private ObjectAdapter endAdapter = new ObjectAdapter();
	protected Element element;
	private String dependencyStereotypeName;
	protected CreateRequirementConnectionRequest request;

	
	public DefineConnectionAndEndCommand(CreateRequirementConnectionRequest req,Element element) {
		super("Define requirement connection");
		Assert.isNotNull(req);
		request = req;
		Assert.isNotNull(element);
		this.element = element;
	}
	
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor,IAdaptable info) throws ExecutionException {
		Requirement requirement = request.getRequirement();
		// The constructor's element is used only to reach the model in which the requirement class
		// is searched.
		Model model = element.getModel();
		org.eclipse.uml2.uml.Class requirementClass = UML2Utils.findRequirement(model, requirement);
		if(requirementClass!=null) {
			endAdapter.setObject(requirementClass);
			// The source is the semantic element behind the view of the request's source edit
			// part, not the element given to the constructor.
			Element sourceElement = (Element)((View)request.getSourceEditPart().getModel()).getElement();
			// WE LOOK FOR THE FIRST DROP RULE THAT APPLIES TO SOURCE AND REQUIREMENT
			ElementDropRule firstApplicableRule = ElementDropTable.getInstance().getFirstApplicableRule(sourceElement,requirementClass);
			if(firstApplicableRule!=null) {
				computeConnectionAdapterType(firstApplicableRule);
				this.dependencyStereotypeName = firstApplicableRule.getDependencyStereotype();
				return CommandResult.newOKCommandResult();
			}
			return CommandResult.newErrorCommandResult("No element drop rule applies.");
		}
		return CommandResult.newErrorCommandResult(new StringBuilder("The attempt to cover the following requirement ")
			.append(requirement).append("has failed because this requirement does not exist yet in the UML2 model.").toString());
	}
	

	protected void computeConnectionAdapterType(ElementDropRule rule) {
		List<IElementType> elementTypes = request.getElementTypes();
		for(IElementType iElementType:elementTypes) {
			// Matching is a substring test; for example, rule type Dependency matches any display
			// name containing that word, and the order of the request's types decides which of
			// several matches wins.
			if(iElementType.getDisplayName().indexOf(rule.getDependencyType())>=0) {
				connectionAdapter.setObject(iElementType);
				break;
			}
		}
	}
	
	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor progressMonitor,
			IAdaptable info) throws ExecutionException {
		// NO REDO YET!
		return null;
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor progressMonitor,
			IAdaptable info) throws ExecutionException {
		// NO UNDO YET
		return null;
	}

	public IAdaptable getEndAdapter() {
		return endAdapter;
	}

	
	
	public IAdaptable getConnectionAdapter() {
		return connectionAdapter;
	}


	public String getDependencyStereotypeName() {
		return dependencyStereotypeName;
	}


	@Override
	public boolean canExecute() {
		Requirement requirement = request.getRequirement();
		Model model = element.getModel();
		org.eclipse.uml2.uml.Class requirementClass = UML2Utils.findRequirement(model, requirement);
		if(requirementClass!=null) {
			Element sourceElement = (Element)((View)request.getSourceEditPart().getModel()).getElement();
			// WE LOOK FOR THE FIRST DROP RULE THAT APPLIES TO SOURCE AND REQUIREMENT
			ElementDropRule firstApplicableRule = ElementDropTable.getInstance().getFirstApplicableRule(sourceElement,requirementClass);
			if(firstApplicableRule!=null) {
				log.debug("The rule that applies is: "+firstApplicableRule);
				return true;
			}
		}
		return false;
	}
	
}
