/*
 * Tests the report processor through the older FlowProcessor API, taking it from a Spring context
 * scanned over org.solnovex. Small helpers cache records per step id and build sheets and columns.
 * Each test reads the written workbooks back with POI and checks the names published under the id
 * files. One test covers typed cells, fonts, a rows limit and a sheet with no records. The other
 * fills a sheet past the format's row count.
 */
package org.solnovex.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.solnovex.core.ExtractedRecord;
import org.solnovex.core.context.FlowPackageContext;
import org.solnovex.core.model.step.FlowGroup;
import org.solnovex.core.model.step.FlowStep;
import org.solnovex.excel.model.ExcelColumn;
import org.solnovex.excel.model.ExcelColumnStyle;
import org.solnovex.excel.model.ExcelReportStep;
import org.solnovex.excel.model.ExcelSheet;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ExcelReportStepProcessorTest {

    @TempDir
    Path dir;

    @Test
    void writesSheetsFromCachedRecords() throws Exception {
        FlowPackageContext context = new FlowPackageContext();
        // The one orders record holds an integer, a boolean, a double, a date and two strings, so
        // each kind of cell value gets checked.
        addRecord(context, "orders", "id", 7, "paid", true, "amount", 12.5, "day", LocalDate.of(2026, 3, 1), "customer", "Ada", "city", "Paris");
        addRecord(context, "customers", "customer", "Ada");
        addRecord(context, "customers", "customer", "Alan");

        ExcelReportStep step = new ExcelReportStep();
        step.setFileName(dir.resolve("report").toString());
        // Orders has no rows limit, which counts as unset; Customers holds one row per workbook.
        step.getSheets().add(sheet("orders", "Orders", column("id"), column("paid"), column("amount"), column("day"),
                column("customer").setStyle(new ExcelColumnStyle().setBold(true).setFontName("Courier New")),
                column("city").setStyle(new ExcelColumnStyle().setBold(true).setFontName("Arial"))));
        // setRowsLimit returns the sheet, so the limit is set inline; with two customers and one
        // row per workbook, Alan spills into a second file.
        step.getSheets().add(sheet("customers", "Customers", column("customer")).setRowsLimit(1));
        // No step left records under "missing", so this sheet is never written.
        step.getSheets().add(sheet("missing", "Missing", column("id")));

        try (AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext("org.solnovex")) {
            ExcelReportStepProcessor processor = spring.getBean(ExcelReportStepProcessor.class);
            // canProcess must accept the report step before it is run; process returns true when
            // the step was processed.
            assertTrue(processor.canProcess(step));
            assertTrue(processor.process(new FlowGroup(), step, context));
        }

        String first = dir.resolve("report_1.xlsx").toString();
        String second = dir.resolve("report_2.xlsx").toString();
        List<Object> published = new ArrayList<>();
        context.getCachedList("files").forEach(file -> published.add(file.get("name")));
        // Names are published in the order the files were written, report_1 before report_2.
        assertEquals(List.of(first, second), published);

        try (XSSFWorkbook workbook = new XSSFWorkbook(new File(first))) {
            // Missing left no records, so the first workbook holds only Orders and Customers, in
            // the order the sheets were added.
            assertEquals(2, workbook.getNumberOfSheets());
            assertEquals("Orders", workbook.getSheetName(0));
            assertEquals("Customers", workbook.getSheetName(1));
            Sheet orders = workbook.getSheet("Orders");
            // The column helper sets the header name to the id, so header cells hold the ids.
            assertEquals("id", orders.getRow(0).getCell(0).getStringCellValue());
            assertEquals("city", orders.getRow(0).getCell(5).getStringCellValue());
            Row row = orders.getRow(1);
            assertEquals(7, row.getCell(0).getNumericCellValue());
            assertEquals(true, row.getCell(1).getBooleanCellValue());
            assertEquals(12.5, row.getCell(2).getNumericCellValue());
            // The date cell is read back as a date-time and compared by its date part only.
            assertEquals(LocalDate.of(2026, 3, 1), row.getCell(3).getLocalDateTimeCellValue().toLocalDate());
            assertEquals(CellType.STRING, row.getCell(4).getCellType());
            // Styles equal but for the font name must not share a font.
            assertEquals("Courier New", workbook.getFontAt(row.getCell(4).getCellStyle().getFontIndex()).getFontName());
            assertEquals("Arial", workbook.getFontAt(row.getCell(5).getCellStyle().getFontIndex()).getFontName());
            // The Arial font still carries the bold flag, so the two fonts differ only in their
            // names.
            assertTrue(workbook.getFontAt(row.getCell(5).getCellStyle().getFontIndex()).getBold());
            assertEquals("Ada", workbook.getSheet("Customers").getRow(1).getCell(0).getStringCellValue());
            // The header row plus one data row: a limit of one keeps Alan out of the first
            // workbook.
            assertEquals(1, workbook.getSheet("Customers").getLastRowNum());
        }
        try (XSSFWorkbook workbook = new XSSFWorkbook(new File(second))) {
            // Orders fit in the first workbook, so the second holds only the Customers row that
            // overflowed.
            assertEquals(1, workbook.getNumberOfSheets());
            assertEquals("Alan", workbook.getSheet("Customers").getRow(1).getCell(0).getStringCellValue());
        }
    }

    /**
     * Without a rows limit a sheet is still bounded by the format. The header takes one row, so
     * getMaxRows records leave exactly one record for a second file.
     */
    @Test
    void fillsTheFormatsLastRowWithoutRowsLimit() {
        FlowPackageContext context = new FlowPackageContext();
        // One record more than a sheet holds below its header row.
        for (int i = 0; i < SpreadsheetVersion.EXCEL2007.getMaxRows(); i++) {
            addRecord(context, "orders", "id", i);
        }
        ExcelReportStep step = new ExcelReportStep();
        step.setFileName(dir.resolve("full").toString());
        step.getSheets().add(sheet("orders", "Orders", column("id")));

        try (AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext("org.solnovex")) {
            spring.getBean(ExcelReportStepProcessor.class).process(new FlowGroup(), step, context);
        }

        List<Object> published = new ArrayList<>();
        context.getCachedList("files").forEach(file -> published.add(file.get("name")));
        // Exactly two files are expected: the first fills the sheet to its last row, and the one
        // record left over opens the second.
        assertEquals(List.of(dir.resolve("full_1.xlsx").toString(), dir.resolve("full_2.xlsx").toString()), published);
    }

    /**
     * fields alternates id and value, e.g. ("id", 7, "paid", true) gives a record {id=7,
     * paid=true} in that order. The throwaway FlowStep carries only the id, which is all
     * addRecordInCache reads.
     */
    private static void addRecord(FlowPackageContext context, String stepId, Object... fields) {
        FlowStep step = new FlowStep();
        step.setId(stepId);
        ExtractedRecord extractedRecord = new ExtractedRecord();
        for (int i = 0; i < fields.length; i += 2) {
            extractedRecord.put((String) fields[i], fields[i + 1]);
        }
        context.addRecordInCache(step, extractedRecord);
    }

    /**
     * The sheet reads the records cached under stepId; its columns keep the order given.
     */
    private static ExcelSheet sheet(String stepId, String name, ExcelColumn... columns) {
        ExcelSheet sheet = new ExcelSheet();
        sheet.setStep(stepId);
        sheet.setName(name);
        sheet.getColumns().addAll(List.of(columns));
        return sheet;
    }

    /**
     * The header name equals the id, which is why the tests find ids in the header cells.
     */
    private static ExcelColumn column(String id) {
        ExcelColumn column = new ExcelColumn();
        column.setId(id);
        column.setName(id);
        return column;
    }
}
