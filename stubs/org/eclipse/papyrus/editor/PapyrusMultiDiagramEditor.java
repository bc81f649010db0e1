/* Stand-in for the Papyrus editor (host program), registered as org.eclipse.papyrus.core.papyrusEditor for ".notation" files. */
package org.eclipse.papyrus.editor;

import org.eclipse.papyrus.core.editor.CoreMultiDiagramEditor;

/**
 * The Papyrus editor.
 */
public class PapyrusMultiDiagramEditor extends CoreMultiDiagramEditor {
}
