/*
 * Turns a PrintInfoEntity into one ESC command buffer and sends it to a registered printer.
 * printReceipt lays out the title, product table, QR code and supplier lines. Table rows come from
 * formatRow and label-value lines from fillGap, both measuring text with countWideChars and
 * displayWidth on a 48-column line, where a wide character counts as two columns and any other as
 * one.
 */
package com.welvinex.app.fda.assistant.bluetooth.print.format.receipt;

import com.gprinter.command.EscCommand;
import com.welvinex.app.fda.assistant.ProductEntity;
import com.welvinex.app.fda.assistant.bluetooth.print.PrintInfoEntity;
import com.welvinex.app.fda.assistant.bluetooth.print.core.PrinterRegistry;

import java.util.List;
import java.util.Vector;

public class ReceiptBuilder {
    String divider = "------------------------------------------------";
    String ideographicSpace = "　";
    String space = " ";
    /**
     * The three table column widths 14 + 21 + 13 add up to this line width.
     */
    int lineWidth = 48;
    int nameColumnWidth = 14;
    int gapWidth = 21;
    int quantityColumnWidth = 13;

    /**
     * Builds a table row: the name centred in 14 columns, 21 blank columns, then the quantity
     * centred in 13. For the header, "进货数量" is 8 columns wide, so 13 - 8 = 5 columns are left
     * over, giving 2 spaces before it and 3 after.
     */
    private String formatRow(String name, String quantity) {
        String formatted;
        try {
            formatted = centerText(name, nameColumnWidth) + centerText("", gapWidth) + centerText(quantity, quantityColumnWidth);
        } catch (Exception e) {
            formatted = name + "      " + quantity;
        }
        return formatted;
    }

    // 此处是打印的方法 position是打印机序号，data是需要打印的数据
    public void printReceipt(int position, PrintInfoEntity data) {
        // The whole receipt accumulates in this one command and is sent at the end, so nothing
        // prints until every step has been added.
        EscCommand cmd = new EscCommand();
        cmd.addInitializePrinter();
        cmd.addPrintAndFeedLines((byte) 0x03);
        cmd.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);// 居中
        cmd.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
        cmd.addText(data.getTitle());
        cmd.addPrintAndFeedLines((byte) 0x03);
        cmd.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        cmd.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        cmd.addText(data.getSubtitle());
        cmd.addPrintAndFeedLines((byte) 0x02);
        cmd.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);// 左对齐
        cmd.addText(formatRow("产品名称", "进货数量"));// 表头
        cmd.addPrintAndLineFeed();
        cmd.addText(divider);
        cmd.addPrintAndLineFeed();

        List<ProductEntity> productList = data.getProducts();
        // A null or empty product list prints the header and divider with no rows.
        if (productList != null && productList.size() >0) {
            for (ProductEntity product: productList) {
                String name = product.getName();
                product.getUnit();
                cmd.addText(formatRow(name, product.getQuantity()));
                cmd.addText(divider);
                cmd.addPrintAndLineFeed();
            }
        }
        cmd.addPrintAndFeedLines((byte) 0x02);
        cmd.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        cmd.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
        cmd.addSelectSizeOfModuleForQRCode((byte) 0x0A);
        cmd.addStoreQRCodeData(data.getCode());
        cmd.addPrintQRCode();
        cmd.addPrintAndLineFeed();
        cmd.addText(data.getCodeText());
        cmd.addPrintAndFeedLines((byte) 0x02);
        cmd.addText(divider);
        cmd.addPrintAndLineFeed();
        cmd.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // Label, fillGap padding and value together fill the 48 columns, which puts the value at
        // the right edge; when they do not fit, only a full-width colon separates them.
        cmd.addText("供应商单位" + fillGap("供应商单位", data.getSupplierName())+ data.getSupplierName());
        cmd.addText(divider);
        cmd.addPrintAndLineFeed();
        cmd.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        cmd.addText("供应商电话" + fillGap("供应商电话", data.getSupplierPhone()) +data.getSupplierPhone());
        cmd.addText(divider);
        cmd.addPrintAndLineFeed();
        cmd.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        cmd.addText("详细地址" + fillGap("详细地址", data.getAddress()) +data.getAddress());
        cmd.addPrintAndFeedLines((byte) 0x06);
        cmd.addCutPaper();
        Vector<Byte> res = cmd.getCommand();
        // position indexes the PrinterRegistry connection array and must point at an existing
        // connection there.
        PrinterRegistry.getConnections()[position].sendData(res);
    }

    /**
     * 填充空格
     * will calculate space amount from string
     */
    private String fillGap(String label, String value) {
        // The padding is 48 minus the display width of label plus value. Example: "供应商单位" (5 wide
        // characters, 10 columns) plus "ABC" (3 columns) takes 13 columns, so 35 spaces are
        // returned. With 1 or fewer columns left, or on any exception, a full-width colon is
        // returned instead.
        try {
            int length;
            String line = label + value;
            int length2 = countWideChars(line);
            length = line.length() - length2;
            length2 = lineWidth - displayWidth(length2, length);
            if (length2 <= 1) {
                return "：";
            } else {
                return spaces(length2);
            }
        } catch (Exception e) {
        }
        return "：";
    }

    private int countWideChars(String str) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            // A character counts as wide when its encoding in the platform default charset takes 3
            // bytes, as CJK characters do in UTF-8, Android's default.
            if (String.valueOf(str.charAt(i)).getBytes().length == 3) {
                count++;
            }
        }
        return count;
    }

    private String spaces(int count) {
        String text = "";
        for (int i = 0; i < count; i++) {
            text += space;
        }
        return text;
    }

    /**
     * Centres text in width columns; odd leftover space puts the extra column on the right,
     * e.g. width 14 with "产品名称" (8 columns) leaves 6, so 3 spaces on each side.
     */
    private String centerText(String txt, int width) {
        String text;
        try {
            int count = countWideChars(txt);
            width -= displayWidth(count, txt.length() - count);
            if (width <= 0) {
                text = "" + txt;
            } else if (width % 2 == 0) {
                text = spaces(width / 2) + txt + spaces(width / 2);
            } else {
                text = spaces((width / 2)) + txt + spaces((width / 2) + 1);
            }
            return text;
        } catch (Exception e) {
            return "  " + txt + "  ";
        }
    }

    private int displayWidth(int wideCount, int narrowCount) {
        return wideCount * 2 + narrowCount;

    }

}
