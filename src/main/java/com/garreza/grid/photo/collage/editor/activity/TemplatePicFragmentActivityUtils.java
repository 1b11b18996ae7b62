/*
 * Base FragmentActivity that applies the saved app language to resources on each onStart and
 * manages a loading overlay plus two dialog fragments for subclasses. The language goes from
 * shared preferences through resolveLocale into the static appLocale, which applyLocale caches and
 * writes into the resource configuration. The static language and appLocale are shared by every
 * instance and filled only once each, so a later change to the saved preference is not picked up
 * while they hold values. Subclasses assign processDialog and loadDialog themselves; the dismiss
 * methods remove them and clear the fields.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.dialog.DialogType;
import com.garreza.grid.photo.collage.editor.dialog.LoadingDialog;
import com.garreza.grid.photo.collage.editor.fragment.LoadDialogFragment;
import com.garreza.grid.photo.collage.editor.fragment.ProcessDialogFragment;

import java.util.Locale;

public class TemplatePicFragmentActivityUtils extends FragmentActivity {

    /**
     * Cached raw tag read from preferences; null means not yet loaded, and resolveLocale fills it
     * on first use.
     */
    public static String language = null;

    /**
     * Used both as the SharedPreferences file name and as the key inside it.
     */
    public static String localePrefKey;
    public static String defaultValue;
    static {

        localePrefKey = "localvalue";
        // The default matches none of the tags below, so with nothing saved resolveLocale falls
        // through to the locale already in the resources.
        defaultValue = "defaultvalue";
    }

    /**
     * Stored tags are compact forms with no separator, e.g. "esES", which resolveLocale maps to
     * new Locale("es", "ES").
     */
    public static String englishTag;
    public static String simplifiedChineseTag;
    public static String traditionalChineseTag;
    public static String spanishTag;
    public static String portugueseTag;
    public static String frenchTag;
    public static String germanTag;
    public static String japaneseTag;
    public static String italianTag;
    public static String arabicTag;

    public static String koreanTag;

    public static String indonesianTag;
    public static String russianTag;

    public static String turkishTag;

    public static Locale appLocale;
    protected ProcessDialogFragment processDialog;
    protected LoadDialogFragment loadDialog;

    /**
     * Created by showDialog and cleared by dismissDialogs; a non-null value means the overlay is
     * up.
     */
    private LoadingDialog progressDialog;

    static {
        englishTag = "en";
        simplifiedChineseTag = "zhCN";
        traditionalChineseTag = "zhTW";
        spanishTag = "esES";
        portugueseTag = "ptBR";
        frenchTag = "frFR";
        germanTag = "deDE";
        japaneseTag = "jaJP";
        italianTag = "itIT";
        arabicTag = "arIL";
        koreanTag = "koKR";

        indonesianTag = "inID";
        russianTag = "ruRU";
        turkishTag = "trTR";
    }

    public static String getSavedLanguage(Context context) {
        return context.getSharedPreferences(localePrefKey, 0).getString(localePrefKey, defaultValue);
    }

    private static void applyLocale(Context context) {
        // Resolved once per process; later calls reuse the cached locale even if the preference
        // has changed since.
        if (appLocale == null) {
            appLocale = resolveLocale(context);
        }
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Sets the configuration's locale field and pushes the changed configuration back, so
        // later string lookups use appLocale.
        configuration.locale = appLocale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    protected void showDialog(DialogType dialogType) {
        // Only the first call while no overlay exists builds and shows one; later calls do nothing
        // until dismissDialogs clears the field.
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this);
            String text = TemplatePicFragmentActivityUtils.this.getResources().getString(R.string.text_loading);
            this.progressDialog.setDialogType(dialogType);
            this.progressDialog.setProgressColor(Color.parseColor("#ffffff"));
            this.progressDialog.setMessage(text);
            this.progressDialog.setMessageSize(16.0f);
            this.progressDialog.setMessageColor(-1);
            this.progressDialog.setDimColor(Color.parseColor("#90000000"));
            this.progressDialog.showLoading();
        }
    }

    protected void showAllDialogs() {
        // Because showDialog stops once progressDialog is set, only the first DialogType value
        // takes effect; the other iterations do nothing.
        for (DialogType type : DialogType.values()) {
            showDialog(type);
        }
    }

    protected void dismissLoadDialog() {
        try {
            if (this.loadDialog != null) {
                // Dismisses without a saved-state check, then also removes the fragment in a
                // transaction added to the back stack. Any exception is swallowed; if one is
                // thrown before the field is cleared, loadDialog keeps its reference.
                this.loadDialog.dismissAllowingStateLoss();
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.remove(this.loadDialog);
                beginTransaction.addToBackStack(null);
                beginTransaction.commit();
                this.loadDialog = null;
            }
        } catch (Exception unused) {
        }
    }

    protected void dismissDialogs() {
        try {
            // The overlay and the process dialog are torn down in that order inside one try, so an
            // exception from the first skips the second.
            if (this.progressDialog != null) {
                this.progressDialog.dismissLoading();
                this.progressDialog = null;
            }
            if (this.processDialog != null) {
                this.processDialog.dismissAllowingStateLoss();
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.remove(this.processDialog);
                beginTransaction.addToBackStack(null);
                beginTransaction.commit();
                this.processDialog = null;
            }
        } catch (Exception unused) {
        }
    }

    protected void setImmersiveMode() {
        View decorView = getWindow().getDecorView();
        // The flags are applied only from API 19 up; older devices keep their default system UI.
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(5894);
        }
    }

    protected void showAllDialogsSafely() {
        try {
            showAllDialogs();
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before content is added, so this runs in onCreate
        // before a subclass sets its content view.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setRequestedOrientation(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the back key is handled; returning false for every key, including back, still lets
        // the system process the event.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        finish();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after super.onStart, so resources are reset to appLocale each time
        // the activity becomes visible.
        applyLocale(this);
    }

    public static Locale resolveLocale(Context context) {
        // Tags are compared exactly and case-sensitively; since all tags differ, the order of the
        // checks does not change the result.
        if (language == null) {
            language = getSavedLanguage(context);
        }
        if (language.equals(englishTag)) {
            return Locale.ENGLISH;
        }
        if (language.equals(simplifiedChineseTag)) {
            return Locale.CHINA;
        }
        if (language.equals(traditionalChineseTag)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if (language.equals(spanishTag)) {
            return new Locale("es", "ES");
        }
        if (language.equals(portugueseTag)) {
            return new Locale("pt", "BR");
        }
        if (language.equals(frenchTag)) {
            return new Locale("fr", "FR");
        }
        if (language.equals(germanTag)) {
            return new Locale("de", "DE");
        }
        if (language.equals(japaneseTag)) {
            return new Locale("ja", "JP");
        }
        if (language.equals(italianTag)) {
            return new Locale("it", "IT");
        }
        if (language.equals(arabicTag)) {
            return new Locale("ar", "IL");
        }
        if (language.equals(koreanTag)) {
            return new Locale("ko", "KR");
        }
        if (language.equals(indonesianTag)) {
            return new Locale("in", "ID");
        }

        if (language.equals(turkishTag)) {
            return new Locale("tr", "TR");
        }
        if (language.equals(russianTag)) {
            return new Locale("ru", "RU");
        }
        // Any unknown tag, including the default value, yields the locale currently in the
        // resources configuration.
        return context.getResources().getConfiguration().locale;
    }
}
