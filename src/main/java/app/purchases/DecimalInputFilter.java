/*
 * Input filter that vetoes an edit by returning an empty replacement when the field's current text
 * fails a digits-and-decimal pattern, and returns null to accept the edit otherwise.
 */
package app.purchases;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public Pattern pattern;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {

        // Each count is reduced by one, so arguments 5 and 3 give repetition limits of 4 and 2 in
        // the pattern.
        String regex = "[0-9]{0," + (integerDigits - 1) + "}+((\\.[0-9]{0," + (decimalDigits - 1) + "})?)||(\\.)?";
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence result = null;

        if(!pattern.matcher(dest).matches()) {
            result = "";
        }

        return result;
    }
}
