package cn.valririo.myshopv3;

import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    /**
     * The name of the JS component this screen shows.
     */
    @Override
    protected String getMainComponentName() {
        return "myshopv3";
    }

    /**
     * The orientation library listens for this broadcast.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }
}
