// Stand-in for React Native's ReactInstanceManager. No JS bundle is loaded: starting the instance
// builds every module of the host's packages on one ReactApplicationContext, and callModule does
// what a JS call of a module method would do.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JsListener;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext reactContext;
    private Map<String, NativeModule> modules;
    private Activity currentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    /** Stand-in: starts the instance at once, on the calling thread. */
    public synchronized void createReactContextInBackground() {
        if (reactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
        context.initializeWithInstance(modules);
        reactContext = context;
        if (currentActivity != null) {
            context.onHostResume(currentActivity);
        }
    }

    /** Ends the instance: every module is invalidated and the context has no active instance any more. */
    public synchronized void destroy() {
        if (reactContext == null) {
            return;
        }
        for (NativeModule module : modules.values()) {
            module.invalidate();
        }
        reactContext.initializeWithInstance(null);
        reactContext = null;
    }

    public synchronized ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public synchronized void onHostResume(Activity activity) {
        currentActivity = activity;
        if (reactContext != null) {
            reactContext.onHostResume(activity);
        }
    }

    public synchronized void onHostPause(Activity activity) {
        if (reactContext != null && activity == currentActivity) {
            reactContext.onHostPause();
        }
    }

    public synchronized void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            if (reactContext != null) {
                reactContext.onHostDestroy();
            }
        }
    }

    /**
     * Stand-in for JS calling a native module method: call is "Module.method", jsonArgs a JSON array
     * of the JS arguments in order, leaving out Promise and Callback parameters (the host fills
     * those). Starts the instance if needed. Whatever reaches JS goes to JsListener (printed by
     * default), a synchronous method's return value as "return"; "Module.getConstants" returns the
     * module's constants. The latch counts down once the method's Promise or Callback answers (at
     * once for a method with neither); a Callback kept for later may never answer.
     */
    public static CountDownLatch callModule(Application application, String call, String jsonArgs) throws Exception {
        ReactInstanceManager manager = ((ReactApplication) application).getReactNativeHost().getReactInstanceManager();
        manager.createReactContextInBackground();
        int dot = call.indexOf('.');
        NativeModule module = manager.getCurrentReactContext().getNativeModule(call.substring(0, dot));
        if (module == null) {
            throw new IllegalArgumentException("No native module registered as " + call.substring(0, dot));
        }
        String methodName = call.substring(dot + 1);
        JSONArray args = new JSONArray(jsonArgs == null || jsonArgs.trim().isEmpty() ? "[]" : jsonArgs);
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName)
                    || (method.getAnnotation(ReactMethod.class) == null && !methodName.equals("getConstants"))) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            boolean answers = false;
            for (Class<?> type : types) {
                answers |= type == Promise.class || type == Callback.class;
            }
            CountDownLatch answered = new CountDownLatch(answers ? 1 : 0);
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Promise.class) {
                    values[i] = new JsPromise(answered);
                } else if (types[i] == Callback.class) {
                    values[i] = (Callback) answer -> {
                        JsListener.send("Callback.invoke", answer);
                        answered.countDown();
                    };
                } else {
                    values[i] = fromJs(Arguments.fromJson(args.opt(next++)), types[i]);
                }
            }
            Object result;
            try {
                result = method.invoke(module, values);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            if (method.getReturnType() != void.class) {
                JsListener.send("return", result);
            }
            return answered;
        }
        throw new IllegalArgumentException("No method " + methodName + " that JS may call on " + module.getName());
    }

    private static Object fromJs(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == long.class || type == Long.class) return number.longValue();
        }
        return value;
    }

    private static final class JsPromise implements Promise {
        private final CountDownLatch answered;

        JsPromise(CountDownLatch answered) {
            this.answered = answered;
        }

        @Override
        public void resolve(Object value) {
            JsListener.send("Promise.resolve", value);
            answered.countDown();
        }

        @Override
        public void reject(String code, String message) {
            JsListener.send("Promise.reject", code, message);
            answered.countDown();
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, throwable.getMessage());
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            reject(code, message);
        }
    }
}
