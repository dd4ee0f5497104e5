/*
 * Reads an ExcelSheetProcessor through the shared FlowDeserializer base, with no fixed target
 * class and no extra work after reading.
 */
package org.solnovex.excel.model.serialize;

import org.solnovex.core.model.serialize.FlowDeserializer;
import org.solnovex.excel.ExcelSheetProcessor;

public class ExcelSheetProcessorDeserializer extends FlowDeserializer<ExcelSheetProcessor> {
    public ExcelSheetProcessorDeserializer() {
        this(null);
    }

    public ExcelSheetProcessorDeserializer(Class<?> clazz) {
        super(clazz);
    }

    @Override
    public void postDeserialize(ExcelSheetProcessor object) {

    }
}
