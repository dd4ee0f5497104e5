package org.solnovex.core.processor;

import org.solnovex.core.context.FlowNewStepContext;
import org.solnovex.core.model.step.FlowStep;

/**
 * Processor of one type of step, found by its type parameter.
 */
public interface FlowStepProcessor<T extends FlowStep> {

    /**
     * @return true when the step was processed
     */
    boolean process(FlowNewStepContext<T> flowStepContext);
}
