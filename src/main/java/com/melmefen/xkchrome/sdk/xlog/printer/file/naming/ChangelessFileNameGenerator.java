/*
 * Supplies one fixed log file name, given at construction, for every log level and timestamp.
 */
package com.melmefen.xkchrome.sdk.xlog.printer.file.naming;

import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

/**
 * input file name
 */
public class ChangelessFileNameGenerator implements FileNameGenerator {
    private final String fileName;

    public ChangelessFileNameGenerator(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return fileName;
    }

    @Override
    public boolean isFileNameChangeable() {
        // Returning false marks the file name as fixed for the file printer that uses this
        // generator.
        return false;
    }
}
