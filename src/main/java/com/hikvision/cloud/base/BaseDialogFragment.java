/*
 * Inflates the layout a subclass names, then runs four hooks in a fixed order once the view
 * exists: init with the saved state, then views, listeners and data. Dismissal is passed on to an
 * optional listener after the framework's own dismiss handling.
 */
package com.hikvision.cloud.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run only after the view exists, so findViewById works in all of them. Views
        // are looked up before listeners are set and before data is loaded.
        init(savedInstanceState);
        initViews();
        initListeners();
        initData();
    }

    protected abstract int getLayoutRes();

    protected void init(Bundle savedInstanceState) {
        //子类重写
    }

    protected void initViews() {
        //子类重写
    }

    protected void initListeners() {
        //子类重写
    }

    protected void initData() {
        //子类重写
    }


    public <T extends View> T findViewById(@IdRes int viewId) {
        // getView() returns null outside the fragment's view lifetime, so this must only be called
        // between view creation and view destruction.
        return getView().findViewById(viewId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // No listener is required; without one, dismissal does nothing extra.
        if(onDismissListener != null){
            onDismissListener.onDialogFragmentDismiss();
        }
    }
    protected OnDismissListener onDismissListener;

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener{
        public void onDialogFragmentDismiss();
    }
}
