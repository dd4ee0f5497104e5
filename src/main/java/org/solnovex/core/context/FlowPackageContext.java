package org.solnovex.core.context;

import java.util.HashMap;
import java.util.Map;

import org.solnovex.core.ExtractedRecord;
import org.solnovex.core.FileArrayList;
import org.solnovex.core.model.step.FlowStep;

/**
 * Context shared by the steps of a flow package: the records each step left, by step id.
 */
public class FlowPackageContext {

    private final Map<String, FileArrayList<ExtractedRecord>> cache = new HashMap<>();

    /**
     * @param stepId id of the step
     * @return the records of the step, or null when it left none
     */
    public FileArrayList<ExtractedRecord> getCachedList(String stepId) {
        return cache.get(stepId);
    }

    /**
     * Appends the record to the list of step.getId().
     */
    public void addRecordInCache(FlowStep step, ExtractedRecord extractedRecord) {
        cache.computeIfAbsent(step.getId(), id -> new FileArrayList<>()).add(extractedRecord);
    }
}
