/*
 * Shows a list of Bluetooth devices in a RecyclerView, one text row per device with its name above
 * its address, and reports a tapped row to a listener. The adapter keeps the caller's list by
 * reference, so code that adds devices through getDevices must then call refresh to redraw.
 */
package com.welvinex.app.fda.assistant.bluetooth.print;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvinex.app.fda.assistant.R;

import java.util.List;

/**
 * Lists the devices found in discovery, one row each; a tapped row is handed to the listener.
 */
public class PrintDeviceSelector extends RecyclerView.Adapter<PrintDeviceSelector.DeviceHolder> {
    /**
     * The list itself, not a copy; any change made through getDevices shows up only after refresh.
     */
    private final List<BluetoothDevice> devices;
    private OnDeviceSelectListener listener;

    public interface OnDeviceSelectListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView name;

        DeviceHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    public PrintDeviceSelector(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    public List<BluetoothDevice> getDevices() {
        return devices;
    }

    public void refresh() {
        // Rebinds every row, since the adapter does not know which positions changed.
        notifyDataSetChanged();
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item_device layout's root must be a TextView, because the inflated view is cast
        // straight to one.
        return new DeviceHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        BluetoothDevice device = devices.get(position);
        holder.name.setText(device.getName() + "\n" + device.getAddress());
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after binding still receives taps, and a tap with no listener does nothing.
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeviceSelected(device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
