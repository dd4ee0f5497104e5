/*
 * Writes an XSSFColor as a "#"-prefixed, lower-case hex string that the matching deserializer
 * reads back.
 */
package org.solnovex.excel.model.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.apache.poi.xssf.usermodel.XSSFColor;

public class ExcelColorSerializer extends JsonSerializer<XSSFColor> {

    @Override
    public void serialize(XSSFColor value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Lower-casing keeps the output stable; for example, the hex "FF00AA11" is written as
        // "#ff00aa11".
        jsonGenerator.writeString("#" + value.getARGBHex().toLowerCase());
    }

}
