/*
 * Starts the platform through Host and checks that the plug-in's bundle is ACTIVE. It then checks
 * that the registry yields objects for exactly four extension points, each list holding the
 * expected types in order. These are two popup action delegates, an edit-helper advice and an
 * element matcher, one navigator, and one drop-target listener.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.eclipse.gmf.runtime.emf.type.core.IElementMatcher;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelperAdvice;
import org.eclipse.ui.IObjectActionDelegate;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.lorbezo.requirement.IDelegateDropTargetListener;
import com.lorbezo.requirement.INavigator;

/** The host start brings the plug-in up and creates every class its plugin.xml names. */
public class StartTest {

	@Test
	public void pluginIsActiveAndItsClassesAreCreatedFromTheRegistry() {
		Host.start();
		assertEquals(Bundle.ACTIVE, Host.bundle(Host.PLUGIN).getState());
		Map<String, List<Object>> classes = Host.registeredClasses();
		assertEquals(4, classes.size());
		assertTypes(classes.get("org.eclipse.ui.popupMenus"), IObjectActionDelegate.class, IObjectActionDelegate.class);
		assertTypes(classes.get("org.eclipse.gmf.runtime.emf.type.core.elementTypes"), AbstractEditHelperAdvice.class, IElementMatcher.class);
		assertTypes(classes.get("com.lorbezo.requirement.navigator"), INavigator.class);
		assertTypes(classes.get("com.lorbezo.requirement.dropTargetListener"), IDelegateDropTargetListener.class);
	}

	/**
	 * Comparing sizes first makes a missing or extra object fail before indexing. Then the object
	 * at position i must be an instance of types[i].
	 */
	private static void assertTypes(List<Object> objects, Class<?>... types) {
		assertEquals(types.length, objects.size());
		for (int i = 0; i < types.length; i++) {
			assertTrue(objects.get(i) + " is a " + types[i], types[i].isInstance(objects.get(i)));
		}
	}
}
