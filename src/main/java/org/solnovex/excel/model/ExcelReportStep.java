/*
 * A flow step that describes an Excel workbook to produce: a target file name and an ordered list
 * of sheets, each filled from another step. It reports those source steps as its dependencies and
 * is never marked as ignorable when unused.
 */
package org.solnovex.excel.model;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.solnovex.core.CloneableList;
import org.solnovex.core.FilterDependencyLink;
import org.solnovex.core.model.step.FlowStep;

public class ExcelReportStep extends FlowStep {

    private String fileName;

    /**
     * Starts as an empty list in the no-arg constructor, so getStepDependencies can stream it
     * without a null check unless setSheets is given null.
     */
    private CloneableList<ExcelSheet> sheets;


    public ExcelReportStep() {
        this.sheets = new CloneableList<>();
    }

    public ExcelReportStep(ExcelReportStep step) {
        super(step);
        this.fileName = step.fileName;
        this.sheets = new CloneableList<>(step.sheets);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public CloneableList<ExcelSheet> getSheets() {
        return sheets;
    }

    public void setSheets(CloneableList<ExcelSheet> sheets) {
        this.sheets = sheets;
    }

    public boolean isIgnoreIfNeverUsed() {
        return false;
    }

    /**
     * Turns each sheet's step reference into a step name through FilterDependencyLink and drops
     * blank results, so sheets without a source step add nothing; the order follows the sheet list
     * and duplicates are kept.
     */
    public List<String> getStepDependencies() {
        return sheets
                .stream()
                .map(item -> new FilterDependencyLink(item.getStep()).getStepName())
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toList());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExcelReportStep that = (ExcelReportStep) o;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(fileName, that.fileName)
                .append(sheets, that.sheets)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(fileName)
                .append(sheets)
                .toHashCode();
    }
}
