/* Stand-in for the traceability tool's requirement model: the EPackage, built by hand with EcoreFactory. */
package com.lorbezo.requirement;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * The requirement model. Loading this class registers the package and the "xmi" resource factory.
 */
public final class RequirementPackage {

	/** The namespace URI of the model. */
	public static final String NS_URI = "http:///com/lorbezo/requirement.ecore";

	/** The package. */
	public static final EPackage eINSTANCE = createPackage();

	/** The Project class. */
	public static final EClass PROJECT = createClass("Project", false);
	/** The abstract HierarchicalElement class. */
	public static final EClass HIERARCHICAL_ELEMENT = createClass("HierarchicalElement", true);
	/** The Document class. */
	public static final EClass DOCUMENT = createClass("Document", false);
	/** The Section class. */
	public static final EClass SECTION = createClass("Section", false);
	/** The Requirement class. */
	public static final EClass REQUIREMENT = createClass("Requirement", false);
	/** The CopyLink class. */
	public static final EClass COPY_LINK = createClass("CopyLink", false);
	/** The CoverLink class. */
	public static final EClass COVER_LINK = createClass("CoverLink", false);
	/** The NavigationLink class. */
	public static final EClass NAVIGATION_LINK = createClass("NavigationLink", false);

	/** Project.documents. */
	public static final EReference PROJECT__DOCUMENTS = createContainment(PROJECT, "documents", DOCUMENT);
	/** HierarchicalElement.id. */
	public static final EAttribute HIERARCHICAL_ELEMENT__ID = createAttribute(HIERARCHICAL_ELEMENT, "id");
	/** HierarchicalElement.shortDescription. */
	public static final EAttribute HIERARCHICAL_ELEMENT__SHORT_DESCRIPTION = createAttribute(HIERARCHICAL_ELEMENT, "shortDescription");
	/** HierarchicalElement.children. */
	public static final EReference HIERARCHICAL_ELEMENT__CHILDREN = createContainment(HIERARCHICAL_ELEMENT, "children", HIERARCHICAL_ELEMENT);
	/** Document.filename. */
	public static final EAttribute DOCUMENT__FILENAME = createAttribute(DOCUMENT, "filename");
	/** Requirement.type. */
	public static final EAttribute REQUIREMENT__TYPE = createAttribute(REQUIREMENT, "type");
	/** CopyLink.target. */
	public static final EAttribute COPY_LINK__TARGET = createAttribute(COPY_LINK, "target");

	static {
		for (EClass eClass : new EClass[] { DOCUMENT, SECTION, REQUIREMENT, COPY_LINK, COVER_LINK, NAVIGATION_LINK }) {
			eClass.getESuperTypes().add(HIERARCHICAL_ELEMENT);
		}
		// RequirementFactory's own initialisation does not touch this class, so there is no cycle.
		eINSTANCE.setEFactoryInstance(RequirementFactory.eINSTANCE);
		EPackage.Registry.INSTANCE.put(NS_URI, eINSTANCE);
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
	}

	private RequirementPackage() {
	}

	private static EPackage createPackage() {
		EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
		ePackage.setName("requirement");
		ePackage.setNsPrefix("requirement");
		ePackage.setNsURI(NS_URI);
		return ePackage;
	}

	private static EClass createClass(String name, boolean isAbstract) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setAbstract(isAbstract);
		eINSTANCE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static EAttribute createAttribute(EClass owner, String name) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	private static EReference createContainment(EClass owner, String name, EClass type) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(true);
		reference.setUpperBound(EReference.UNBOUNDED_MULTIPLICITY);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}
}
