/*
 * Implements the xLog printer interface with a println that discards every level, tag and message.
 */
package com.melmefen.xkchrome.sdk.xlog.printer;

import com.elvishew.xlog.printer.Printer;

/**
 * RemotePrinter
 * Prints nothing.
 */
public class RemotePrinter implements Printer{

    @Override
    public void println(int level, String tag, String msg) {

    }
}
