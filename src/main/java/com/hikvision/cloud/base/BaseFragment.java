/*
 * Base class for fragments. onCreateView inflates getLayoutRes into mContentView, and
 * onViewCreated then runs initViews, initData and initListeners in order. mContentView backs the
 * findViewById helper and layout requests, and toasts go through the host activity's UI thread.
 */
package com.hikvision.cloud.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView assigns it.
     */
    protected View mContentView;

    /**
     * Returns null if called before onCreateView. The generic return is an unchecked cast, so
     * asking for the wrong view type fails where the result is used.
     */
    public <T extends View> T findViewById(int id) {
        if (mContentView == null) {
            return null;
        }

        return mContentView.findViewById(id);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews();
        this.initData();
        this.initListeners();
    }

    public void requsetLoyout() {
        // Skipped when the fragment is not added. post defers requestLayout to the view's message
        // queue rather than running it inside the current pass.
        if (!isAdded()) return;
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                mContentView.requestLayout();
            }
        });
    }

    protected void toast(String message) {
        // Returns silently when the fragment is detached, because no activity is left to supply a
        // context.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showToast(message));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutRes();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(this.getLayoutRes(), container, false);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
