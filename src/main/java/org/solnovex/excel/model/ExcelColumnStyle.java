/*
 * Holds the visual settings for the cells of one column or header row: fill and font colors, font
 * size, font name, weight and horizontal alignment. Colors and alignment pass through custom
 * Jackson serializers, so JSON carries them as "#"-prefixed hex strings and lower-case alignment
 * names. Setters return the instance, so settings can be chained. The copy constructor builds a
 * new object that still shares the same color instances.
 */
package org.solnovex.excel.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Objects;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.solnovex.excel.model.serialize.ExcelColorDeserializer;
import org.solnovex.excel.model.serialize.ExcelColorSerializer;
import org.solnovex.excel.model.serialize.HorizontalAlignmentDeserializer;
import org.solnovex.excel.model.serialize.HorizontalAlignmentSerializer;

public class ExcelColumnStyle {

    /**
     * Null until set; in JSON it is a lower-case hex string with a leading "#".
     */
    @JsonSerialize(using = ExcelColorSerializer.class)
    @JsonDeserialize(using = ExcelColorDeserializer.class)
    private XSSFColor backgroundColor;

    @JsonSerialize(using = ExcelColorSerializer.class)
    @JsonDeserialize(using = ExcelColorDeserializer.class)
    private XSSFColor fontColor;

    /**
     * Defaults to 12 when neither JSON nor a setter supplies a size.
     */
    private short fontSize = 12;

    /**
     * Null when no alignment was chosen; otherwise it round-trips through JSON as a lower-case
     * constant name such as "left".
     */
    @JsonSerialize(using = HorizontalAlignmentSerializer.class)
    @JsonDeserialize(using = HorizontalAlignmentDeserializer.class)
    private HorizontalAlignment align;

    private String fontName;

    private boolean bold = false;

    public ExcelColumnStyle() {

    }

    /**
     * Copies every field, but the two XSSFColor references are shared with the source rather than
     * duplicated, so changing a color object in place affects both styles. Passing null throws
     * NullPointerException on the first field read.
     */
    public ExcelColumnStyle(ExcelColumnStyle style) {
        this();
        this.backgroundColor = style.backgroundColor;
        this.fontColor = style.fontColor;
        this.fontSize = style.fontSize;
        this.align = style.align;
        this.bold = style.bold;
        this.fontName = style.fontName;
    }

    public XSSFColor getBackgroundColor() {
        return backgroundColor;
    }

    public ExcelColumnStyle setBackgroundColor(XSSFColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public XSSFColor getFontColor() {
        return fontColor;
    }

    public ExcelColumnStyle setFontColor(XSSFColor fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public short getFontSize() {
        return fontSize;
    }

    public ExcelColumnStyle setFontSize(short fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public HorizontalAlignment getAlign() {
        return align;
    }

    public ExcelColumnStyle setAlign(HorizontalAlignment align) {
        this.align = align;
        return this;
    }

    public boolean isBold() {
        return bold;
    }

    public ExcelColumnStyle setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public String getFontName() {
        return fontName;
    }

    public ExcelColumnStyle setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExcelColumnStyle that = (ExcelColumnStyle) o;

        if (fontSize != that.fontSize) return false;
        if (bold != that.bold) return false;
        if (backgroundColor != that.backgroundColor) return false;
        if (fontColor != that.fontColor) return false;
        if (!Objects.equals(fontName, that.fontName)) return false;
        return align == that.align;

    }

    /**
     * Combines all six fields with the 31-multiplier scheme, counting null references as 0 and
     * bold as 1 or 0; fontSize is widened to int, so a size of 12 adds 12 at its step.
     */
    @Override
    public int hashCode() {
        int result = backgroundColor != null ? backgroundColor.hashCode() : 0;
        result = 31 * result + (fontColor != null ? fontColor.hashCode() : 0);
        result = 31 * result + fontSize;
        result = 31 * result + (align != null ? align.hashCode() : 0);
        result = 31 * result + (bold ? 1 : 0);
        result = 31 * result + (fontName != null ? fontName.hashCode() : 0);
        return result;
    }
}
