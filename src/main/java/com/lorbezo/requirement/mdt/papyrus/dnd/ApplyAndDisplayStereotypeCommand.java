/*
 * GMF command run after a requirement connection has been created. It applies the dependency
 * stereotype chosen by a DefineConnectionAndEndCommand to the new connection's UML element, then
 * asks Papyrus to display that stereotype on the diagram. Both held commands must have executed
 * first, because it reads the stereotype name from the one and the created connection from the
 * other's result. Each step runs as its own command on the command stack of the element's editing
 * domain.
 */
package com.lorbezo.requirement.mdt.papyrus.dnd;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.papyrus.diagram.common.commands.DefferedAppliedStereotypeToDisplayCommand;
import org.eclipse.papyrus.umlutils.ui.helper.AppliedStereotypeHelper;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Stereotype;

/** This command is used to apply a stereotype to a connection and possibly display it.
 */
public class ApplyAndDisplayStereotypeCommand extends AbstractCommand {

	protected static Log log = LogFactory.getLog(ApplyAndDisplayStereotypeCommand.class.getName());
	
	/**
	 * Supplies the editing domain whose command stack runs both inner commands, and the
	 * presentation kind used to show the stereotype.
	 */
	protected Element element;
	protected DefineConnectionAndEndCommand defineConnectionAndEndCommand;
	protected ICommand connectionCommand;
	
	/**
	 * All three arguments are asserted non-null, so a missing one fails when the command is built
	 * rather than when it runs.
	 */
	public ApplyAndDisplayStereotypeCommand(Element element,DefineConnectionAndEndCommand defineConnectionAndEndCommand,ICommand connectionCommand) {
		super("Display stereotype");
		Assert.isNotNull(element);
		Assert.isNotNull(defineConnectionAndEndCommand);
		Assert.isNotNull(connectionCommand);
		this.element = element;
		this.defineConnectionAndEndCommand = defineConnectionAndEndCommand;
		this.connectionCommand = connectionCommand;
	}
	
	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor progressMonitor,
			IAdaptable info) throws ExecutionException {
		// UNSUPPORTED YET!
		return null;
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor progressMonitor,
			IAdaptable info) throws ExecutionException {
		// UNSUPPORTED YET!
		return null;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor,
			IAdaptable info) throws ExecutionException {
		// Read at execution time, because the define command sets the name only when it executes
		// and finds a drop rule.
		final String dependencyStereotypeName = defineConnectionAndEndCommand.getDependencyStereotypeName();
		// WE RETRIEVE THE CREATED CONNECTION TO APPLY THE STEREOTYPE
		Object returnValue = this.connectionCommand.getCommandResult().getReturnValue();
		// Any other kind of return value skips applying the stereotype, but the display command
		// below still runs.
		if(returnValue instanceof CreateConnectionViewAndElementRequest.ConnectionViewAndElementDescriptor) {
			
			Object adapter = ((CreateConnectionViewAndElementRequest.ConnectionViewAndElementDescriptor)returnValue).getAdapter(EObject.class);
			Assert.isTrue(adapter instanceof View);
			final Element connection = (Element) ((View)adapter).getElement();
			// The change is wrapped in a RecordingCommand so that it runs inside a write
			// transaction of the transactional editing domain.
			RecordingCommand applyStereotypeCommand = new RecordingCommand(TransactionUtil.getEditingDomain(connection)){
				@Override
				protected void doExecute() {
					Stereotype stereotype = connection.getApplicableStereotype(dependencyStereotypeName);
					// When the connection has no applicable stereotype with that name, it is left
					// without one.
					if(stereotype != null){
						connection.applyStereotype(stereotype);
					}
				}
			};
			
			TransactionUtil.getEditingDomain(element).getCommandStack().execute(applyStereotypeCommand);
		}
		
		// WE THEN LAUNCH THE COMMAND TO DISPLAY THE STEREOTYPE
		
		DefferedAppliedStereotypeToDisplayCommand displayStereotypeCommand = new DefferedAppliedStereotypeToDisplayCommand(TransactionUtil.getEditingDomain(element)
		
				, new IAdaptable() {

			// Evaluated whenever the display command asks, so it sees the connection command's
			// result at that moment; a descriptor handles the adaptation itself, otherwise the raw
			// result is returned only if it is an instance of the requested class.
			public Object getAdapter(Class adapter) {
				
				// WE TRY TO ADAPT THE RESULT VALUE OF THE DEPENDENCY COMMAND
				Object returnValue = connectionCommand.getCommandResult().getReturnValue();
				if(returnValue instanceof CreateConnectionViewAndElementRequest.ConnectionViewAndElementDescriptor) {
					return ((CreateConnectionViewAndElementRequest.ConnectionViewAndElementDescriptor)returnValue).getAdapter(adapter);
				}
				if(returnValue != null && adapter.isAssignableFrom(returnValue.getClass())) {
					return returnValue;
				}
				return null;
			}
		// WE USE THE APPLIED stereotypes presentation policy settings
		}, dependencyStereotypeName, AppliedStereotypeHelper.getAppliedStereotypePresentationKind(element));
		
		TransactionUtil.getEditingDomain(element).getCommandStack().execute(displayStereotypeCommand);
		
		// OK is returned whether or not a stereotype was found and applied.
		return CommandResult.newOKCommandResult();
	}

}
