/*
 * Runs the synchronize action through Host in one sequence. A file that is not analysed gives the
 * not-analysed message, and Nav.uml reports nothing to update. Spec.uml is then generated, every
 * requirement except Speed gets a new short description, and the project is saved. Run on Spec.uml
 * with Login as the argument, the action lists both changed elements but updates only Login.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Model;
import org.junit.Test;

import com.lorbezo.requirement.Project;
import com.lorbezo.requirement.Requirement;
import com.lorbezo.requirement.RequirementUtils;

/** Synchronizing a generated model from its changed requirements, run from the host start. */
public class SynchronizeModelTest {

	static final String SYNCHRONIZE = "com.lorbezo.requirement.mdt.papyrus.SynchronizeModelAction";

	@Test
	public void listsTheElementsWhoseRequirementChangedAndUpdatesTheCheckedOnes() throws Exception {
		Host.start();
		IProject project = Host.importProject(new File("src/test/data/reqs"));
		assertTrue(Host.runAction(SYNCHRONIZE, project.getFile("reqs.epf")).contains(
				"The project has not been analyzed yet.\nPlease force a build (Project->Clean)."));
		assertTrue(Host.runAction(SYNCHRONIZE, project.getFile("Nav.uml")).contains(
				"Contained requirements are already up to date. No change found."));
		Host.runAction(GenerateModelTest.GENERATE, project.getFile("Spec.req"), "ReqProfile");
		Project analysed = RequirementUtils.getTraceabilityProject(project);
		for (EObject eObject : (Iterable<EObject>) analysed::eAllContents) {
			// Excluding Speed means only Login and Logout change, so Speed must be neither listed
			// nor updated. Login's description becomes "Login v2".
			if (eObject instanceof Requirement && !"Speed".equals(((Requirement) eObject).getId())) {
				((Requirement) eObject).setShortDescription(((Requirement) eObject).getId() + " v2");
			}
		}
		analysed.eResource().save(null);

		List<String> listed = new ArrayList<String>();
		// Only shown lines starting with Spec:: are element names. They are sorted because the
		// test does not fix the order of the list.
		for (String shown : Host.runAction(SYNCHRONIZE, project.getFile("Spec.uml"), "Spec::Functional::Login")) {
			if (shown.startsWith("Spec::")) {
				listed.add(shown);
			}
		}
		listed.sort(null);
		assertEquals(List.of("Spec::Functional::Login", "Spec::Functional::Logout"), listed);
		Model model = GenerateModelTest.load(project.getFile("Spec.uml"));
		assertEquals("Login v2", GenerateModelTest.text(GenerateModelTest.find(model, "Spec::Functional::Login")));
		// Logout is listed as changed but was not passed as an argument, so its text stays
		// "Logout".
		assertEquals("Logout", GenerateModelTest.text(GenerateModelTest.find(model, "Spec::Functional::Logout")));
		assertEquals("Speed", GenerateModelTest.text(GenerateModelTest.find(model, "Spec::Quality::Speed")));
	}
}
