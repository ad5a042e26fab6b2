// Stand-in for React Native's ReactActivity: starts the host's instance and tells it when this
// activity resumes, pauses and is destroyed. With a main component name it shows a plain view in
// place of that JS component (no JavaScript runs here).
package com.facebook.react;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ReactActivity extends AppCompatActivity {
    protected String getMainComponentName() {
        return null;
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getReactInstanceManager().createReactContextInBackground();
        if (getMainComponentName() != null) {
            TextView rootView = new TextView(this);
            rootView.setGravity(Gravity.CENTER);
            rootView.setText(getMainComponentName());
            setContentView(rootView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        getReactInstanceManager().onHostPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getReactInstanceManager().onHostDestroy(this);
        super.onDestroy();
    }
}
