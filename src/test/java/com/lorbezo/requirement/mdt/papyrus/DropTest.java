/*
 * Tests the plug-in's drag-and-drop support through Host's helpers. The editor is opened on a
 * model generated once for the whole class from Spec.req with ReqProfile. The static project,
 * editor and model are shared by every test, so any class, view or edge that one test creates is
 * still there for the next. The last three tests build edit parts, element type requests and
 * DefineConnectionAndEndCommand by hand. This checks policy installation, edit-helper advice and
 * the connection rules without a real drag.
 */
package com.lorbezo.requirement.mdt.papyrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import host.Host;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.ui.services.modelingassistant.ModelingAssistantService;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.papyrus.core.editor.CoreMultiDiagramEditor;
import org.eclipse.papyrus.diagram.common.editparts.NamedElementEditPart;
import org.eclipse.swt.dnd.DND;
import org.eclipse.uml2.uml.Abstraction;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.mdt.papyrus.dnd.CreateRequirementConnectionRequest;
import com.lorbezo.requirement.mdt.papyrus.dnd.DefineConnectionAndEndCommand;
import com.lorbezo.requirement.mdt.papyrus.dnd.DiagramDNDEditPolicy;
import com.lorbezo.requirement.mdt.papyrus.dnd.NamedElementDNDEditPolicy;
import com.lorbezo.requirement.uml2.UML2Utils;

/** Dragging requirements onto a diagram and onto its elements, in the editor opened on a generated model. */
public class DropTest {

	static IProject project;
	static CoreMultiDiagramEditor editor;
	static Model model;

	/**
	 * Generation has to run before openEditor, because the editor opens the Spec.uml that the
	 * action writes. The diagram's element is cast to Model, so the opened diagram must sit on the
	 * model root.
	 */
	@BeforeClass
	public static void openGeneratedModel() {
		Host.start();
		project = Host.importProject(new File("src/test/data/reqs"));
		Host.runAction("com.lorbezo.requirement.mdt.papyrus.GenerateModelAction", project.getFile("Spec.req"), "ReqProfile");
		editor = Host.openEditor(project.getFile("Spec.uml"));
		model = (Model) editor.getDiagram().getElement();
	}

	static Requirement requirement(String id) {
		return Host.requirement(project, id);
	}

	/**
	 * Searches only the diagram's top-level children and matches by identity, not by equals. It
	 * returns null when no top-level view shows the element, for example when it appears only
	 * inside a nested view. The cast assumes that top-level views are shapes.
	 */
	static Shape view(EObject element) {
		for (View view : editor.getDiagram().getChildren()) {
			if (view.getElement() == element) {
				return (Shape) view;
			}
		}
		return null;
	}

	/**
	 * Login already has a generated class, so the drop is expected to show that class rather than
	 * create one. Tests can call this to get Login's view whatever ran before them.
	 */
	static Shape shownLogin() {
		Host.drop(editor, requirement("Login"), 50, 50);
		return view(UML2Utils.findRequirement(model, requirement("Login")));
	}

	@Test
	public void dropOnTheDiagramShowsTheRequirementsClassOrCreatesIt() {
		// Counting first lets the test tell reuse from creation. For Login the count stays the
		// same; Audit has no generated class, so its drop should add exactly one.
		int members = model.getPackagedElements().size();
		Shape login = shownLogin();
		assertEquals(members, model.getPackagedElements().size());
		assertEquals(50, login.getX());

		Host.drop(editor, requirement("Audit"), 250, 50);
		assertEquals(members + 1, model.getPackagedElements().size());
		// The created class is expected to be appended at index members, the end of the model
		// root. It is not put into the Functional or Quality packages.
		Class audit = (Class) model.getPackagedElements().get(members);
		assertTrue(UML2Utils.isImported(audit));
		assertEquals("ReqProfile::FunctionalRequirement", audit.getAppliedStereotypes().get(0).getQualifiedName());
		assertEquals("Audit", audit.getValue(audit.getAppliedStereotypes().get(0), "text"));
		// An empty Host.ui task runs before the view's stereotype annotation is read, so that the
		// check comes after the drop's pending UI work.
		Host.ui(() -> null);
		assertEquals("ReqProfile::FunctionalRequirement", view(audit).getEAnnotation("Stereotype").getDetails().get("stereotypeList"));

		int views = editor.getDiagram().getChildren().size();
		// Dropping Login's parent element is expected to add neither a view nor a model element.
		Host.drop(editor, requirement("Login").eContainer(), 400, 300);
		assertEquals(views, editor.getDiagram().getChildren().size());
		assertEquals(members + 1, model.getPackagedElements().size());
		// SWT stores an attached DropTarget in the control's data under DND.DROP_TARGET_KEY. A
		// null result therefore shows that detach removed the listener's drop target from the
		// viewer control.
		assertNull(Host.ui(() -> {
			Host.dropListener().detach(editor);
			return editor.getDiagramGraphicalViewer().getControl().getData(DND.DROP_TARGET_KEY);
		}));
	}

	@Test
	public void dropOnAnElementConnectsItToTheRequirementsClassAtTheNextPress() {
		Shape login = shownLogin();
		Class speed = UML2Utils.findRequirement(model, requirement("Speed"));
		Host.drop(editor, requirement("Speed"), 100, 80);
		Host.press(editor, 300, 250);
		// Index 2 expects the abstraction to come third in Functional, after the generated Login
		// and Logout classes.
		Abstraction abstraction = (Abstraction) model.getNestedPackage("Functional").getPackagedElements().get(2);
		assertEquals(List.of(login.getElement()), abstraction.getClients());
		assertEquals(List.of(speed), abstraction.getSuppliers());
		assertEquals("ReqProfile::Satisfies", abstraction.getAppliedStereotypes().get(0).getQualifiedName());
		// Taking edge 0 assumes that no earlier test has left an edge on the shared diagram.
		Edge edge = editor.getDiagram().getEdges().get(0);
		assertSame(abstraction, edge.getElement());
		assertSame(login, edge.getSource());
		assertSame(view(speed), edge.getTarget());
		assertEquals(300, view(speed).getX());
		assertEquals("ReqProfile::Satisfies", edge.getEAnnotation("Stereotype").getDetails().get("stereotypeList"));

		// Audit has no generated requirement class, and the connection test shows that the define
		// command cannot run for Audit. The second drop and press should therefore leave one edge,
		// and Functional should keep its three members.
		Host.drop(editor, requirement("Audit"), 100, 80);
		Host.press(editor, 300, 400);
		assertEquals(1, editor.getDiagram().getEdges().size());
		assertEquals(3, model.getNestedPackage("Functional").getPackagedElements().size());
	}

	@Test
	public void eachEditPartGetsItsDropPolicyOnce() {
		// Install runs twice on the diagram edit part, and assertSame checks that the second call
		// keeps the first policy. Each kind of edit part gets its own policy class under the same
		// role key.
		DropTargetListener listener = new DropTargetListener();
		EditPart diagram = new DiagramEditPart(editor.getDiagram());
		EditPart element = new NamedElementEditPart(NotationFactory.eINSTANCE.createShape());
		listener.installEditPolicyIfNecessary(diagram);
		listener.installEditPolicyIfNecessary(element);
		Object policy = diagram.getEditPolicy("com.lorbezo.requirement.mdt.papyrus.DND");
		assertTrue(policy instanceof DiagramDNDEditPolicy);
		assertTrue(element.getEditPolicy("com.lorbezo.requirement.mdt.papyrus.DND") instanceof NamedElementDNDEditPolicy);
		listener.installEditPolicyIfNecessary(diagram);
		assertSame(policy, diagram.getEditPolicy("com.lorbezo.requirement.mdt.papyrus.DND"));
	}

	@Test
	public void adviceNeedsARequirementAndReportsAStereotypeItCannotApply() throws Exception {
		IElementType type = ElementTypeRegistry.getInstance().getType("org.eclipse.papyrus.diagram.clazz.Class_2008");
		Model bare = UMLFactory.eINSTANCE.createModel();
		new TransactionalEditingDomain().getResourceSet().createResource(org.eclipse.emf.common.util.URI.createURI("bare.uml")).getContents().add(bare);
		CreateElementRequest request = new CreateElementRequest(bare, type);
		request.setNewElement(bare.createOwnedClass("New", false));
		assertNull(ElementTypeRegistry.getInstance().getEditHelperAdvice(type).get(0).getAfterEditCommand(request));
		request.addParameters(java.util.Map.of(DiagramDNDEditPolicy.REQUIREMENT, requirement("Login")));
		ICommand command = ElementTypeRegistry.getInstance().getEditHelperAdvice(type).get(0).getAfterEditCommand(request);
		assertFalse(Host.ui(() -> command.execute(null, null)).isOK());
		assertTrue(UML2Utils.isImported((Class) request.getNewElement()));
	}

	@Test
	public void connectionNeedsTheRequirementsClassAndADropRuleAndTakesTheRulesType() throws Exception {
		List<IElementType> types = ModelingAssistantService.getInstance().getRelTypesOnTarget(null);
		Shape source = NotationFactory.eINSTANCE.createShape();
		source.setElement(UML2Utils.findRequirement(model, requirement("Login")));
		DefineConnectionAndEndCommand define = define(types, new NamedElementEditPart(source), "Speed");
		assertTrue(define.canExecute());
		assertTrue(define.execute(null, null).isOK());
		assertEquals("Abstraction", define.getConnectionAdapter().getAdapter(IElementType.class).getDisplayName());
		assertSame(UML2Utils.findRequirement(model, requirement("Speed")), define.getEndAdapter().getAdapter(Class.class));
		assertEquals("ReqProfile::Satisfies", define.getDependencyStereotypeName());

		define = define(types, new NamedElementEditPart(source), "Audit");
		assertFalse(define.canExecute());
		assertFalse(define.execute(null, null).isOK());
		define = define(types, new DiagramEditPart(editor.getDiagram()), "Speed");
		assertFalse(define.canExecute());
		assertEquals("No element drop rule applies.", define.execute(null, null).getMessage());
	}

	/**
	 * The source edit part is set on the request before the command is built. Which edit part it
	 * is decides the outcome: a named-element source finds a rule, a diagram source does not.
	 */
	private static DefineConnectionAndEndCommand define(List<IElementType> types, EditPart source, String requirement) {
		CreateRequirementConnectionRequest request = new CreateRequirementConnectionRequest(types, false, PreferencesHint.USE_DEFAULTS,
				requirement(requirement));
		request.setSourceEditPart(source);
		return new DefineConnectionAndEndCommand(request, model);
	}
}
