package com.dravotec.world;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Stack;

/**
 * The application: gives the app context to the context-free singletons
 * (SavedSharedPreferences, CookieContiner), keeps the stack of opened activities and sets up
 * Universal Image Loader.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 已打开的Activity */
    public ActivityStack mActivityStack = new ActivityStack();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Activity栈
     */
    public static class ActivityStack {
        private final Stack<Activity> activities = new Stack<Activity>();

        public void addActivity(Activity activity) {
            activities.add(activity);
        }
    }
}
