/*
 * Parses a horizontal alignment name from JSON in any letter case.
 */
package org.solnovex.excel.model.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

public class HorizontalAlignmentDeserializer extends JsonDeserializer<HorizontalAlignment> {

    @Override
    public HorizontalAlignment deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // Upper-casing maps "center" to CENTER; a name that matches no constant makes Enum.valueOf
        // throw IllegalArgumentException.
        return HorizontalAlignment.valueOf(parser.getText().toUpperCase());
    }

}
