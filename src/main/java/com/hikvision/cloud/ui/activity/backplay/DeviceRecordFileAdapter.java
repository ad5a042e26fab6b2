/*
 * Shows the device-stored recordings in a RecyclerView, one row per file with its start and stop
 * times as hours, minutes and seconds. The adapter keeps the list reference it is given and reads
 * it on every bind and count. A null list counts as empty. A row click goes through
 * dispatchItemClick to whichever listener setItemClickListener last stored, and does nothing when
 * no listener is set.
 */
package com.hikvision.cloud.ui.activity.backplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.myshopv3.R;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeviceRecordFileAdapter extends RecyclerView.Adapter<DeviceRecordFileAdapter.DeviceRecordFileVH> {

    private Context context;

    private List<EZDeviceRecordFile> recordFiles;

    /**
     * Keeps only the time of day, so recordings from different days with the same clock time show
     * the same text.
     */
    private SimpleDateFormat timeFormat;

    private ItemClickListener itemClickListener;

    public DeviceRecordFileAdapter(Context context, List<EZDeviceRecordFile> recordFiles) {
        this.context = context;
        this.recordFiles = recordFiles;
        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    @NonNull
    @Override
    public DeviceRecordFileVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_record_file, parent, false);
        return new DeviceRecordFileVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceRecordFileVH holder, final int position) {
        // Leaves the holder untouched for a position outside 0 to size minus one; with a null list
        // every position is skipped.
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        final EZDeviceRecordFile recordFile = recordFiles.get(position);
        // When a time is null, its TextView is cleared.
        if (recordFile.getStartTime() != null) {
            // The start time's getTime() value is formatted, so a start at 14:05:09 shows
            // "14:05:09".
            holder.startTimeTV.setText(timeFormat.format(recordFile.getStartTime().getTime()));
        } else {
            holder.startTimeTV.setText("");
        }
        if (recordFile.getStopTime() != null) {
            holder.stopTimeTV.setText(timeFormat.format(recordFile.getStopTime().getTime()));
        } else {
            holder.stopTimeTV.setText("");
        }

        // A new listener is set on each bind, so a recycled row reports the position and file it
        // was last bound to.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, recordFile, view));

    }

    /**
     * Reads the listener field at click time, so a listener set after binding still receives
     * clicks.
     */
    private void dispatchItemClick(int position, final EZDeviceRecordFile recordFile, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, recordFile);
        }
    }

    @Override
    public int getItemCount() {
        return recordFiles == null ? 0 : recordFiles.size();
    }


    /**
     * Passing null turns row clicks off.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    public static class DeviceRecordFileVH extends RecyclerView.ViewHolder {

        ImageView recordFileIV;

        TextView startTimeTV;

        TextView stopTimeTV;

        public DeviceRecordFileVH(@NonNull View itemView) {
            super(itemView);
            recordFileIV = itemView.findViewById(R.id.record_img_iv);

            startTimeTV = itemView.findViewById(R.id.start_time_tv);

            stopTimeTV = itemView.findViewById(R.id.stop_time_tv);
        }
    }

    /**
     * Receives the bound position and the file shown in the clicked row.
     */
    public interface ItemClickListener {
        void onItemClick(int position, EZDeviceRecordFile recordFile);
    }
}
