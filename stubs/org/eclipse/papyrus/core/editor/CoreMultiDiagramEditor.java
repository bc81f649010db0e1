/* Stand-in for the Papyrus editor (host program): opens a ".notation" file and its ".uml" model in an editing
 * domain, and shows one diagram at a time in a GEF viewer. */
package org.eclipse.papyrus.core.editor;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.papyrus.diagram.common.editparts.NamedElementEditPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.EditorPart;

/**
 * The multi-diagram editor.
 */
public class CoreMultiDiagramEditor extends EditorPart {

	private final TransactionalEditingDomain editingDomain = new TransactionalEditingDomain();
	private final IDiagramGraphicalViewer viewer = new DiagramViewer();
	private Diagram diagram;

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		IFile file = ((IFileEditorInput) input).getFile();
		setPartName(file.getName());
		EClass diagramClass = NotationPackage.DIAGRAM;
		ResourceSet resourceSet = editingDomain.getResourceSet();
		resourceSet.getResource(URI.createPlatformResourceURI(file.getFullPath().removeFileExtension().addFileExtension("uml").toString(),
				true), true);
		Resource notation = resourceSet.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
		diagram = (Diagram) EcoreUtil.getObjectByType(notation.getContents(), diagramClass);
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer.createControl(parent);
		viewer.setEditDomain(new DefaultEditDomain(this));
		viewer.setRootEditPart(new FreeformGraphicalRootEditPart());
		viewer.setEditPartFactory((context, model) -> model instanceof Diagram ? new DiagramEditPart((View) model)
				: new NamedElementEditPart((View) model));
		viewer.setContents(diagram);
	}

	/** @return the viewer of the diagram shown. */
	public IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		return viewer;
	}

	/** @return the editing domain of the model and its diagrams. */
	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	/** @return the diagram shown. */
	public Diagram getDiagram() {
		return diagram;
	}

	/** @param diagram the diagram to show. */
	public void setDiagram(Diagram diagram) {
		this.diagram = diagram;
		viewer.setContents(diagram);
	}

	/** Saves the model and its diagrams. */
	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			for (Resource resource : editingDomain.getResourceSet().getResources()) {
				if (resource.getURI().isPlatformResource()) {
					resource.save(null);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void doSaveAs() {
	}

	/**
	 * Always reports no unsaved changes, unlike the Papyrus editor, which reports edits not yet
	 * saved so that the workbench offers to save them on close.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/** The GEF viewer of diagrams. */
	private static class DiagramViewer extends ScrollingGraphicalViewer implements IDiagramGraphicalViewer {
	}
}
