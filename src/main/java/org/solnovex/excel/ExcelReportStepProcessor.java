/*
 * Writes the records cached by earlier flow steps into one or more .xlsx files, one worksheet per
 * configured sheet. process pairs each sheet that has a cached list with an iterator over that
 * list. iterateSheets then drains those iterators in passes: each pass builds a fresh streaming
 * workbook, fills every sheet that still has records up to its row limit, and hands the workbook
 * to saveWorkbook. Each saved file name is then added to the context cache under a step whose id
 * is "files".
 */
package org.solnovex.excel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.solnovex.core.ExtractedRecord;
import org.solnovex.core.FileArrayList;
import org.solnovex.core.FileCreateException;
import org.solnovex.core.FileNameGenerator;
import org.solnovex.core.context.FlowPackageContext;
import org.solnovex.core.model.step.FlowGroup;
import org.solnovex.core.model.step.FlowStep;
import org.solnovex.core.processor.FlowProcessor;
import org.solnovex.core.processor.FlowProcessorType;
import org.solnovex.excel.model.ExcelReportStep;
import org.solnovex.excel.model.ExcelSheet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExcelReportStepProcessor implements FlowProcessor {


    /**
     * Set through the autowired setter; saveWorkbook uses it to build every file name, so it must
     * be injected before process runs.
     */
    private FileNameGenerator fileNameGenerator;

    @Autowired
    public ExcelReportStepProcessor setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
        return this;
    }

    @Override
    public FlowProcessorType getType() {
        return FlowProcessorType.PROCESSOR;
    }

    @Override
    public boolean canProcess(FlowStep step) {
        return step instanceof ExcelReportStep;
    }

    @Override
    public boolean process(FlowGroup stepGroup, FlowStep step, FlowPackageContext stepPackageContext) {
        ExcelReportStep excelReportStep = (ExcelReportStep) step;
        // LinkedMap keeps insertion order, so sheets are added to each workbook in the order
        // getSheets returns them.
        Map<ExcelSheet, Iterator<ExtractedRecord>> sheetsIteratorMap = new LinkedMap<>();
        excelReportStep.getSheets().forEach(excelSheet -> {
            FileArrayList<ExtractedRecord> cache = stepPackageContext.getCachedList(excelSheet.getStep());
            // A sheet whose step has no cached list is left out of the map and never appears in
            // any workbook. If no sheet has one, no file is written and process still returns
            // true.
            if (cache!=null) {
                // The default processor is stored on the sheet itself, so iterateSheets can call
                // getProcessor without a null check.
                if (excelSheet.getProcessor()==null) excelSheet.setProcessor(new DefaultExcelSheetProcessor());
                sheetsIteratorMap.put(excelSheet, cache.iterator());
            }
        });

        iterateSheets(sheetsIteratorMap, excelReportStep, stepPackageContext);
        return true;
    }

    private void iterateSheets(Map<ExcelSheet, Iterator<ExtractedRecord>> excelSheetIteratorMap,
                               ExcelReportStep step,
                               FlowPackageContext stepPackageContext) {
        // An AtomicInteger is used because the lambda below can only capture effectively final
        // locals. It is reset to 0 for each sheet.
        AtomicInteger rowIndex = new AtomicInteger(0);
        // Counts saved workbooks from 1 and gives that index to the file name generator, so each
        // pass gets a distinct number.
        AtomicInteger workbookIndex = new AtomicInteger(0);
        // A new workbook is written for each pass until every sheet's records are used up
        while (isIteratorsNotEmpty(excelSheetIteratorMap)){
            ExcelWorkbook workbook = new ExcelWorkbook(SXSSFWorkbook.DEFAULT_WINDOW_SIZE);
            excelSheetIteratorMap.forEach((excelSheet, iterator) -> {
                // Sheets whose records ran out in an earlier pass are skipped, so later workbooks
                // can hold fewer sheets.
                if (iterator.hasNext()) {
                    // A null or non-positive limit means the format's maximum row count, less the
                    // header row
                    int sheetRowLimit = (excelSheet.getRowsLimit()!=null && excelSheet.getRowsLimit()>0)? excelSheet.getRowsLimit():SpreadsheetVersion.EXCEL2007.getMaxRows() - 1;
                    rowIndex.set(0);
                    SXSSFSheet sheet = excelSheet.getProcessor().addSheet(workbook, stepPackageContext, excelSheet);
                    excelSheet.getProcessor().addHeader(workbook, sheet, stepPackageContext, excelSheet);
                    // getAndIncrement tests the old value, so the row numbers passed to addRow run
                    // from 1 to the limit. hasNext is checked first, so no record is consumed once
                    // the limit is hit. For example, a limit of 3 with 7 records gives that sheet
                    // 3, 3 and 1 rows across three workbooks.
                    while (iterator.hasNext() && rowIndex.getAndIncrement()<sheetRowLimit){
                        ExtractedRecord extractedRecord = iterator.next();
                        excelSheet.getProcessor().addRow(workbook, sheet, stepPackageContext, excelSheet, extractedRecord, rowIndex.get());
                    }
                    excelSheet.getProcessor().addFooter(workbook, sheet, stepPackageContext, excelSheet);
                }
            });
            saveWorkbook(step, stepPackageContext, workbook, workbookIndex.incrementAndGet());
        }
    }

    private void addFileNameInCache(FlowPackageContext stepPackageContext, String fileName) {
        FlowStep fileStep = new FlowStep();
        fileStep.setId("files");
        ExtractedRecord fileRecord = new ExtractedRecord();
        // The record has a single "name" field and is cached against a new step whose id is
        // "files".
        fileRecord.put("name", fileName);
        stepPackageContext.addRecordInCache(fileStep, fileRecord);
    }

    private boolean isIteratorsNotEmpty(Map<ExcelSheet, Iterator<ExtractedRecord>> excelSheetIteratorMap) {
        // True while any sheet has records left; this is what keeps the outer loop in
        // iterateSheets going.
        return excelSheetIteratorMap.values().stream().anyMatch(Iterator::hasNext);
    }

    private void saveWorkbook(ExcelReportStep excelReportStep,
                              FlowPackageContext stepPackageContext,
                              SXSSFWorkbook workbook,
                              int workBookIndex) {
        try {
            final String fileName = fileNameGenerator.getFileName(excelReportStep.getFileName(), workBookIndex, "xlsx");
            try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)){
                workbook.write(fileOutputStream);
                // The name is cached only after write returns, so a failed write adds no entry
                // under "files".
                addFileNameInCache(stepPackageContext, fileName);
            }
        } catch (IOException e) {
            // An IOException from opening, writing or closing the stream is rethrown as
            // FileCreateException, which also stops any remaining passes.
            throw new FileCreateException("Save excel file exception", e);
        } finally {
            // dispose releases the temporary files SXSSF streams rows into, also when saving fails.
            workbook.dispose();
        }
    }


}
