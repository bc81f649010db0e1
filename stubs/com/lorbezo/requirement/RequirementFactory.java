/* Stand-in for the traceability tool's requirement model: the factory and the implementation classes. */
package com.lorbezo.requirement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the objects of the requirement model, also when XMI files are loaded.
 */
public class RequirementFactory extends EFactoryImpl {

	/** The factory; it must not touch RequirementPackage while initialising. */
	public static final RequirementFactory eINSTANCE = new RequirementFactory();

	/** @see EFactoryImpl#create(EClass) */
	@Override
	public EObject create(EClass eClass) {
		if (eClass == RequirementPackage.PROJECT) {
			return new ProjectImpl();
		} else if (eClass == RequirementPackage.DOCUMENT) {
			return new DocumentImpl();
		} else if (eClass == RequirementPackage.SECTION) {
			return new SectionImpl();
		} else if (eClass == RequirementPackage.REQUIREMENT) {
			return new RequirementImpl();
		} else if (eClass == RequirementPackage.COPY_LINK) {
			return new CopyLinkImpl();
		} else if (eClass == RequirementPackage.COVER_LINK) {
			return new CoverLinkImpl();
		} else if (eClass == RequirementPackage.NAVIGATION_LINK) {
			return new NavigationLinkImpl();
		}
		return super.create(eClass);
	}

	/** @return a new requirement. */
	public Requirement createRequirement() {
		return new RequirementImpl();
	}

	/** @return a new copy link. */
	public CopyLink createCopyLink() {
		return new CopyLinkImpl();
	}

	static class ProjectImpl extends DynamicEObjectImpl implements Project {
		ProjectImpl() {
			eSetClass(RequirementPackage.PROJECT);
		}

		@SuppressWarnings("unchecked")
		public EList<Document> getDocuments() {
			return (EList<Document>) eGet(RequirementPackage.PROJECT__DOCUMENTS);
		}
	}

	abstract static class HierarchicalElementImpl extends DynamicEObjectImpl implements HierarchicalElement {
		HierarchicalElementImpl(EClass eClass) {
			eSetClass(eClass);
		}

		@SuppressWarnings("unchecked")
		public EList<HierarchicalElement> getChildren() {
			return (EList<HierarchicalElement>) eGet(RequirementPackage.HIERARCHICAL_ELEMENT__CHILDREN);
		}

		public String getId() {
			return (String) eGet(RequirementPackage.HIERARCHICAL_ELEMENT__ID);
		}

		public void setId(String id) {
			eSet(RequirementPackage.HIERARCHICAL_ELEMENT__ID, id);
		}

		public String getShortDescription() {
			return (String) eGet(RequirementPackage.HIERARCHICAL_ELEMENT__SHORT_DESCRIPTION);
		}

		public void setShortDescription(String shortDescription) {
			eSet(RequirementPackage.HIERARCHICAL_ELEMENT__SHORT_DESCRIPTION, shortDescription);
		}
	}

	static class DocumentImpl extends HierarchicalElementImpl implements Document {
		DocumentImpl() {
			super(RequirementPackage.DOCUMENT);
		}

		public String getFilename() {
			return (String) eGet(RequirementPackage.DOCUMENT__FILENAME);
		}

		public void setFilename(String filename) {
			eSet(RequirementPackage.DOCUMENT__FILENAME, filename);
		}

		public Project getProject() {
			return (Project) eContainer();
		}
	}

	static class SectionImpl extends HierarchicalElementImpl implements Section {
		SectionImpl() {
			super(RequirementPackage.SECTION);
		}
	}

	static class RequirementImpl extends HierarchicalElementImpl implements Requirement {
		RequirementImpl() {
			super(RequirementPackage.REQUIREMENT);
		}

		public String getType() {
			return (String) eGet(RequirementPackage.REQUIREMENT__TYPE);
		}

		public void setType(String type) {
			eSet(RequirementPackage.REQUIREMENT__TYPE, type);
		}
	}

	static class CopyLinkImpl extends HierarchicalElementImpl implements CopyLink {
		CopyLinkImpl() {
			super(RequirementPackage.COPY_LINK);
		}

		public String getTarget() {
			return (String) eGet(RequirementPackage.COPY_LINK__TARGET);
		}

		public void setTarget(String target) {
			eSet(RequirementPackage.COPY_LINK__TARGET, target);
		}
	}

	static class CoverLinkImpl extends HierarchicalElementImpl implements CoverLink {
		CoverLinkImpl() {
			super(RequirementPackage.COVER_LINK);
		}
	}

	static class NavigationLinkImpl extends HierarchicalElementImpl implements NavigationLink {
		NavigationLinkImpl() {
			super(RequirementPackage.NAVIGATION_LINK);
		}
	}
}
