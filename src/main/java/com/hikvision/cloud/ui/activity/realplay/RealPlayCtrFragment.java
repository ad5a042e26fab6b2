/*
 * Control panel for live play with an open-door button and a talk button, both routed to one
 * listener passed to setOnClickListener. That listener and the doors list have to be set before
 * initViews reads them. The door section is shown only when the list has entries. The talk button
 * forwards each tap, then reads a Boolean tag on the button to switch its label and color.
 */
package com.hikvision.cloud.ui.activity.realplay;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.valririo.myshopv3.R;
import cn.valririo.myshopv3.camera.bean.Cameras;

import com.hikvision.cloud.base.BaseFragment;

import java.util.List;

public class RealPlayCtrFragment extends BaseFragment {
    public View open_door_btn;
    public View real_talk_btn;
    public View open_door_ll;
    public TextView textView;
    View.OnClickListener onClickListener;
    List<Cameras.Door> doors;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_real_play_ctr;
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void initViews() {
        super.initViews();
        open_door_btn = findViewById(R.id.open_door_btn);
        real_talk_btn = findViewById(R.id.real_talk_btn);
        open_door_ll = findViewById(R.id.open_door_ll);
        if(this.onClickListener != null){
            open_door_btn.setOnClickListener(this.onClickListener);
        }
        textView = findViewById(R.id.real_talk_tv);

        open_door_ll.setVisibility(doors != null && !doors.isEmpty() ? View.VISIBLE : View.GONE);

        real_talk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
                // The tag is read after forwarding, so a tag set by the listener during this tap
                // already applies.
                if(v.getTag() == null){
                    return;
                }
                boolean start = (boolean)v.getTag();
                updateTextView(start);
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();


    }

    /**
     * Returns this for chaining; the values take effect only if set before initViews.
     */
    public RealPlayCtrFragment setOnClickListener(List<Cameras.Door> doors,View.OnClickListener onClickListener) {
        this.doors = doors;
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * true shows "对讲" in dark text, false shows "结束对讲" in red.
     */
    public void updateTextView(boolean isTalking){
        textView.setText(
                isTalking ? "对讲" : "结束对讲"
        );
        textView.setTextColor(Color.parseColor(
                isTalking ? "#212121" : "#f44337"
        ));
    }
}
