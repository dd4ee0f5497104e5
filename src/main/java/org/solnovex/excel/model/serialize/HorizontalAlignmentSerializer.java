/*
 * Writes a horizontal alignment as a lower-case string, which the matching deserializer
 * upper-cases back to the constant.
 */
package org.solnovex.excel.model.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

public class HorizontalAlignmentSerializer extends JsonSerializer<HorizontalAlignment> {

    @Override
    public void serialize(HorizontalAlignment value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // With the enum's default toString, CENTER is written as "center".
        jsonGenerator.writeString(value.toString().toLowerCase());
    }

}
