/*
 * Command languages a printer connection can report; receipts print only on ESC.
 */
package com.welvinex.app.fda.assistant.bluetooth.print.format.receipt;

public enum PrinterType {
    ESC,
    TSC
}
