/*
 * Writes one worksheet of a streaming workbook for a configured sheet. addSheet creates the sheet
 * and builds the default header style. addHeader writes row 0 from the column names and sets the
 * filter, the freeze pane and the widths. addRow writes each record in column order, and addFooter
 * auto-sizes the flagged columns. The calls must come in that order: the header falls back to the
 * style that addSheet stores in a field, and auto-sizing only works on columns that addHeader
 * registered for tracking.
 */
package org.solnovex.excel;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.solnovex.core.ExtractedRecord;
import org.solnovex.core.context.FlowPackageContext;
import org.solnovex.excel.model.ExcelSheet;
import org.springframework.stereotype.Component;

/**
 * 默认Sheet处理器，用于生成Excel Sheet
 *
 * @see ExcelSheetProcessor
 * @see ExcelWorkbook
 * @see ExcelReportStep
 * @see ExcelSheet
 */
@Component
public class DefaultExcelSheetProcessor implements ExcelSheetProcessor {

    /**
     * Rebuilt each time addSheet runs, so it belongs to the workbook that addSheet was last given;
     * addHeader reads it when the sheet has no header style of its own.
     */
    private CellStyle headerStyle;

    @Override
    public SXSSFSheet addSheet(ExcelWorkbook workbook, FlowPackageContext stepPackageContext, ExcelSheet excelSheet) {
        this.headerStyle = this.headCellStyle(workbook);
        SXSSFSheet sheet = workbook.createSheet(excelSheet.getName());
        if (excelSheet.getTabColor() != null) {
            sheet.setTabColor(excelSheet.getTabColor());
        }
        return sheet;
    }

    /**
     * 返回Excel标题头样式
     *
     * @param wb excel workbook
     * @return 单元格样式
     */
    public CellStyle headCellStyle(SXSSFWorkbook wb) {
        // The fill ends up 25 percent grey, because the second setFillForegroundColor call
        // replaces BLACK.
        CellStyle cellStyle = wb.createCellStyle();
        Font font = wb.createFont();
        cellStyle.setFillForegroundColor(IndexedColors.BLACK.index);
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);

        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.index);
        cellStyle.setFillBackgroundColor(IndexedColors.GREY_25_PERCENT.index);
        font.setColor(IndexedColors.BLACK.index);
        font.setFontHeightInPoints((short) 11);
        font.setBold(true);
        cellStyle.setFont(font);
        return cellStyle;
    }

    @Override
    public void addHeader(ExcelWorkbook workbook, SXSSFSheet sheet, FlowPackageContext stepPackageContext, ExcelSheet excelSheet) {
        // Row 0 is the header; the caller passes data rows from 1 upward, so they never overwrite
        // it.
        writeCell(workbook, sheet, excelSheet, 0);
        // 启用自动过滤
        sheet.setAutoFilter(new CellRangeAddress(0, 0, 0, excelSheet.getColumns().size() - 1));
        // 冻结标题
        sheet.createFreezePane(0, 1);

        // Tracking is registered here, before data rows stream out of the in-memory window,
        // because SXSSF auto-sizing only measures rows written while a column is tracked.
        setColumnWidthTrack(sheet, excelSheet);
        setDefaultColumnWidth(sheet, excelSheet);

    }

    /**
     * The counter keeps each column's position equal to the cell index that writeCell gives it.
     */
    private void setColumnWidthTrack(SXSSFSheet sheet, ExcelSheet excelSheet) {
        AtomicInteger index = new AtomicInteger(0);
        excelSheet.getColumns().forEach(column -> {
            if (column.isAutoWidth()) {
                sheet.trackColumnForAutoSizing(index.get());
            }
            index.incrementAndGet();
        });
    }

    private void setDefaultColumnWidth(SXSSFSheet sheet, ExcelSheet excelSheet) {
        // The width is the longest column name plus 10 characters: names "id" and "created" give 7
        // + 10 = 17. A sheet with no columns falls back to 20 + 10 = 30. Auto-sized columns
        // override this later in addFooter.
        int defaultColumnWidth = excelSheet.getColumns().stream().map(column -> column.getName().length()).max(Integer::compareTo).orElse(20);
        sheet.setDefaultColumnWidth(defaultColumnWidth + 10);
    }

    @Override
    public void addFooter(ExcelWorkbook workbook, SXSSFSheet sheet, FlowPackageContext stepPackageContext, ExcelSheet excelSheet) {
        // Runs after all rows are written, so the widths reflect the data. It checks the same
        // autoWidth flag as addHeader, so only tracked columns are auto-sized.
        autosizeColumn(sheet, excelSheet);
    }

    private void autosizeColumn(SXSSFSheet sheet, ExcelSheet excelSheet) {
        AtomicInteger index = new AtomicInteger(0);
        excelSheet.getColumns().forEach(column -> {
            if (column.isAutoWidth()) {
                sheet.autoSizeColumn(index.get());
            }
            index.incrementAndGet();
        });
    }


    @Override
    public void addRow(ExcelWorkbook workbook, SXSSFSheet sheet, FlowPackageContext context, ExcelSheet excelSheet, ExtractedRecord extractedRecord, int index) {
        writeCell(workbook, sheet, excelSheet, index, extractedRecord);
    }

    private void writeCell(ExcelWorkbook workbook, SXSSFSheet sheet, ExcelSheet excelSheet, int index) {
        writeCell(workbook, sheet, excelSheet, index, null);
    }

    /**
     * Writes one row with one cell per column, in column order. With a record it writes that
     * record's values; with null it writes the header from the column names.
     */
    private void writeCell(ExcelWorkbook workbook, SXSSFSheet sheet, ExcelSheet excelSheet, int index, ExtractedRecord extractedRecord) {
        // 创建Row
        SXSSFRow row = sheet.createRow(index);
        AtomicInteger cellIndex = new AtomicInteger(0);
        excelSheet.getColumns().forEach(field -> {
            Cell cell = row.createCell(cellIndex.getAndIncrement());
            if (extractedRecord != null) {
                // Values are looked up by column id. Boolean, Double, Integer, LocalDate and
                // LocalDateTime become typed cells; an Integer 5 is stored as the number 5.0. Any
                // other value, null included, is written as text through String.valueOf, so null
                // becomes the text null.
                Object fieldValue = extractedRecord.get(field.getId());
                if (fieldValue instanceof Boolean) {
                    cell.setCellValue((Boolean) fieldValue);
                } else if (fieldValue instanceof Double) {
                    cell.setCellValue((Double) fieldValue);
                } else if (fieldValue instanceof LocalDate) {
                    cell.setCellValue((LocalDate) fieldValue);
                } else if (fieldValue instanceof LocalDateTime) {
                    cell.setCellValue((LocalDateTime) fieldValue);
                } else if (fieldValue instanceof Integer) {
                    cell.setCellValue((Integer) fieldValue);
                } else
                    cell.setCellValue(String.valueOf(fieldValue));
                // Taken from the workbook's cache for this column's style, so every row reuses one
                // CellStyle instead of creating one per cell.
                cell.setCellStyle(workbook.getRowStyle(sheet, field.getStyle()));
            } else {
                cell.setCellValue(field.getName());
                // A sheet-level header style goes through the same cache; otherwise the default
                // built in addSheet is used.
                if (excelSheet.getHeaderStyle() != null) {
                    cell.setCellStyle(workbook.getRowStyle(sheet, excelSheet.getHeaderStyle()));
                } else
                    cell.setCellStyle(headerStyle);
            }
        });
    }
}
