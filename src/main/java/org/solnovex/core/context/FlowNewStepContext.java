package org.solnovex.core.context;

import org.solnovex.core.model.step.FlowStep;

/**
 * A step to run, with the package context it reads from and writes to.
 */
public class FlowNewStepContext<T extends FlowStep> {

    private final T step;

    private final FlowPackageContext stepPackageContext;

    public FlowNewStepContext(T step, FlowPackageContext stepPackageContext) {
        this.step = step;
        this.stepPackageContext = stepPackageContext;
    }

    public T getStep() {
        return step;
    }

    public FlowPackageContext getStepPackageContext() {
        return stepPackageContext;
    }
}
