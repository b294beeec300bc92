// Stand-in for hbb20's CountryCodePicker (served, but needs unserved AndroidX): a TextView showing
// the selected country's calling code; tapping it opens a list to pick another country.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView knowing only the countries in COUNTRIES; the library's picker is a RelativeLayout
 * covering all countries, so other codes are ignored here.
 */
public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    // ISO 3166 name code and calling code; the first entry of a shared code (US for 1, RU for 7)
    // is the one setCountryForPhoneCode picks.
    private static final String[][] COUNTRIES = {
            {"US", "1"}, {"CA", "1"}, {"GB", "44"}, {"DE", "49"}, {"FR", "33"}, {"IT", "39"},
            {"ES", "34"}, {"PT", "351"}, {"NL", "31"}, {"BE", "32"}, {"CH", "41"}, {"AT", "43"},
            {"SE", "46"}, {"NO", "47"}, {"DK", "45"}, {"FI", "358"}, {"IE", "353"}, {"PL", "48"},
            {"CZ", "420"}, {"SK", "421"}, {"HU", "36"}, {"RO", "40"}, {"BG", "359"}, {"GR", "30"},
            {"LT", "370"}, {"LV", "371"}, {"EE", "372"}, {"RS", "381"}, {"HR", "385"}, {"SI", "386"},
            {"TR", "90"}, {"RU", "7"}, {"KZ", "7"}, {"UA", "380"}, {"BY", "375"}, {"GE", "995"},
            {"AM", "374"}, {"AZ", "994"}, {"UZ", "998"}, {"IL", "972"}, {"AE", "971"}, {"SA", "966"},
            {"EG", "20"}, {"ZA", "27"}, {"NG", "234"}, {"KE", "254"}, {"IN", "91"}, {"PK", "92"},
            {"BD", "880"}, {"CN", "86"}, {"JP", "81"}, {"KR", "82"}, {"TW", "886"}, {"HK", "852"},
            {"SG", "65"}, {"MY", "60"}, {"TH", "66"}, {"VN", "84"}, {"ID", "62"}, {"PH", "63"},
            {"AU", "61"}, {"NZ", "64"}, {"BR", "55"}, {"AR", "54"}, {"MX", "52"}, {"CL", "56"},
            {"CO", "57"}, {"PE", "51"}, {"VE", "58"}
    };

    private int selected;
    private OnCountryChangeListener countryChangeListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Of the library's XML attributes, only ccp_defaultNameCode is read.
        String nameCode = attrs == null ? null : attrs.getAttributeValue(APP_NS, "ccp_defaultNameCode");
        if (nameCode == null || indexOfNameCode(nameCode) < 0) {
            nameCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        int index = indexOfNameCode(nameCode);
        selected = index < 0 ? 0 : index;
        showSelected();
        setClickable(true);
        setOnClickListener(v -> showPicker());
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + COUNTRIES[selected][1];
    }

    public void setCountryForNameCode(String nameCode) {
        int index = indexOfNameCode(nameCode);
        if (index >= 0) {
            select(index);
        }
    }

    public void setCountryForPhoneCode(int phoneCode) {
        String code = String.valueOf(phoneCode);
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][1].equals(code)) {
                select(i);
                return;
            }
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        countryChangeListener = listener;
    }

    private void showPicker() {
        String[] items = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            String name = new Locale("", COUNTRIES[i][0]).getDisplayCountry();
            items[i] = name + " (+" + COUNTRIES[i][1] + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(items, (dialog, which) -> select(which))
                .show();
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        selected = index;
        showSelected();
        if (countryChangeListener != null) {
            countryChangeListener.onCountrySelected();
        }
    }

    private void showSelected() {
        setText(COUNTRIES[selected][0] + " +" + COUNTRIES[selected][1]);
    }

    private static int indexOfNameCode(String nameCode) {
        if (nameCode == null) {
            return -1;
        }
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equalsIgnoreCase(nameCode)) {
                return i;
            }
        }
        return -1;
    }
}
