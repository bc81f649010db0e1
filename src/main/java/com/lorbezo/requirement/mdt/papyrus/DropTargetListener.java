package com.lorbezo.requirement.mdt.papyrus;

import com.lorbezo.requirement.IDelegateDropTargetListener;
import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.mdt.papyrus.dnd.DNDRequest;
import com.lorbezo.requirement.mdt.papyrus.dnd.DiagramDNDEditPolicy;
import com.lorbezo.requirement.mdt.papyrus.dnd.NamedElementDNDEditPolicy;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.papyrus.core.editor.CoreMultiDiagramEditor;
import org.eclipse.papyrus.diagram.common.editparts.NamedElementEditPart;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchPart;

/**
 * After the drag event over the Papyrus diagram expires, this class decides
 * which edit part will receive the dropped data.
 */
public class DropTargetListener extends AbstractTransferDropTargetListener
implements IDelegateDropTargetListener {
    
    /** The log object. */
    protected static Log log = LogFactory.getLog(DropTargetListener.class.getName());

    /** Map of diagram viewers to associated listeners. */
    protected Map<IDiagramGraphicalViewer, DropTargetListener> viewerToListeners;

    /**
     * Default constructor.
     */
    public DropTargetListener() {
        // Without a viewer, this instance only coordinates: attach creates one listener per
        // diagram viewer and keeps it in viewerToListeners.
        super(null);
        this.viewerToListeners = new HashMap<IDiagramGraphicalViewer, DropTargetListener>();
    }
        
    /**
     * Constructor for drop target listener.
     * @param viewer the source viewer.
     */
    public DropTargetListener(final EditPartViewer viewer) {
        super(viewer);
        this.viewerToListeners = new HashMap<IDiagramGraphicalViewer, DropTargetListener>();
        // Listeners created by attach use this constructor, so whether a drop is enabled follows
        // the command that the target edit part returns for the request.
        setEnablementDeterminedByCommand(true); 

    }

    /**
     * Usual constructor with transfer parameter
     * @param viewer the source viewer.
     * @param xfer the used transfer.
     */
    public DropTargetListener(EditPartViewer viewer, Transfer xfer) {
        super(viewer, xfer);
        this.viewerToListeners = new HashMap<IDiagramGraphicalViewer, DropTargetListener>();
    }
    
    /**
     * This is a hook provided by the superclass.
     */
    @Override
    protected void updateTargetRequest() {
        // Drags whose local selection does not start with a Requirement leave the request
        // unchanged and install no policy.
        Requirement item = getSelectedRequirement();
        if (item != null) {
            // This cast holds because createTargetRequest always builds a DNDRequest.
            DNDRequest request = (DNDRequest) getTargetRequest();
            request.setLocation(getDropLocation());   
            EditPart editPart = getEditPartAtDropLocation(request);
            // The policy is installed while the request is being updated, so the edit part under
            // the cursor already carries it when the drop is handled.
            installEditPolicyIfNecessary(editPart);
        }
    }

    /**
     * Accept only LocalSelectionTransfer transfers.
     * @see org.eclipse.gef.dnd.AbstractTransferDropTargetListener#getTransfer()
     */
    @Override
    public Transfer getTransfer() {
        // Only the LocalSelectionTransfer singleton is accepted. attach stores the selection on it
        // and getSelectedRequirement reads it back.
        return LocalSelectionTransfer.getTransfer();
    }

    /**
     * Obligatory specified target request.
     */
    @Override
    protected Request createTargetRequest() {
        DNDRequest req = new DNDRequest();
        // The requirement is captured once, when the request is created. updateTargetRequest
        // refreshes only the location.
        req.setRequirement(getSelectedRequirement());
        req.setCurrentEvent(getCurrentEvent());
        return req;
    }

    /**
     * Install DNDEditPolicy to the edit part that has to process
     * a dropped diagram or named element,
     * if the existing policy does not support this.
     * @param editPart the edit part.
     */
    protected void installEditPolicyIfNecessary(EditPart editPart) {        
        // Both policy types use one key, so an edit part holds at most one of them. The null check
        // means a policy is installed only once per edit part.
        String policyKey = "com.lorbezo.requirement.mdt.papyrus.DND";
        if (editPart.getEditPolicy(policyKey) == null) {
            // An edit part that is both kinds gets the diagram policy, because that test comes
            // first.
            if (editPart instanceof DiagramEditPart) {
                log.debug("Installing " + DiagramDNDEditPolicy.class.getSimpleName()
                        + " on " + editPart);
                editPart.installEditPolicy(policyKey, new DiagramDNDEditPolicy());
            } 
            else if (editPart instanceof NamedElementEditPart) {
                log.debug("Installing " + NamedElementDNDEditPolicy.class.getSimpleName()
                                + " on " + editPart);
                editPart.installEditPolicy(policyKey, new NamedElementDNDEditPolicy());
            }
            else {
                // Other edit parts get nothing here and are checked again on the next update.
                log.debug("No edit policy installed on " + editPart);
            }                 
        }        
    }

    /**
     * Obtain EditPart to which the drop will be kindly requested.
     * @return the found edit part.
     */
    protected EditPart getEditPartAtDropLocation(DNDRequest request) {
        // This plain CreateRequest only probes whether a candidate would accept a creation at the
        // drop location, regardless of the DNDRequest's own policies.
        final CreateRequest mockupRequest = new CreateRequest();
        mockupRequest.setLocation(request.getLocation());
        // The edit part returned is the first one at the location, or among its ancestors, for
        // which the probe finds a target edit part. Parts in the exclusion set are skipped.
        EditPart editPart = getViewer().findObjectAtExcluding(getDropLocation(), 
                    getExclusionSet(), new EditPartViewer.Conditional() {

            public boolean evaluate(EditPart candidate) {
                log.debug("EditPart at drop location independently of request: " + candidate);
                return candidate.getTargetEditPart(mockupRequest) != null;
            }
        });
        return editPart;
    }

    /**
     * Get selected requirement from dragged object.
     * @return the requirement.
     */
    protected Requirement getSelectedRequirement() {
        Requirement selectedRequirement = null;
        // Returns null for an empty or unstructured selection. Only the first element is examined,
        // so a requirement that is not first in a multi-selection is ignored.
        ISelection sel = ((LocalSelectionTransfer)getTransfer()).getSelection();
        if (sel instanceof IStructuredSelection) {
                    Object selectedObject = ((IStructuredSelection)sel).getFirstElement();
                    if (selectedObject instanceof Requirement) {
                    	selectedRequirement = (Requirement)selectedObject;
                }
        }
        return selectedRequirement;
    }
    
    /**
     * Contribute a listener to editor that intercepts drag and drop actions and enables to
     * redirect drop actions from model trees onto diagram.
     * @param editor the editor.
     * @param selection the selection.
     */
    public void attach(IWorkbenchPart editor, ISelection selection) {
        // Only a CoreMultiDiagramEditor exposes the diagram viewer. Any other part is only logged.
        if (editor instanceof CoreMultiDiagramEditor) {
            CoreMultiDiagramEditor papyrusEditor = (CoreMultiDiagramEditor) editor;
            IDiagramGraphicalViewer viewer = papyrusEditor.getDiagramGraphicalViewer();
            // One listener is kept per viewer, so a repeated attach reuses the same listener.
            DropTargetListener contributedDropTargetListener = this.viewerToListeners.get(viewer);
            if (contributedDropTargetListener == null) {
                contributedDropTargetListener = new DropTargetListener(viewer);
                this.viewerToListeners.put(viewer, contributedDropTargetListener);
                log.debug("Attached drop target listener.");
            }
            // Removing before adding keeps the viewer from holding the same listener twice when
            // attach is called repeatedly.
            viewer.removeDropTargetListener(contributedDropTargetListener);
            // After registration, the selection is placed on the shared LocalSelectionTransfer,
            // where getSelectedRequirement reads it during the drag.
            viewer.addDropTargetListener(contributedDropTargetListener);

            ((LocalSelectionTransfer) contributedDropTargetListener.getTransfer()).setSelection(selection);
        }
        else {
            log.error("The editor was expected to extend " +
                        CoreMultiDiagramEditor.class.getSimpleName() +
                        ". This is no longer the case.");
        }
    }

    /**
     * Detach the drop target listener from the diagram viewer.
     * @param editor the editor.
     */
    public void detach(IWorkbenchPart editor) {
        if (editor instanceof CoreMultiDiagramEditor) {
            CoreMultiDiagramEditor papyrusEditor = (CoreMultiDiagramEditor) editor;
            IDiagramGraphicalViewer viewer = papyrusEditor.getDiagramGraphicalViewer();
            DropTargetListener contributedDropTargetListener = this.viewerToListeners.get(viewer);
            // Detaching a viewer that was never attached does nothing. After removal, a later
            // attach creates a fresh listener.
            if (contributedDropTargetListener != null) {
                viewer.removeDropTargetListener(contributedDropTargetListener);
                this.viewerToListeners.remove(viewer);
            }
        }
    }

    
    
    
}
