/*
 * Runs the generate action through Host on files of the reqs project, which is imported again
 * before each test. The generated Spec.uml is checked by reloading it from disk, and the CopyLinks
 * the action adds are checked in the analysed requirement project. find, text and load are reused
 * by SynchronizeModelTest to read the saved model.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Profile;
import org.junit.Before;
import org.junit.Test;

import com.lorbezo.requirement.CopyLink;
import com.lorbezo.requirement.HierarchicalElement;
import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.RequirementUtils;
import com.lorbezo.requirement.uml2.UML2Utils;

/** Generating a model from a requirement document, run from the host start. */
public class GenerateModelTest {

	static final String GENERATE = "com.lorbezo.requirement.mdt.papyrus.GenerateModelAction";

	IProject project;

	@Before
	public void importInput() {
		Host.start();
		project = Host.importProject(new File("src/test/data/reqs"));
	}

	/** Loads a UML model from the workspace, as saved. */
	static Model load(IFile file) {
		return (Model) new ResourceSetImpl().getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true)
				.getContents().get(0);
	}

	@Test
	public void generatesTheModelAndLinksTheRequirementsToIt() {
		IFile model = project.getFile("Spec.uml");
		Host.runAction(GENERATE, project.getFile("Spec.req"), "ReqProfile");
		// The second run checks that generation can be repeated. The assertions below expect one
		// class and exactly one CopyLink per requirement, so a rerun must not duplicate either.
		Host.runAction(GENERATE, project.getFile("Spec.req"), "ReqProfile");

		Model generated = load(model);
		assertEquals("Spec", generated.getName());
		List<String> profiles = new ArrayList<String>();
		for (Profile profile : generated.getAllAppliedProfiles()) {
			profiles.add(profile.getQualifiedName());
		}
		// The order is Standard, then the chosen ReqProfile, then its nested Quality profile.
		assertEquals(List.of("Standard", "ReqProfile", "ReqProfile::Quality"), profiles);
		assertEquals("Spec::Functional", ((NamedElement) generated.getPackagedElements().get(0)).getQualifiedName());
		assertEquals("Spec::Quality", ((NamedElement) generated.getPackagedElements().get(1)).getQualifiedName());
		assertClass(generated, "Spec::Functional::Login", "ReqProfile::FunctionalRequirement");
		assertClass(generated, "Spec::Functional::Logout", "ReqProfile::FunctionalRequirement");
		assertClass(generated, "Spec::Quality::Speed", "ReqProfile::Quality::QualityRequirement");

		String location = model.getLocationURI().toString();
		int requirements = 0;
		// The lambda turns eAllContents into a single-use Iterable for the for-each loop, walking
		// the first document's whole tree.
		for (EObject eObject : (Iterable<EObject>) () -> RequirementUtils.getTraceabilityProject(project).getDocuments().get(0).eAllContents()) {
			if (eObject instanceof Requirement) {
				requirements++;
				List<String> targets = new ArrayList<String>();
				for (HierarchicalElement child : ((Requirement) eObject).getChildren()) {
					if (child instanceof CopyLink) {
						targets.add(((CopyLink) child).getTarget());
					}
				}
				// Each requirement must have exactly one CopyLink, targeting the model file's
				// location URI. The count of 3 (Login, Logout, Speed) checks that none was
				// skipped.
				assertEquals(List.of(location), targets);
			}
		}
		assertEquals(3, requirements);
	}

	/**
	 * In this fixture each generated class must be marked imported, carry the expected stereotype
	 * first, and have stereotype text equal to its own name.
	 */
	private static void assertClass(Model model, String qualifiedName, String stereotype) {
		Class umlClass = find(model, qualifiedName);
		assertTrue(UML2Utils.isImported(umlClass));
		assertEquals(stereotype, umlClass.getAppliedStereotypes().get(0).getQualifiedName());
		assertEquals(umlClass.getName(), text(umlClass));
	}

	/** The class of that qualified name in the model. */
	static Class find(Model model, String qualifiedName) {
		// Scans the whole model tree and returns the first Class with that qualified name, or null
		// if there is none.
		for (EObject eObject : (Iterable<EObject>) model::eAllContents) {
			if (eObject instanceof Class && qualifiedName.equals(((Class) eObject).getQualifiedName())) {
				return (Class) eObject;
			}
		}
		return null;
	}

	/** The text property of the class's stereotype. */
	static Object text(Class umlClass) {
		// Reads the text property of the first applied stereotype. A class with no stereotype
		// makes get(0) throw.
		return umlClass.getValue(umlClass.getAppliedStereotypes().get(0), "text");
	}

	@Test
	public void warnsOnAFileThatIsNotAnAnalysedDocumentAndWritesNothingWhenCancelled() {
		// For reqs.epf, which is not an analysed document, the action shows the not-analysed
		// message. Without a profile argument, the shown choices include ReqProfile(reqs), no
		// profile is chosen, and Spec.uml must not exist afterwards.
		List<String> shown = Host.runAction(GENERATE, project.getFile("reqs.epf"), "ReqProfile");
		assertTrue(shown.toString(), shown.contains("The project has not been analyzed yet.\nPlease force a build (Project->Clean)."));
		shown = Host.runAction(GENERATE, project.getFile("Spec.req"));
		assertTrue(shown.toString(), shown.contains("ReqProfile(reqs)"));
		assertFalse(project.getFile("Spec.uml").exists());
	}
}
