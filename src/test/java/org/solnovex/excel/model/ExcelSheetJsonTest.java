/*
 * Checks that reading an ExcelSheet fails with a Jackson databind error when its processor names
 * no loadable class, so a mistyped class name stops the read.
 */
package org.solnovex.excel.model;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.DatabindException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class ExcelSheetJsonTest {

    @Test
    void processorThatIsNoClassFailsTheRead() {
        assertThrows(DatabindException.class, () -> new ObjectMapper()
                .readValue("{\"name\": \"Orders\", \"processor\": \"org.solnovex.excel.NoSuchProcessor\"}", ExcelSheet.class));
    }
}
