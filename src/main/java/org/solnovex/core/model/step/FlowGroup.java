package org.solnovex.core.model.step;

/**
 * Group of steps that a step runs in.
 */
public class FlowGroup {
}
