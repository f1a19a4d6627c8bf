/*
 * Names each log file after the level of the record, so records of different levels go to separate
 * files.
 */
package com.melmefen.xkchrome.sdk.xlog.printer.file.naming;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

/**
 * Level : Use this as the log file name
 */
public class LevelFileNameGenerator implements FileNameGenerator{
    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return LogLevel.getLevelName(logLevel);
    }

    @Override
    public boolean isFileNameChangeable() {
        // True because the returned name depends on the level of each record.
        return true;
    }
}
