package org.solnovex.excel;

import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.solnovex.core.ExtractedRecord;
import org.solnovex.core.context.FlowPackageContext;
import org.solnovex.excel.model.ExcelSheet;

/**
 * Excel Sheet处理器
 *
 * @see ExcelWorkbook
 * @see ExcelReportStep
 * @see ExcelSheet
 */
public interface ExcelSheetProcessor {
    /**
     * @return 获取当前处理器ID
     **/
    default String getId() {
        // Implementations that keep this default all return the same id, so the id alone cannot
        // tell them apart.
        return "";
    }

    /**
     * 生成Excel表页
     *
     * @param workbook         工作簿
     * @param stepPackageContext   流包容器上下文
     * @param excelSheetContext 表页内容
     * @return Sheet
     **/
    SXSSFSheet addSheet(ExcelWorkbook workbook, FlowPackageContext stepPackageContext, ExcelSheet excelSheetContext);

    /**
     * 生成Excel标题头
     *
     * @param workbook     工作簿
     * @param sheet        Sheet
     * @param stepPackageContext 流包容器上下文
     * @param excelSheet   表页上下文
     **/
    void addHeader(ExcelWorkbook workbook, SXSSFSheet sheet, FlowPackageContext stepPackageContext, ExcelSheet excelSheet);

    /**
     * 生成Excel单行数据
     *
     * @param workbook        工作簿
     * @param sheet           Sheet
     * @param context       流包容器上下文
     * @param excelSheetContext    表页上下文
     * @param extractedRecord   一行记录
     * @param rowIndex        当前行
     **/
    void addRow(ExcelWorkbook workbook, SXSSFSheet sheet, FlowPackageContext context, ExcelSheet excelSheetContext, ExtractedRecord extractedRecord, int rowIndex);

    /**
     * 完成当前Sheet输出
     *
     * @param workbook     工作簿
     * @param sheet        Sheet
     * @param stepPackageContext 流包容器上下文
     * @param excelSheet   表页上下文
     **/
    void addFooter(ExcelWorkbook workbook, SXSSFSheet sheet, FlowPackageContext stepPackageContext, ExcelSheet excelSheet);
}
