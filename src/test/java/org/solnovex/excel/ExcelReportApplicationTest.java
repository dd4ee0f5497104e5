/*
 * Runs the command-line entry point end to end on JSON written to a temporary directory. It checks
 * both the file names it prints and the workbooks it writes.
 */
package org.solnovex.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelReportApplicationTest {

    @TempDir
    Path dir;

    @Test
    void runsStepDefinitionOnRecords() throws Exception {
        // Single quotes keep the JSON readable and are swapped for double quotes before writing;
        // backslashes in the output path become slashes so they are not read as JSON escapes.
        // Orders holds two rows per workbook, Customers has no limit.
        Path report = Files.writeString(dir.resolve("report.json"), ("{'id': 'report', 'fileName': '"
                + dir.resolve("out").toString().replace("\\", "/") + "', 'sheets': ["
                + "{'step': 'orders', 'name': 'Orders', 'rowsLimit': 2, 'tabColor': '#ff2e75b6',"
                + " 'processor': 'org.solnovex.excel.DefaultExcelSheetProcessor',"
                + " 'headerStyle': {'backgroundColor': '#ff1f4e79', 'bold': true},"
                + " 'columns': [{'id': 'id', 'name': 'Order', 'autoWidth': true, 'style': {'align': 'right'}}]},"
                + "{'step': 'customers', 'name': 'Customers', 'columns': [{'id': 'name', 'name': 'Name'}]}]}")
                .replace('\'', '"'));
        Path records = Files.writeString(dir.resolve("records.json"),
                "{\"orders\": [{\"id\": 1}, {\"id\": 2}, {\"id\": 3}], \"customers\": [{\"name\": \"Ada\"}]}");

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is replaced by a buffer to capture the printed names, and restored in finally
        // even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            ExcelReportApplication.main(new String[]{report.toString(), records.toString()});
        } finally {
            System.setOut(out);
        }

        File first = dir.resolve("out_1.xlsx").toFile();
        File second = dir.resolve("out_2.xlsx").toFile();
        // Three orders with a limit of two give two files: orders 1 and 2 in out_1, order 3 in
        // out_2, each name on its own line.
        assertEquals(first + System.lineSeparator() + second + System.lineSeparator(), printed.toString());
        try (XSSFWorkbook workbook = new XSSFWorkbook(first)) {
            XSSFSheet orders = workbook.getSheet("Orders");
            // POI returns the tab color as an uppercase ARGB hex string, so the expected value
            // differs in case from the JSON.
            assertEquals("FF2E75B6", orders.getTabColor().getARGBHex());
            XSSFCellStyle header = orders.getRow(0).getCell(0).getCellStyle();
            assertEquals("FF1F4E79", header.getFillForegroundXSSFColor().getARGBHex());
            assertEquals("right", orders.getRow(1).getCell(0).getCellStyle().getAlignment().name().toLowerCase());
            // getLastRowNum is zero-based, so 2 means the header row plus two order rows.
            assertEquals(2, orders.getLastRowNum());
            assertEquals("Ada", workbook.getSheet("Customers").getRow(1).getCell(0).getStringCellValue());
        }
        try (XSSFWorkbook workbook = new XSSFWorkbook(second)) {
            // The single customer already went into the first file, so the second workbook holds
            // only the overflowing Orders sheet.
            assertEquals(1, workbook.getNumberOfSheets());
            assertEquals(3, workbook.getSheet("Orders").getRow(1).getCell(0).getNumericCellValue());
        }
    }
}
