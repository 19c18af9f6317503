/*
 * Connects to a Bluetooth receipt printer for the entity passed in the call. handleMethod reads
 * the PrintInfoEntity, registers the state and discovery receivers, builds a bottom device-picker
 * dialog and then checks the adapter. When BluetoothDeviceHolder holds a device from an earlier
 * call, it is reconnected at once. Otherwise discovery starts and the picker is shown, and a
 * chosen device is stored and connected by a PrintTask on its own LooperThread. startPrint queues
 * a PrintRunnable only while the registry slot at printerIndex is connected, and failures go
 * through notifyFailure onto the UI thread.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvinex.app.fda.assistant.R;
import com.welvinex.app.fda.assistant.bluetooth.bluetooth.BlueToothReceiver;
import com.welvinex.app.fda.assistant.bluetooth.print.PrintDeviceSelector;
import com.welvinex.app.fda.assistant.bluetooth.print.PrintInfoEntity;
import com.welvinex.app.fda.assistant.bluetooth.print.core.PrintTask;
import com.welvinex.app.fda.assistant.bluetooth.print.core.PrinterRegistry;
import com.welvinex.app.fda.assistant.bluetooth.print.core.ThreadPoolManager;
import com.welvinex.app.fda.assistant.bluetooth.print.format.receipt.ReceiptBuilder;

import java.util.ArrayList;

public class PrintPlugin implements ResultDispatcher.MethodHandler {

    private final String logTag = "PassPrintPlugin";
    private final int maxDevices = 8;
    private final int retryCount = 7;
    private final int timeoutSeconds = 18;
    boolean connecting = false;
    PrintDeviceSelector deviceAdapter;
    private Dialog dialog;
    private ThreadPoolManager printManager;
    private BluetoothAdapter bluetoothAdapter;
    private RecyclerView deviceList;
    /**
     * Registry slot that startPrint requires to be connected.
     */
    int printerIndex = 0;
    ReceiptBuilder printHelper = new ReceiptBuilder();
    private BlueToothReceiver bluetoothReceiver = new BlueToothReceiver();
    /**
     * Starts true and is set false when connectLastDevice falls back to scanning.
     */
    boolean scanRequired;

    String callName = "";
    Activity activity = null;
    PrintInfoEntity printInfo = null;
    private BroadcastReceiver stateReceiver;

    @SuppressLint("HandlerLeak")
    Handler handler;

    public PrintPlugin(Activity activity) {
        handler = new PluginHandler(this);
        this.stateReceiver = new ConnectionReceiver(this);
        this.scanRequired = true;
        this.activity = activity;
    }

    final void startScan() {
        // Empties the picker before a new discovery, so devices from an earlier scan are not
        // offered.
        deviceAdapter.getDevices().clear();
        activity.setProgressBarIndeterminateVisibility(true);
        // A discovery already running is cancelled first, so startDiscovery begins a fresh one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
        dialog.show();
    }

    final void notifyFailure() {
        // Always posted via runOnUiThread, whichever thread calls it.
        activity.runOnUiThread(new ConnectRunnable(this));
    }

    private void initView() {
        Log.d(logTag, "initView");
        //创建dialog
        dialog = new Dialog(activity, R.style.custom_dialog);
        //设置布局
        View view =
                LayoutInflater.from(activity).inflate(R.layout.device_select_dialog, null);
        dialog.setContentView(view); // 加载自定义布局文件
        //获取和绑定控件
        deviceList = view.findViewById(R.id.rvDevices);
        //设置RecyclerView管理器
        deviceList.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<BluetoothDevice> deviceArrays = new ArrayList<>();
        deviceAdapter = new PrintDeviceSelector(deviceArrays);
        deviceAdapter.setOnDeviceSelectListener(new DeviceSelectListener(this));
        deviceList.setAdapter(deviceAdapter);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置宽度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog width is set to the full screen width in pixels, and the dialog sits at the
        // bottom with its own animation.
        p.width = dm.widthPixels;
        dialog.getWindow().setAttributes(p); // 设置生效
        //设置dialog显示位置
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.dialog_style_animation);
        //设置dialog是否可关闭
        dialog.setCanceledOnTouchOutside(true);
        // Touching outside cancels the dialog, and CancelListener receives that cancel.
        dialog.setOnCancelListener(new CancelListener(this));
    }

    private void checkBluetooth() {
        //设备是否支持蓝牙
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            //老版本，没有BluetoothManager
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // Both a missing adapter and a switched-off adapter end the call through notifyFailure
        // without scanning.
        if (bluetoothAdapter == null) {
            Toast.makeText(activity, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            notifyFailure();
        }
        //蓝牙是否打开 如果没有则提示
        else if (!bluetoothAdapter.isEnabled()) {
            Toast.makeText(activity, R.string.bluetooth_is_not_opened, Toast.LENGTH_SHORT).show();
            notifyFailure();
        } else {
            //连接设备
            connectLastDevice();
        }
    }

    private void connectLastDevice() {
        BluetoothDevice btDevice = BluetoothDeviceHolder.getDevice();
        // A device remembered from an earlier selection is reconnected directly with index 0,
        // skipping the picker.
        if (btDevice != null) {
            onDeviceSelected(0, btDevice);
        } else {
            scanRequired = false;
            startScan();
        }
    }

    private void registerReceivers() {
        if (bluetoothReceiver != null) {
            //注册蓝牙广播接收者
            IntentFilter filter = new IntentFilter();
            //获得蓝牙搜索开启动作
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            //获得设备搜索到动作
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            //获得搜索完毕动作
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            //获得设备绑定状态改变
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            activity.registerReceiver(bluetoothReceiver, filter);
            // Scan results reach this plugin through ScanListener once the receiver is registered
            // for discovery, found-device and bond events.
            bluetoothReceiver.setScanListener(new ScanListener(this));
        }
    }

    /**
     * Must run only after handleMethod has registered both receivers, because unregisterReceiver
     * throws for a receiver that was never registered; it stops discovery and ends with
     * notifyFailure.
     */
    public void release() {
        // Unregister broadcast listeners
        // 释放资源
        if (this.stateReceiver != null) {
            activity.unregisterReceiver(this.stateReceiver);
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (bluetoothReceiver != null) {
            activity.unregisterReceiver(bluetoothReceiver);
        }
        notifyFailure();
    }

    public void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Two app-defined actions plus ACL disconnects are delivered to ConnectionReceiver.
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        activity.registerReceiver(stateReceiver, filter);
    }

    public void startPrint(PrintInfoEntity entity) {
        // The same registry slot is read twice: it must exist and report connected before a print
        // job is queued.
        if (PrinterRegistry.getPrinters()[printerIndex] == null || !PrinterRegistry.getPrinters()[printerIndex].isConnected()) {
            //提示未连接蓝牙
            Toast.makeText(activity, activity.getString(R.string.printer_not_connected), Toast.LENGTH_SHORT).show();
            notifyFailure();
        } else {
            printManager = ThreadPoolManager.getInstance();
            // Printing runs on the shared pool from ThreadPoolManager rather than on the UI
            // thread.
            printManager.execute(new PrintRunnable(this, entity));
        }
    }

    private void connectDevice(int i, BluetoothDevice device) {
        // Remembered before connecting, so the next call goes straight to this device through
        // connectLastDevice.
        BluetoothDeviceHolder.setDevice(device);
        PrintTask printTask = new PrintTask(
                activity.getApplicationContext(), i, device);
        // Each connection gets its own LooperThread running the PrintTask built with index i.
        LooperThread thread = new LooperThread(this, printTask);
        thread.start();
    }

    void onDeviceSelected(int i, BluetoothDevice device) {
        Log.d(logTag, String.format("device id = %d, device MAC = %s ", i, device.getAddress()));
        dialog.dismiss();
        // Discovery is stopped before connecting, since an active scan competes with the
        // connection.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        connectDevice(i, device);
    }

    @Override
    public void handleMethod(String name, Bundle bundle) {
        this.callName = name;
        // The bundle must carry a PrintInfoEntity parcelable under "entity"; it is logged
        // immediately.
        this.printInfo = bundle.getParcelable("entity");
        Log.d(logTag, printInfo.toString());
        // Receivers and the picker dialog are set up before checkBluetooth, because it may connect
        // or show the dialog at once.
        this.registerStateReceiver();
        this.initView();
        this.registerReceivers();
        //检查手机是否支持蓝牙，需要开启蓝牙
        //扫描蓝牙设备
        this.checkBluetooth();
    }
}
