/* Stand-in for the GMF runtime's ModelingAssistantService: offers the registered relationship types. */
package org.eclipse.gmf.runtime.emf.ui.services.modelingassistant;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * Tells which element types fit a diagram element.
 */
public class ModelingAssistantService {

	private static final ModelingAssistantService instance = new ModelingAssistantService();

	/** @return the service. */
	public static ModelingAssistantService getInstance() {
		return instance;
	}

	/**
	 * @param target the edit part of the target.
	 * @return the registered relationship types.
	 */
	public List<IElementType> getRelTypesOnTarget(IAdaptable target) {
		// The target is ignored and every registered relationship type is listed; GMF asks its
		// registered providers.
		List<IElementType> relationshipTypes = new ArrayList<IElementType>();
		for (IElementType type : ElementTypeRegistry.getInstance().getElementTypes()) {
			if (UMLPackage.Literals.RELATIONSHIP.isSuperTypeOf(type.getEClass())) {
				relationshipTypes.add(type);
			}
		}
		return relationshipTypes;
	}
}
