/*
 * Writes a sheet processor as the fully qualified name of its runtime class, so the JSON records
 * which implementation to use and none of its state.
 */
package org.solnovex.excel.model.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.solnovex.excel.ExcelSheetProcessor;

public class ExcelSheetProcessorSerializer extends JsonSerializer<ExcelSheetProcessor> {
    @Override
    public void serialize(ExcelSheetProcessor value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeString(value.getClass().getName());
    }
}
