/* Stand-in for the traceability tool's requirement model: a section. */
package com.lorbezo.requirement;

/** A section of a document. */
public interface Section extends HierarchicalElement {
}
