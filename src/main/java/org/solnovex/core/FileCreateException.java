package org.solnovex.core;

/**
 * Unchecked failure to create or write an output file.
 */
public class FileCreateException extends RuntimeException {

    public FileCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
