/*
 * Supplies the rows of a list of camera devices, each row showing one name and marked as activated
 * when it is the selected row. The caller's list is held by reference, so changes to it appear
 * once the list view is refreshed.
 */
package cn.valririo.myshopv3.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.CameraDevice;

import java.util.List;

public class CameraDeviceAdapter extends BaseAdapter {
    private final List<CameraDevice> cameraDevices;
    private final LayoutInflater inflater;
    /**
     * -1 selects no row, because positions start at 0.
     */
    private int selectedPosition = -1;

    public CameraDeviceAdapter(Context context, List<CameraDevice> cameraDevices) {
        this.cameraDevices = cameraDevices;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cameraDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return cameraDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow positions rather than devices.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_camera_device, parent, false);
        }

        CameraDevice data = cameraDevices.get(position);
        String name;
        // Type 3 devices show showName; every other type shows deviceDesc.
        if (data.getDeviceType() == 3) {
            name = data.getShowName();
        } else {
            name = data.getDeviceDesc();
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(name);
        // Set on every call, to false as well, so a recycled row that was once selected loses its
        // highlight; with selectedPosition 2, only row 2 is activated.
        convertView.setActivated(position == selectedPosition);

        return convertView;
    }

    /**
     * Only stores the value; the list shows the new selection after the caller triggers a redraw,
     * such as notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
