/* Stand-in for the traceability tool's requirement model: a link. */
package com.lorbezo.requirement;

/** A link recording a coverage of another element. */
public interface CoverLink extends HierarchicalElement {
}
