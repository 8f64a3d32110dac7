/*
 * Dagger module that returns the activity it was built with as a Context, qualified by
 * ActivityContext and scoped per activity component.
 */
package com.zenvelin.utils;

import android.app.Activity;
import android.content.Context;

import dagger.Provides;

@dagger.Module
public class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @ActivityContext
    @PerActivity
    @Provides
    public Context provideContext() {
        return activity;
    }
}
