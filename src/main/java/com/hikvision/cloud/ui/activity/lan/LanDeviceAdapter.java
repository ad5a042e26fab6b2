/*
 * RecyclerView adapter for LAN devices found by a scan. Each row shows the serial, ip:port and an
 * image and badge chosen by the device's active flag. A row click passes its position and device
 * to an optional listener. add, addFirst, clear and remove change the backing list and refresh all
 * rows.
 */
package com.hikvision.cloud.ui.activity.lan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.myshopv3.R;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;

import java.util.List;

public class LanDeviceAdapter extends RecyclerView.Adapter<LanDeviceAdapter.LanDeviceVH> {

    private Context mContext;
    private List<EZSADPDeviceInfo> mDataList;

    /**
     * The list is kept by reference, so add, clear and remove change the caller's list. A null
     * list shows zero rows, but add, clear and addFirst would throw.
     */
    public LanDeviceAdapter(Context context, List<EZSADPDeviceInfo> deviceInfoList) {
        this.mContext = context;
        this.mDataList = deviceInfoList;
    }

    @Override
    public LanDeviceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ym_app_lan_device_adapter_item, parent, false);
        return new LanDeviceVH(convertView);
    }

    @Override
    public void onBindViewHolder(LanDeviceVH holder, final int position) {
        // Guards against a position outside the current list before indexing it.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        final EZSADPDeviceInfo info = mDataList.get(position);
        holder.deviceNameTV.setText(info.getDeviceSerial());
        holder.ipInfoTV.setText(info.getLocalIp() + ":" + info.getLocalPort());
        if (info.isActived()) {
            holder.coverIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ym_devicemng_pic_sbsx));
            holder.activeTV.setText(mContext.getResources().getString(R.string.ym_app_device_actived));
            holder.activeTV.setBackground(mContext.getResources().getDrawable(R.drawable.ym_devicemng_deviceonline));
        } else {
            holder.coverIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ym_devicemng_pic_sblx_lx));
            holder.activeTV.setText(mContext.getResources().getString(R.string.ym_app_device_not_active));
            holder.activeTV.setBackground(mContext.getResources().getDrawable(R.drawable.ym_devicemng_deviceoffline));
        }

        // The listener gets the position and device captured when this row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 添加新发现的设备
     *
     * @param deviceInfo 设备对象，EZSADPDeviceInfo
     */
    public void add(EZSADPDeviceInfo deviceInfo) {
        mDataList.add(deviceInfo);
        // notifyDataSetChanged rebinds every row, not just the new one.
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public EZSADPDeviceInfo getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Removes only the first device whose serial matches, ignoring case ("abc" matches "ABC"). A
     * null list, an empty serial or no match leaves the list unchanged. Rows refresh only when
     * isNotify is true, so callers can batch several removals.
     */
    public void remove(String serial, boolean isNotify) {
        if (mDataList != null && !TextUtils.isEmpty(serial)) {
            int idx = -1;
            for (int i = 0; i < mDataList.size(); ++i) {
                if (serial.equalsIgnoreCase(mDataList.get(i).getDeviceSerial())) {
                    idx = i;
                    break;
                }
            }

            if (idx >= 0) {
                // idx is an int, so this removes by index, not by object.
                mDataList.remove(idx);
            }
        }

        if (isNotify) {
            notifyDataSetChanged();
        }
    }


    public void addFirst(EZSADPDeviceInfo ezsadpDeviceInfo) {
        mDataList.add(0, ezsadpDeviceInfo);
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's child views once per holder so binding does not search again.
     */
    public static class LanDeviceVH extends RecyclerView.ViewHolder {
        View itemView;
        ImageView coverIV;
        TextView deviceNameTV;
        TextView ipInfoTV;
        TextView activeTV;

        public LanDeviceVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverIV =  itemView.findViewById(R.id.cover);
            deviceNameTV =  itemView.findViewById(R.id.device_name);
            ipInfoTV =  itemView.findViewById(R.id.ip_info);
            activeTV =  itemView.findViewById(R.id.active_status);
        }
    }

    /**
     * Null by default, and row clicks then do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, EZSADPDeviceInfo deviceInfo);
    }
}
