package org.solnovex.core;

import java.util.LinkedHashMap;

/**
 * One record of a step: field id to value, in the order the fields were put.
 */
public class ExtractedRecord extends LinkedHashMap<String, Object> {
}
