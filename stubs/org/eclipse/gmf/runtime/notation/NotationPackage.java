/* Stand-in for the GMF notation model (the served 1.0.100 has no Shape): a small EMF package built here,
 * saved and loaded as XMI in ".notation" files. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * The notation package: views of model elements in diagrams.
 */
public final class NotationPackage {

	/** The namespace URI. */
	public static final String NS_URI = "http:///org/eclipse/gmf/runtime/notation.ecore";

	/** The package. */
	public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

	/** A view of a model element, with child views. */
	public static final EClass VIEW = eClass("View", EcorePackage.Literals.EMODEL_ELEMENT);
	/** A diagram: the root view, holding the edges too. */
	public static final EClass DIAGRAM = eClass("Diagram", VIEW);
	/** A node view with bounds. */
	public static final EClass SHAPE = eClass("Shape", VIEW);
	/** A connection view between two views. */
	public static final EClass EDGE = eClass("Edge", VIEW);

	/** View features. */
	public static final EReference VIEW__ELEMENT = reference(VIEW, "element", EcorePackage.Literals.EOBJECT, false);
	public static final EReference VIEW__CHILDREN = reference(VIEW, "children", VIEW, true);
	public static final EAttribute VIEW__TYPE = attribute(VIEW, "type", EcorePackage.Literals.ESTRING);
	/** Diagram features. */
	public static final EAttribute DIAGRAM__NAME = attribute(DIAGRAM, "name", EcorePackage.Literals.ESTRING);
	/**
	 * Edges form one containment list here; the GMF diagram splits them into persisted and
	 * transient edges.
	 */
	public static final EReference DIAGRAM__EDGES = reference(DIAGRAM, "edges", EDGE, true);
	/** Shape features. */
	public static final EAttribute SHAPE__X = attribute(SHAPE, "x", EcorePackage.Literals.EINT);
	public static final EAttribute SHAPE__Y = attribute(SHAPE, "y", EcorePackage.Literals.EINT);
	public static final EAttribute SHAPE__WIDTH = attribute(SHAPE, "width", EcorePackage.Literals.EINT);
	public static final EAttribute SHAPE__HEIGHT = attribute(SHAPE, "height", EcorePackage.Literals.EINT);
	/** Edge features. */
	public static final EReference EDGE__SOURCE = reference(EDGE, "source", VIEW, false);
	/**
	 * Source and target have no opposite features here, so a view does not list its edges; in GMF
	 * notation they pair with sourceEdges and targetEdges of the view.
	 */
	public static final EReference EDGE__TARGET = reference(EDGE, "target", VIEW, false);

	static {
		eINSTANCE.setName("notation");
		eINSTANCE.setNsPrefix("notation");
		eINSTANCE.setNsURI(NS_URI);
		eINSTANCE.setEFactoryInstance(NotationFactory.eINSTANCE);
		EPackage.Registry.INSTANCE.put(NS_URI, eINSTANCE);
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("notation", new XMIResourceFactoryImpl());
	}

	private NotationPackage() {
	}

	private static EClass eClass(String name, EClass superType) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.getESuperTypes().add(superType);
		eINSTANCE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static EAttribute attribute(EClass owner, String name, EClassifier type) {
		return (EAttribute) feature(owner, EcoreFactory.eINSTANCE.createEAttribute(), name, type);
	}

	private static EReference reference(EClass owner, String name, EClass type, boolean containment) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setContainment(containment);
		reference.setUpperBound(containment ? -1 : 1);
		return (EReference) feature(owner, reference, name, type);
	}

	private static EStructuralFeature feature(EClass owner, EStructuralFeature feature, String name, EClassifier type) {
		feature.setName(name);
		feature.setEType(type);
		owner.getEStructuralFeatures().add(feature);
		return feature;
	}
}
