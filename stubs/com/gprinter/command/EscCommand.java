// Stand-in for the printer maker's ESC/POS command builder (its SDK can't be had here), with the
// members the receipt code calls. Each call appends the standard ESC/POS bytes of one command; text
// goes out in GBK, as Chinese receipt printers read it; getCommand() returns all of it.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    private static final Charset TEXT = Charset.forName("GBK");
    private final Vector<Byte> bytes = new Vector<>();

    public enum JUSTIFICATION {
        LEFT, CENTER, RIGHT
    }

    public enum WIDTH_ZOOM {
        MUL_1, MUL_2, MUL_3, MUL_4
    }

    public enum HEIGHT_ZOOM {
        MUL_1, MUL_2, MUL_3, MUL_4
    }

    private void add(int... values) {
        for (int value : values) {
            bytes.add((byte) value);
        }
    }

    /** ESC @: initialize the printer. */
    public void addInitializePrinter() {
        add(0x1B, 0x40);
    }

    /** ESC d n: print and feed n lines. */
    public void addPrintAndFeedLines(byte lines) {
        add(0x1B, 0x64, lines);
    }

    /** ESC a n: justification. */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(0x1B, 0x61, justification.ordinal());
    }

    /** GS ! n: character width and height multiples. */
    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        add(0x1D, 0x21, width.ordinal() << 4 | height.ordinal());
    }

    /** Text, without a line feed. */
    public void addText(String text) {
        for (byte b : text.getBytes(TEXT)) {
            bytes.add(b);
        }
    }

    /** LF: print and feed one line. */
    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    /** GS ( k, function 169: QR code error correction level (0x30 L to 0x33 H). */
    public void addSelectErrorCorrectionLevelForQRCode(byte level) {
        add(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, level);
    }

    /** GS ( k, function 167: QR code module size in dots. */
    public void addSelectSizeOfModuleForQRCode(byte size) {
        add(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, size);
    }

    /** GS ( k, function 180: store the QR code's data. */
    public void addStoreQRCodeData(String data) {
        byte[] content = data.getBytes(TEXT);
        int length = content.length + 3;
        add(0x1D, 0x28, 0x6B, length & 0xFF, length >> 8, 0x31, 0x50, 0x30);
        for (byte b : content) {
            bytes.add(b);
        }
    }

    /** GS ( k, function 181: print the stored QR code. */
    public void addPrintQRCode() {
        add(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30);
    }

    /** GS V 1: partial cut. */
    public void addCutPaper() {
        add(0x1D, 0x56, 0x01);
    }

    public Vector<Byte> getCommand() {
        return bytes;
    }
}
