/*
 * Reads a color string from JSON into a new XSSFColor and accepts the "#"-prefixed form that the
 * matching serializer writes.
 */
package org.solnovex.excel.model.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.apache.poi.xssf.usermodel.XSSFColor;

public class ExcelColorDeserializer extends JsonDeserializer<XSSFColor> {

    @Override
    public XSSFColor deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        XSSFColor color = new XSSFColor();
        // Removes every "#", so "#AABBCCDD" and "AABBCCDD" give the same hex value.
        color.setARGBHex(parser.getText().replace("#", ""));
        return color;
    }

}
