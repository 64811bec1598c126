/*
 * Sets up process-wide state in onCreate: the static instance and context, the shared database
 * helper and the AI navigator, so code reading them must run after Application.onCreate.
 * WorkManager gets a default configuration, and both sendEventLogs overloads end in one Log.i
 * line.
 */
package com.lanmedor.lanmedor;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.lanmedor.ai.other.AIActivityNavigator;
import com.lanmedor.core.common.Utility;
import com.lanmedor.core.other.NavigatorRegistry;
import com.lanmedor.ui.data.local.db.QueryDataHelper;

import java.util.Map;

/**
 * The host application: makes the database helper, registers the AI module's navigator and
 * initialises WorkManager on demand. Analytics events are only logged.
 */
public class GenuInApplication extends Application implements Configuration.Provider {
    private static final String TAG = "Analytics";

    /**
     * Both statics stay null until onCreate runs.
     */
    public static GenuInApplication instance;
    public static Context appContext;

    public static GenuInApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Utility.setDBHelper(new QueryDataHelper(this));
        NavigatorRegistry.aiNavigator = new AIActivityNavigator();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // A default Configuration with nothing customised.
        return new Configuration.Builder().build();
    }

    public void sendEventLogs(String eventName, Map<String, ?> properties) {
        Log.i(TAG, eventName + " " + properties);
    }

    public void sendEventLogs(Context context, String eventName, Map<String, ?> properties) {
        // The context is not used; this overload only delegates.
        sendEventLogs(eventName, properties);
    }
}
