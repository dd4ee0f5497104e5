package org.solnovex.excel.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * One column of a sheet. The id is the key of the value in each record, the name is the header
 * text.
 */
public class ExcelColumn {
    private String id;

    private String name;

    private boolean autoWidth;

    /**
     * Never null: every data cell is styled from it.
     */
    private ExcelColumnStyle style = new ExcelColumnStyle();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAutoWidth() {
        return autoWidth;
    }

    /**
     * Auto width and style setters return this for chaining.
     */
    public ExcelColumn setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
        return this;
    }

    public ExcelColumnStyle getStyle() {
        return style;
    }

    public ExcelColumn setStyle(ExcelColumnStyle style) {
        this.style = style;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExcelColumn that = (ExcelColumn) o;

        return new EqualsBuilder()
                .append(id, that.id)
                .append(name, that.name)
                .append(autoWidth, that.autoWidth)
                .append(style, that.style)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id)
                .append(name)
                .append(autoWidth)
                .append(style)
                .toHashCode();
    }
}
