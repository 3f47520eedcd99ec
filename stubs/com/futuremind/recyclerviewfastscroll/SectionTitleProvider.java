/*
 * Stand-in for SectionTitleProvider of the com.futuremind.recyclerviewfastscroll library, which no
 * package registry reachable here serves. Written from this project's callers only.
 */
package com.futuremind.recyclerviewfastscroll;

/**
 * An adapter that names the section of a position, for FastScroller's bubble.
 */
public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
