package org.solnovex.core;

import org.springframework.stereotype.Component;

/**
 * Names the files that a step writes.
 */
@Component
public class FileNameGenerator {

    /**
     * ("target/report", 1, "xlsx") gives "target/report_1.xlsx".
     *
     * @param fileName  file name of the step, without extension
     * @param index     number of the file, counted from 1
     * @param extension extension, without "."
     * @return name of the file
     */
    public String getFileName(String fileName, int index, String extension) {
        return fileName + "_" + index + "." + extension;
    }
}
