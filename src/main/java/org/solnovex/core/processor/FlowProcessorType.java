/*
 * The kind a FlowProcessor reports through getType; PROCESSOR is its only value.
 */
package org.solnovex.core.processor;

public enum FlowProcessorType {
    PROCESSOR
}
