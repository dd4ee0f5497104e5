package org.solnovex.core.processor;

import org.solnovex.core.context.FlowPackageContext;
import org.solnovex.core.model.step.FlowGroup;
import org.solnovex.core.model.step.FlowStep;

/**
 * Processor of the older API: the host asks each processor whether it can process a step.
 */
public interface FlowProcessor {

    FlowProcessorType getType();

    boolean canProcess(FlowStep step);

    /**
     * @return true when the step was processed
     */
    boolean process(FlowGroup stepGroup, FlowStep step, FlowPackageContext stepPackageContext);
}
