/*
 * Dialog that lets the user choose English or Spanish. onCreate injects the preferences helper,
 * inflates the layout and binds both text views as click targets. A click stores language, country
 * and variant strings, switches the resource locale, dismisses the dialog and calls back into the
 * SplashActivity that opened it.
 */
package com.zenvelin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mtr.logistics.R;
import com.zenvelin.ui.login.SplashActivity;

import java.util.Locale;

import javax.inject.Inject;

public class LanguageDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be a SplashActivity whose application is AppController, since onCreate and onClick cast
     * to both.
     */
    private Context context;
    @BindView(R.id.english)
    TextView english;
    @BindView(R.id.spanish)
    TextView spanish;
    @Inject
    SharedPrefsHelper sharedPrefsHelper;

    public LanguageDialog(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppController) context.getApplicationContext()).getComponent().inject(this);
        // The layout must be set before ButterKnife.bind, which looks up both views in the
        // dialog's decor view and throws if either is missing.
        setContentView(R.layout.languagedialog);
        ButterKnife.bind(this);
        english.setOnClickListener(this);
        spanish.setOnClickListener(this);
    }

    /**
     * Sets the JVM default locale and replaces the locale in the context's resource configuration,
     * so resources loaded afterward follow it; always returns true.
     */
    private static boolean updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.english:
                sharedPrefsHelper.put("LANGUAGE", "en");
                sharedPrefsHelper.put("COUNTRY", "US");
                sharedPrefsHelper.put("VARIANT", "en-rUS");
                sharedPrefsHelper.put("SELECTED_LANGUAGE", "english");
                // Passes the toString of SUPPORTED_LOCALES entry 0, e.g. "en_US", as the language
                // argument.
                updateResources(context, AppController.SUPPORTED_LOCALES.get(0).toString());
                break;

            case R.id.spanish:
                updateResources(context, AppController.SUPPORTED_LOCALES.get(1).toString());
                sharedPrefsHelper.put("LANGUAGE", "es");
                sharedPrefsHelper.put("COUNTRY", "DO");
                sharedPrefsHelper.put("VARIANT", "es-rDO");
                sharedPrefsHelper.put("SELECTED_LANGUAGE", "spanish");
                break;
        }

        dismiss();

        ((SplashActivity) context).selectLocale();
    }

}
