package com.welvinex.app.fda.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welvinex.app.fda.assistant.bluetooth.print.core.PrinterRegistry;
import com.welvinex.app.fda.assistant.plugin.BluetoothDeviceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    private static final String RECEIPT = "{\"title\":\"进货单\",\"subtitle\":\"No.0042\",\"products\":["
            + "{\"name\":\"苹果\",\"unit\":\"箱\",\"quantity\":\"12\"},{\"name\":\"ABC\",\"unit\":\"kg\",\"quantity\":\"数量三\"}],"
            + "\"code\":\"R0042\",\"codeText\":\"扫码验货\",\"supplierName\":\"果园\",\"supplierPhone\":\"13800000000\","
            + "\"address\":\"一个非常非常非常非常非常非常非常非常长的详细地址\"}";
    private static final String ROW_HEADER = "   产品名称   " + " ".repeat(21) + "  进货数量   ";
    private static final String ROW_WIDE_NAME = "     苹果     " + " ".repeat(21) + "     12      ";
    private static final String ROW_NARROW_NAME = "     ABC      " + " ".repeat(21) + "   数量三    ";

    private Channel channel;
    private final BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");

    @Before
    public void bluetoothOn() {
        channel = new Channel();
        shadowOf(channel.activity).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(printer).setName("Receipt printer");
        BluetoothDeviceHolder.setDevice(null);
    }

    private void print() {
        channel.call("print", Channel.args("entity", RECEIPT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView pickerFound(BluetoothDevice device) {
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        channel.activity.sendBroadcast(found);
        channel.activity.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView devices = picker.findViewById(R.id.rvDevices);
        devices.measure(0, 0);
        devices.layout(0, 0, 480, 800);
        return devices;
    }

    private BluetoothSocket socket() throws IOException {
        return printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** Reads what the printer is sent until the call is answered. */
    private String printed() throws Exception {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 10000;
        while (channel.answers.isEmpty() && System.currentTimeMillis() < end) {
            while (sink.available() > 0) {
                bytes.write(sink.read());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        while (sink.available() > 0) {
            bytes.write(sink.read());
        }
        return bytes.toString(Charset.forName("GBK"));
    }

    @Test
    public void pickedPrinterGetsTheReceiptAndTheCallIsAnswered() throws Exception {
        print();
        RecyclerView devices = pickerFound(printer);
        assertEquals(1, devices.getChildCount());
        devices.getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        String receipt = printed();
        assertEquals("1", channel.awaitAnswer());
        String[] inOrder = {"进货单", "No.0042", ROW_HEADER, ROW_WIDE_NAME, ROW_NARROW_NAME, "R0042", "扫码验货",
                "供应商单位" + " ".repeat(48 - 14) + "果园", "供应商电话" + " ".repeat(48 - 21) + "13800000000",
                "详细地址：一个非常"};
        int at = 0;
        for (String text : inOrder) {
            at = receipt.indexOf(text, at);
            assertTrue(text + " in " + receipt, at >= 0);
        }
        assertTrue(receipt.startsWith("\u001b@"));
        assertTrue(receipt.endsWith("\u001dV\u0001"));
        assertEquals(printer, BluetoothDeviceHolder.getDevice());
    }

    @Test
    public void bluetoothOffShowsAToastAndAnswers() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        print();
        assertEquals("1", channel.awaitAnswer());
        assertEquals("蓝牙未打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRememberedPrinterLeadsToOneScanThenGivesUp() throws Exception {
        BluetoothDeviceHolder.setDevice(printer);
        socket().close();
        print();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView devices = pickerFound(printer);
        devices.getChildAt(0).performClick();
        assertEquals("1", channel.awaitAnswer());
        assertEquals("无法连接打印机", ShadowToast.getTextOfLatestToast());
        assertEquals(null, BluetoothDeviceHolder.getDevice());
    }

    @Test
    public void rememberedPrinterPrintsWithoutThePickerAndADisconnectClosesItsPort() throws Exception {
        BluetoothDeviceHolder.setDevice(printer);
        print();
        assertTrue(printed().contains("进货单"));
        assertEquals("1", channel.awaitAnswer());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(PrinterRegistry.getConnections()[0].isConnected());

        BluetoothDeviceHolder.setDevice(null);
        print();
        channel.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, PrinterRegistry.getConnections()[0]);
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("1", channel.awaitAnswer());
    }
}
