/* Stand-in for the GMF runtime's ElementTypeRegistry: reads the element types and the advice bound to them from the
 * extension point org.eclipse.gmf.runtime.emf.type.core.elementTypes. */
package org.eclipse.gmf.runtime.emf.type.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelperAdvice;

/**
 * The registered element types and their edit-helper advice.
 */
public class ElementTypeRegistry {

	private static ElementTypeRegistry instance;

	private final Map<String, IElementType> types = new LinkedHashMap<String, IElementType>();
	private final List<IConfigurationElement> adviceBindings = new ArrayList<IConfigurationElement>();

	private ElementTypeRegistry() {
		for (IConfigurationElement metamodel : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.gmf.runtime.emf.type.core.elementTypes")) {
			EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(metamodel.getAttribute("nsURI"));
			// Only specializationType entries are read, each naming its own eclass; GMF also reads
			// metamodelType entries and finds a specialization's metaclass through the types it
			// specializes.
			for (IConfigurationElement type : metamodel.getChildren("specializationType")) {
				types.put(type.getAttribute("id"), new ElementType(type.getAttribute("id"), type.getAttribute("name"),
						(EClass) ePackage.getEClassifier(type.getAttribute("eclass"))));
			}
			for (IConfigurationElement binding : metamodel.getChildren("adviceBinding")) {
				adviceBindings.add(binding);
			}
		}
	}

	/** @return the registry. */
	public static synchronized ElementTypeRegistry getInstance() {
		if (instance == null) {
			instance = new ElementTypeRegistry();
		}
		return instance;
	}

	/**
	 * @param id the id of a type.
	 * @return the type, or null.
	 */
	public IElementType getType(String id) {
		return types.get(id);
	}

	/** @return every registered type. */
	public List<IElementType> getElementTypes() {
		return new ArrayList<IElementType>(types.values());
	}

	/**
	 * @param type a type.
	 * @return new instances of the advice bound to it.
	 */
	public List<AbstractEditHelperAdvice> getEditHelperAdvice(IElementType type) {
		List<AbstractEditHelperAdvice> advice = new ArrayList<AbstractEditHelperAdvice>();
		for (IConfigurationElement binding : adviceBindings) {
			// Advice binds here only by an exact type id; GMF can also apply advice to the types
			// that specialize the bound one.
			if (type.getId().equals(binding.getAttribute("typeId"))) {
				try {
					advice.add((AbstractEditHelperAdvice) binding.createExecutableExtension("class"));
				} catch (CoreException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return advice;
	}

	/** A type read from the registry. */
	private static class ElementType implements IElementType {
		private final String id;
		private final String displayName;
		private final EClass eClass;

		ElementType(String id, String displayName, EClass eClass) {
			this.id = id;
			this.displayName = displayName;
			this.eClass = eClass;
		}

		public String getId() {
			return id;
		}

		public String getDisplayName() {
			return displayName;
		}

		public EClass getEClass() {
			return eClass;
		}
	}
}
