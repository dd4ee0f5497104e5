/*
 * Extends the streaming workbook with a cache that turns each column style description into one
 * cell style, built on first request and reused for every later cell with an equal description.
 */
package org.solnovex.excel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.solnovex.excel.model.ExcelColumnStyle;

/**
 * Excel工作簿，按列样式缓存单元格样式
 *
 * @see ExcelReportStep
 * @see ExcelSheet
 **/
public class ExcelWorkbook extends SXSSFWorkbook {
    /**
     * Reuse depends on ExcelColumnStyle's equals and hashCode; the map lives exactly as long as
     * the workbook that owns its styles.
     */
    private final Map<ExcelColumnStyle, CellStyle> styles = new HashMap<>();

    public ExcelWorkbook(int rowAccessWindowSize) {
        super(rowAccessWindowSize);
    }

    public CellStyle getRowStyle(SXSSFSheet sheet, ExcelColumnStyle style) {
        if (!styles.containsKey(style)) {

            SXSSFWorkbook workbook = sheet.getWorkbook();

            // Style and font come from the sheet's workbook, and the casts rely on the streaming
            // workbook returning XSSF objects. Null properties keep their defaults, while bold and
            // font size are always set.
            XSSFCellStyle cellStyle = (XSSFCellStyle) workbook.createCellStyle();
            XSSFFont font = (XSSFFont) workbook.createFont();

            if (style.getBackgroundColor() != null) {
                cellStyle.setFillForegroundColor(style.getBackgroundColor());
                cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            }

            if (style.getAlign() != null)
                cellStyle.setAlignment(style.getAlign());
            if (style.getFontColor() != null)
                font.setColor(style.getFontColor());

            font.setBold(style.isBold());
            font.setFontHeightInPoints(style.getFontSize());

            if (StringUtils.isNotBlank(style.getFontName()))
                font.setFontName(style.getFontName());

            cellStyle.setFont(font);
            styles.put(style, cellStyle);
        }
        return styles.get(style);
    }
}
