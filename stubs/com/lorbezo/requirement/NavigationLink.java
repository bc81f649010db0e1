/* Stand-in for the traceability tool's requirement model: a link. */
package com.lorbezo.requirement;

/** A link recording a navigation to another element. */
public interface NavigationLink extends HierarchicalElement {
}
