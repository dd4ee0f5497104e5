/*
 * Writes the cached records of each configured sheet into one or more xlsx files. process pairs
 * each sheet that has a cached record list with an iterator and a processor. iterateSheets then
 * fills a fresh workbook on each pass, giving each sheet with records left at most its row limit,
 * and saves the workbook under a numbered name. Passes repeat until all iterators are drained, so
 * records past a sheet's limit continue in a same-named sheet of the next file. Each saved file
 * name is added to the package context cache.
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
import org.solnovex.core.context.FlowNewStepContext;
import org.solnovex.core.context.FlowPackageContext;
import org.solnovex.core.model.step.FlowStep;
import org.solnovex.core.processor.FlowStepProcessor;
import org.solnovex.excel.model.ExcelReportStep;
import org.solnovex.excel.model.ExcelSheet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Excel处理器，所有ExcelSheetProcessor共同输出到一个Excel，如果RowLimit超过限制则重新启动一个新的Workbook输出.
 *
 * @see FileNameGenerator
 * @see ExcelReportStep
 * @see ExcelSheetProcessor
 **/
@Component
public class ExcelNewReportStepProcessor implements FlowStepProcessor<ExcelReportStep> {

    /**
     * Builds the output path from the step's file name and the workbook's number; it must be
     * injected before process runs, because saveWorkbook uses it for every file.
     */
    private FileNameGenerator fileNameGenerator;

    /**
     * 设置生成文件名称
     *
     * @param fileNameGenerator 生成文件名称
     * @return 当前Processor
     */
    @Autowired
    public ExcelNewReportStepProcessor setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
        return this;
    }

    @Override
    public boolean process(FlowNewStepContext<ExcelReportStep> flowStepContext) {
        // Insertion order keeps the sheets in the order the step lists them, which is also their
        // order in each workbook. Sheets whose step has no cached list are left out and never
        // appear.
        Map<ExcelSheet, Iterator<ExtractedRecord>> sheetsIteratorMap = new LinkedMap<>();
        flowStepContext.getStep().getSheets().forEach(excelSheet -> {
            FileArrayList<ExtractedRecord> cache = flowStepContext.getStepPackageContext().getCachedList(excelSheet.getStep());
            if (cache != null) {
                // A sheet without a processor gets a new default instance, which then stays set on
                // that sheet object.
                if (excelSheet.getProcessor() == null) {
                    excelSheet.setProcessor(new DefaultExcelSheetProcessor());
                }
                sheetsIteratorMap.put(excelSheet, cache.iterator());
            }
        });
        iterateSheets(sheetsIteratorMap, flowStepContext.getStep(), flowStepContext.getStepPackageContext());
        return true;
    }

    private void iterateSheets(Map<ExcelSheet, Iterator<ExtractedRecord>> excelSheetIteratorMap, ExcelReportStep step, FlowPackageContext stepPackageContext) {
        // AtomicInteger lets the forEach lambda below change these counters, which a plain local
        // int cannot.
        AtomicInteger rowIndex = new AtomicInteger(0);
        AtomicInteger workbookIndex = new AtomicInteger(0);
        // 当存在有效的Iterator时则持续生成Workbook
        while (isIteratorsNotEmpty(excelSheetIteratorMap)) {
            // 创建Excel，DEFAULT_WINDOW_SIZE（100）为Excel内存中保持的行数
            ExcelWorkbook workbook = new ExcelWorkbook(SXSSFWorkbook.DEFAULT_WINDOW_SIZE);

            excelSheetIteratorMap.forEach((excelSheet, iterator) -> {
                if (iterator.hasNext()) {
                    // 未设置（null）或非正数的行数限制时使用 EXCEL2007 最大行数（扣除标题行）
                    int sheetRowLimit = excelSheet.getRowsLimit() != null && excelSheet.getRowsLimit() > 0 ? excelSheet.getRowsLimit() : SpreadsheetVersion.EXCEL2007.getMaxRows() - 1;

                    // Each sheet restarts at 0, so row numbering never carries over from the
                    // previous sheet.
                    rowIndex.set(0);
                    // 创建sheet并生成标题头
                    SXSSFSheet sheet = excelSheet.getProcessor().addSheet(workbook, stepPackageContext, excelSheet);
                    excelSheet.getProcessor().addHeader(workbook, sheet, stepPackageContext, excelSheet);
                    while (iterator.hasNext()) {
                        // 如果达到Sheet行数限制，则结束当前Sheet
                        if (rowIndex.getAndIncrement() < sheetRowLimit) {
                            // The counter is read, then incremented, before the row is written.
                            // With a limit of 2, records go to rows 1 and 2; the third test (2 <
                            // 2) fails and breaks. The rest of the iterator is left for the next
                            // workbook.
                            ExtractedRecord extractedRecord = iterator.next();
                            excelSheet.getProcessor().addRow(workbook, sheet, stepPackageContext, excelSheet, extractedRecord, rowIndex.get());
                        } else
                            break;
                    }
                    // Runs even when the sheet stopped at its limit, so each file's copy of the
                    // sheet is sized.
                    excelSheet.getProcessor().addFooter(workbook, sheet, stepPackageContext, excelSheet);
                }
            });
            // Numbers count up from 1, one per pass. A pass holds only the sheets that still had
            // records, so a short sheet appears only in the earlier files.
            saveWorkbook(step, stepPackageContext, workbook, workbookIndex.incrementAndGet());
        }

    }

    /**
     * Stores the file under a step with id "files" and key "name", so later steps in the package
     * can read the produced files; it is only reached after write returns normally.
     */
    private void addFileNameInCache(FlowPackageContext stepPackageContext, String fileName) {
        FlowStep fileStep = new FlowStep();
        fileStep.setId("files");
        ExtractedRecord fileRecord = new ExtractedRecord();
        fileRecord.put("name", fileName);
        stepPackageContext.addRecordInCache(fileStep, fileRecord);
    }

    private boolean isIteratorsNotEmpty(Map<ExcelSheet, Iterator<ExtractedRecord>> excelSheetIteratorMap) {
        // True while any sheet has records left; if every cached list starts empty, no workbook is
        // created or saved.
        return excelSheetIteratorMap.values().stream().anyMatch(Iterator::hasNext);
    }

    private void saveWorkbook(ExcelReportStep excelReportStep, FlowPackageContext stepPackageContext, SXSSFWorkbook workbook, int workBookIndex) {
        try {
            String fileName = fileNameGenerator.getFileName(excelReportStep.getFileName(), workBookIndex, "xlsx");
            try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
                workbook.write(fileOutputStream);
                addFileNameInCache(stepPackageContext, fileName);
            }
        } catch (IOException e) {
            // An IOException from opening or writing the file is rethrown as FileCreateException,
            // which ends the loop in iterateSheets.
            throw new FileCreateException("Save excel file exception", e);
        } finally {
            // dispose removes the temporary files SXSSF keeps for flushed rows, also when saving
            // fails. The workbook cannot be written again afterwards.
            workbook.dispose();
        }
    }
}
