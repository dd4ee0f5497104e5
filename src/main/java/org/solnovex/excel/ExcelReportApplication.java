/*
 * Loads a report step and a map of records by step id from two JSON files, and replays each record
 * into a fresh package context under its step id. It then has Spring find the processor for the
 * step type and runs it on that context. Afterwards it prints the name field of each record cached
 * under the id files, one per line.
 */
package org.solnovex.excel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.solnovex.core.ExtractedRecord;
import org.solnovex.core.FileArrayList;
import org.solnovex.core.context.FlowNewStepContext;
import org.solnovex.core.context.FlowPackageContext;
import org.solnovex.core.model.step.FlowStep;
import org.solnovex.core.processor.FlowStepProcessor;
import org.solnovex.excel.model.ExcelReportStep;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.ResolvableType;

/**
 * Runs one report step definition on the records that earlier steps left, and prints the names of
 * the files it wrote.
 * <p>
 * Arguments: the step's JSON file, and a JSON file of records by step id.
 */
public class ExcelReportApplication {

    public static void main(String[] args) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        ExcelReportStep step = mapper.readValue(new File(args[0]), ExcelReportStep.class);
        Map<String, List<ExtractedRecord>> records = mapper.readValue(new File(args[1]), new TypeReference<>() {
        });

        FlowPackageContext stepPackageContext = new FlowPackageContext();
        // Each id gets a bare FlowStep holding only that id, since addRecordInCache keys the list
        // by step.getId(); records keep their input order.
        records.forEach((stepId, stepRecords) -> {
            FlowStep recordStep = new FlowStep();
            recordStep.setId(stepId);
            stepRecords.forEach(extractedRecord -> stepPackageContext.addRecordInCache(recordStep, extractedRecord));
        });

        // Scanning org.solnovex registers the processor beans; the try block closes the context
        // once the step has run, before the output is read.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("org.solnovex")) {
            // The generic type selects the bean implementing FlowStepProcessor<ExcelReportStep>;
            // getObject throws when there is no such bean or more than one.
            ResolvableType processorType = ResolvableType.forClassWithGenerics(FlowStepProcessor.class, ExcelReportStep.class);
            FlowStepProcessor<ExcelReportStep> processor = context.<FlowStepProcessor<ExcelReportStep>>getBeanProvider(processorType).getObject();
            processor.process(new FlowNewStepContext<>(step, stepPackageContext));
        }

        FileArrayList<ExtractedRecord> files = stepPackageContext.getCachedList("files");
        // The list is null when nothing was cached under files, and then nothing is printed.
        if (files != null) {
            files.forEach(file -> System.out.println(file.get("name")));
        }
    }
}
