package org.solnovex.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List of model elements. The copy constructor gives a new list holding the same elements.
 */
public class CloneableList<E> extends ArrayList<E> {

    public CloneableList() {
    }

    public CloneableList(Collection<? extends E> list) {
        super(list);
    }
}
