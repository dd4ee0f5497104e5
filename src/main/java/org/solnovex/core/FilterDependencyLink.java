package org.solnovex.core;

import org.apache.commons.lang3.StringUtils;

/**
 * Reference from a consumer to the step whose records it takes. The reference is the step's id.
 */
public class FilterDependencyLink {

    private final String stepName;

    /**
     * A null reference gives a blank step name.
     */
    public FilterDependencyLink(String link) {
        this.stepName = StringUtils.defaultString(link);
    }

    public String getStepName() {
        return stepName;
    }
}
