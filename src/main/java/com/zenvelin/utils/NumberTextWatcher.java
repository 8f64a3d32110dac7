package com.zenvelin.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shows a price as a dollar amount while it is typed: "$", the whole part formatted with the given
 * pattern, and the typed decimals up to the pattern's count. The decimal point is always '.', so
 * the text less "$" reads with Float.parseFloat whatever the app's language.
 */
public class NumberTextWatcher implements TextWatcher {

    private final DecimalFormat format;
    private final EditText editText;

    public NumberTextWatcher(EditText editText, String pattern) {
        this.format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps only digits and dots, so "$" and any grouping the pattern added are dropped before
        // reformatting: "$12.5" reads back as "12.5".
        String typed = s.toString().replaceAll("[^0-9.]", "");
        String text = "";
        if (!typed.isEmpty()) {
            int dot = typed.indexOf('.');
            String whole = dot < 0 ? typed : typed.substring(0, dot);
            // A leading dot leaves an empty whole part, which is shown as 0: ".5" becomes "$0.5".
            text = "$" + format.format(whole.isEmpty() ? 0 : Long.parseLong(whole));
            if (dot >= 0) {
                // Only the first dot counts and later dots are dropped, so with two decimals
                // allowed "1.2.3" becomes "$1.23".
                String decimals = typed.substring(dot + 1).replace(".", "");
                text += "." + decimals.substring(0, Math.min(decimals.length(), format.getMaximumFractionDigits()));
            }
        }
        // Rewrites only when the text differs, so a keystroke that changes nothing leaves the
        // cursor where it is.
        if (!text.equals(s.toString())) {
            // The watcher is off while it sets its own text, so setText does not run this method
            // again from inside itself.
            editText.removeTextChangedListener(this);
            editText.setText(text);
            // The cursor goes to the end so the next typed character lands after the last one.
            editText.setSelection(text.length());
            editText.addTextChangedListener(this);
        }
    }
}
