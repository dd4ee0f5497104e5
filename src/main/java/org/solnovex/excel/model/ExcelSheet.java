/*
 * Describes one worksheet of a generated workbook: the step whose output fills it, the sheet name,
 * its columns, an optional row cap, a tab color, a header style and an optional processor. Jackson
 * handles the color and the processor through custom serializers; the processor is written as its
 * class name and left out of the JSON when null. The processor, row-cap, tab-color and
 * header-style setters return the sheet for chaining, while step, name and columns use plain void
 * setters.
 */
package org.solnovex.excel.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.solnovex.core.CloneableList;
import org.solnovex.excel.ExcelSheetProcessor;
import org.solnovex.excel.model.serialize.ExcelColorDeserializer;
import org.solnovex.excel.model.serialize.ExcelColorSerializer;
import org.solnovex.excel.model.serialize.ExcelSheetProcessorDeserializer;
import org.solnovex.excel.model.serialize.ExcelSheetProcessorSerializer;

public class ExcelSheet {
    /**
     * Name of the source step as written in configuration; ExcelReportStep runs it through
     * FilterDependencyLink to find the step this sheet depends on.
     */
    private String step;

    private String name;

    private CloneableList<ExcelColumn> columns;

    /**
     * Left out of the JSON when null; when present it is written as the implementation's fully
     * qualified class name.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("processor")
    @JsonDeserialize(using = ExcelSheetProcessorDeserializer.class)
    @JsonSerialize(using = ExcelSheetProcessorSerializer.class)
    private ExcelSheetProcessor processor;

    /**
     * Boxed, so it stays null when no limit is given instead of defaulting to 0.
     */
    private Integer rowsLimit;

    @JsonSerialize(using = ExcelColorSerializer.class)
    @JsonDeserialize(using = ExcelColorDeserializer.class)
    private XSSFColor tabColor;

    private ExcelColumnStyle headerStyle;

    public ExcelSheet() {
        this.columns = new CloneableList<>();
    }

    /**
     * Copies the columns into a new CloneableList but shares the processor, tab color and header
     * style instances with the source, so changing the header style of one sheet in place changes
     * the other. It does not call the no-arg constructor, but every field is assigned here anyway.
     */
    public ExcelSheet(ExcelSheet excelSheet) {
        this.step = excelSheet.step;
        this.name = excelSheet.name;
        this.columns = new CloneableList<>(excelSheet.columns);
        this.processor = excelSheet.processor;
        this.rowsLimit = excelSheet.rowsLimit;
        this.tabColor = excelSheet.tabColor;
        this.headerStyle = excelSheet.headerStyle;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CloneableList<ExcelColumn> getColumns() {
        return columns;
    }

    public void setColumns(CloneableList<ExcelColumn> columns) {
        this.columns = columns;
    }

    public ExcelSheetProcessor getProcessor() {
        return processor;
    }

    public ExcelSheet setProcessor(ExcelSheetProcessor processor) {
        this.processor = processor;
        return this;
    }

    public Integer getRowsLimit() {
        return rowsLimit;
    }

    public ExcelSheet setRowsLimit(Integer rowsLimit) {
        this.rowsLimit = rowsLimit;
        return this;
    }

    public XSSFColor getTabColor() {
        return tabColor;
    }

    public ExcelSheet setTabColor(XSSFColor tabColor) {
        this.tabColor = tabColor;
        return this;
    }

    public ExcelColumnStyle getHeaderStyle() {
        return headerStyle;
    }

    public ExcelSheet setHeaderStyle(ExcelColumnStyle headerStyle) {
        this.headerStyle = headerStyle;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExcelSheet that = (ExcelSheet) o;

        return new EqualsBuilder()
                .append(step, that.step)
                .append(name, that.name)
                .append(columns, that.columns)
                .append(processor, that.processor)
                .append(rowsLimit, that.rowsLimit)
                .append(tabColor, that.tabColor)
                .append(headerStyle, that.headerStyle)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, in the same order, so sheets that compare equal
        // also hash equally.
        return new HashCodeBuilder(17, 37)
                .append(step)
                .append(name)
                .append(columns)
                .append(processor)
                .append(rowsLimit)
                .append(tabColor)
                .append(headerStyle)
                .toHashCode();
    }
}
