/*
 * Base class for the app's screens. onCreate inflates the layout from getLayoutRes, then calls
 * initViews, initData and initListeners in that order, so subclasses can rely on views existing
 * when data and listeners are set up. It also holds one lazily created TaskManager shared by all
 * subclasses, colors the system bars, and offers a toast helper that any thread can call.
 */
package com.hikvision.cloud.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.cloud.task.TaskManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every activity deriving from this class shares one instance, and it outlives any
     * single activity.
     */
    private static TaskManager taskManager;

    /**
     * Synchronized so that two threads calling at once cannot each create their own TaskManager;
     * only the first call creates it.
     */
    protected static synchronized TaskManager getTaskManager() {
        if (null == taskManager) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because subclasses look up their views there.
        this.setContentView(this.getLayoutRes());

        this.initViews();
        this.initData();
        this.initListeners();
    }

    /**
     * 透明状态栏
     */
    public void setTransparentStatusbar(View view) {
        // Colors both bars white, then sets the light-status-bar flag so the status icons are
        // drawn dark and stay visible against the white background.
        setTransparentStatusbar(view, Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 透明状态栏
     */
    public void setTransparentStatusbar(@IdRes int topViewRes) {
        // The id is resolved in the current content view, so call this only after onCreate has set
        // the layout.
        setTransparentStatusbar(findViewById(topViewRes));
    }

    /**
     * @param color 状态栏颜色
     */
    public void setTransparentStatusbar(View topView, @ColorInt int color) {
        Window window = getWindow();
        // The bar colors only take effect when system bar backgrounds are drawn, and the
        // translucent flags are cleared because they would override the solid color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }

    private void showToast(String message) {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutRes();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    /**
     * runOnUiThread runs the toast at once when already on the UI thread, and otherwise posts it
     * there.
     */
    protected void toast(String message) {
        runOnUiThread(() -> showToast(message));
    }
}
