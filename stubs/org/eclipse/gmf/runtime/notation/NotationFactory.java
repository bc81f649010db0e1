/* Stand-in for the GMF notation factory: creates the views of the stand-in notation model. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Creates views; XMI loading creates them through {@link #create(EClass)}.
 */
public class NotationFactory extends EFactoryImpl {

	/** The factory. */
	public static final NotationFactory eINSTANCE = new NotationFactory();

	@Override
	public EObject create(EClass eClass) {
		if (eClass == NotationPackage.DIAGRAM) {
			return new DiagramImpl(eClass);
		} else if (eClass == NotationPackage.SHAPE) {
			return new ShapeImpl(eClass);
		} else if (eClass == NotationPackage.EDGE) {
			return new EdgeImpl(eClass);
		}
		return super.create(eClass);
	}

	/** @return a new diagram. */
	public Diagram createDiagram() {
		return (Diagram) create(NotationPackage.DIAGRAM);
	}

	/** @return a new shape. */
	public Shape createShape() {
		return (Shape) create(NotationPackage.SHAPE);
	}

	/** @return a new edge. */
	public Edge createEdge() {
		return (Edge) create(NotationPackage.EDGE);
	}

	/** A view; its values are held as dynamic EMF settings. */
	static class ViewImpl extends DynamicEObjectImpl implements View {
		ViewImpl(EClass eClass) {
			eSetClass(eClass);
		}

		@SuppressWarnings("unchecked")
		public EList<EAnnotation> getEAnnotations() {
			return (EList<EAnnotation>) eGet(EcorePackage.Literals.EMODEL_ELEMENT__EANNOTATIONS);
		}

		public EAnnotation getEAnnotation(String source) {
			for (EAnnotation annotation : getEAnnotations()) {
				if (source.equals(annotation.getSource())) {
					return annotation;
				}
			}
			return null;
		}

		public EObject getElement() {
			// An unset element gives null here; a GMF view without its own element falls back to
			// the element of its container view.
			return (EObject) eGet(NotationPackage.VIEW__ELEMENT);
		}

		public void setElement(EObject element) {
			eSet(NotationPackage.VIEW__ELEMENT, element);
		}

		public void setType(String type) {
			eSet(NotationPackage.VIEW__TYPE, type);
		}

		@SuppressWarnings("unchecked")
		public EList<View> getChildren() {
			return (EList<View>) eGet(NotationPackage.VIEW__CHILDREN);
		}

		public Diagram getDiagram() {
			return (Diagram) EcoreUtil.getRootContainer(this);
		}
	}

	/** A diagram. */
	static class DiagramImpl extends ViewImpl implements Diagram {
		DiagramImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) eGet(NotationPackage.DIAGRAM__NAME);
		}

		public void setName(String name) {
			eSet(NotationPackage.DIAGRAM__NAME, name);
		}

		@SuppressWarnings("unchecked")
		public EList<Edge> getEdges() {
			return (EList<Edge>) eGet(NotationPackage.DIAGRAM__EDGES);
		}
	}

	/** A shape. */
	static class ShapeImpl extends ViewImpl implements Shape {
		ShapeImpl(EClass eClass) {
			super(eClass);
		}

		public int getX() {
			return (Integer) eGet(NotationPackage.SHAPE__X);
		}

		public int getY() {
			return (Integer) eGet(NotationPackage.SHAPE__Y);
		}

		public int getWidth() {
			return (Integer) eGet(NotationPackage.SHAPE__WIDTH);
		}

		public int getHeight() {
			return (Integer) eGet(NotationPackage.SHAPE__HEIGHT);
		}

		/**
		 * Bounds sit directly on the shape here as four features; in GMF notation they live in the
		 * shape's Bounds layout constraint.
		 */
		public void setBounds(int x, int y, int width, int height) {
			eSet(NotationPackage.SHAPE__X, x);
			eSet(NotationPackage.SHAPE__Y, y);
			eSet(NotationPackage.SHAPE__WIDTH, width);
			eSet(NotationPackage.SHAPE__HEIGHT, height);
		}
	}

	/** An edge. */
	static class EdgeImpl extends ViewImpl implements Edge {
		EdgeImpl(EClass eClass) {
			super(eClass);
		}

		public View getSource() {
			return (View) eGet(NotationPackage.EDGE__SOURCE);
		}

		public void setSource(View source) {
			eSet(NotationPackage.EDGE__SOURCE, source);
		}

		public View getTarget() {
			return (View) eGet(NotationPackage.EDGE__TARGET);
		}

		public void setTarget(View target) {
			eSet(NotationPackage.EDGE__TARGET, target);
		}
	}
}
