/*
 * Checks Navigator through Host.navigate, which opens an editor, and also directly on a resource
 * set that holds Nav.notation and Nav.uml. A path is the project name, the document name, then
 * element names. For example, reqs, Nav, P, A resolves to Nav::P::A, while reqs, Nav, A gives null
 * because A is nested in P.
 */
package com.lorbezo.requirement.mdt.papyrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.papyrus.core.editor.CoreMultiDiagramEditor;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;
import org.junit.Test;

/** Navigating from a requirement link to the diagram that shows the element. */
public class NavigatorTest {

	@Test
	public void opensTheEditorOnTheFirstDiagramShowingTheElements() {
		Host.start();
		Host.importProject(new File("src/test/data/reqs"));
		// With no referenced element, the first diagram showing A is opened, OnlyA. Referencing B
		// switches the same editor to AandB, and an unknown element leaves the editor on its
		// current diagram.
		CoreMultiDiagramEditor editor = Host.navigate(new String[] { "reqs", "Nav", "P", "A" }, null);
		assertEquals("OnlyA", editor.getDiagram().getName());
		assertSame(editor, Host.navigate(new String[] { "reqs", "Nav", "P", "A" }, "B"));
		assertEquals("AandB", editor.getDiagram().getName());
		Host.navigate(new String[] { "reqs", "Nav", "P", "Missing" }, null);
		assertEquals("AandB", editor.getDiagram().getName());
	}

	@Test
	public void findsElementsByPathAndNameAndDiagramsShowingThem() {
		Host.start();
		ResourceSet resourceSet = new ResourceSetImpl();
		Resource notation = resourceSet.getResource(URI.createFileURI(new File("src/test/data/reqs/Nav.notation").getAbsolutePath()), true);
		resourceSet.getResource(URI.createFileURI(new File("src/test/data/reqs/Nav.uml").getAbsolutePath()), true);
		Navigator navigator = new Navigator();
		Model model = navigator.getModel(resourceSet);
		// A path of only the project and document names resolves to the model itself.
		assertSame(model, navigator.findQualifiedElement(model, new String[] { "reqs", "Nav" }));
		NamedElement a = (NamedElement) navigator.findQualifiedElement(model, new String[] { "reqs", "Nav", "P", "A" });
		assertEquals("Nav::P::A", a.getQualifiedName());
		assertNull(navigator.findQualifiedElement(model, new String[] { "reqs", "Nav", "A" }));
		NamedElement b = navigator.getReferencedElement(model, "B");
		assertEquals("Nav::P::B", b.getQualifiedName());
		assertNull(navigator.getReferencedElement(model, "Missing"));

		// Diagrams come back in notation order. A alone gives both, OnlyA first. With a second
		// element, only diagrams showing both remain, whichever comes first. No diagram shows the
		// model root, so that case gives an empty list.
		assertEquals(List.of("OnlyA", "AandB"), names(navigator.findRelevantDiagrams(notation, a, null)));
		assertEquals(List.of("AandB"), names(navigator.findRelevantDiagrams(notation, a, b)));
		assertEquals(List.of("AandB"), names(navigator.findRelevantDiagrams(notation, b, a)));
		assertEquals(List.of(), names(navigator.findRelevantDiagrams(notation, b, model)));
	}

	private static List<String> names(List<Diagram> diagrams) {
		List<String> names = new ArrayList<String>();
		for (Diagram diagram : diagrams) {
			names.add(diagram.getName());
		}
		return names;
	}
}
