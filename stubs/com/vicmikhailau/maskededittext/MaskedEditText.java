/*
 * Stand-in for the MaskedEditText input-mask library, which no registry serves: an EditText that
 * lays its text out to a mask given in the layout as app:mask (declared in res/values/attrs.xml,
 * read here by name). Each '#' in the mask takes the next typed character, and any other mask
 * character is put in as it is once a typed character follows it. With mask "####-#######",
 * typing or setting "ABCD1234567" shows "ABCD-1234567". Without a mask the view behaves as a
 * plain EditText.
 */
package com.vicmikhailau.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final char SLOT = '#';

    private final String mask;
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask = attrs == null ? null : attrs.getAttributeValue(APP_NAMESPACE, "mask");
        if (mask != null) {
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!formatting) {
                        format(s);
                    }
                }
            });
            format(getText());
        }
    }

    /**
     * Rewrites the text to the mask. The typed characters are the ones that are not literal mask
     * characters; those past the last '#' are dropped. The cursor stays after the same typed
     * character it followed before.
     */
    private void format(Editable text) {
        String current = text.toString();
        int cursor = Math.max(0, Math.min(getSelectionEnd(), current.length()));

        StringBuilder raw = new StringBuilder();
        int rawBeforeCursor = 0;
        for (int i = 0; i < current.length(); i++) {
            char c = current.charAt(i);
            if (!isLiteral(c)) {
                raw.append(c);
                if (i < cursor) {
                    rawBeforeCursor++;
                }
            }
        }

        StringBuilder formatted = new StringBuilder();
        int used = 0;
        int newCursor = 0;
        for (int m = 0; m < mask.length() && used < raw.length(); m++) {
            char maskChar = mask.charAt(m);
            if (maskChar == SLOT) {
                formatted.append(raw.charAt(used));
                used++;
                if (used == rawBeforeCursor) {
                    newCursor = formatted.length();
                }
            } else {
                formatted.append(maskChar);
            }
        }
        if (rawBeforeCursor > used) {
            newCursor = formatted.length();
        }

        if (!formatted.toString().equals(current)) {
            formatting = true;
            text.replace(0, text.length(), formatted);
            formatting = false;
            setSelection(Math.min(newCursor, text.length()));
        }
    }

    private boolean isLiteral(char c) {
        return c != SLOT && mask.indexOf(c) >= 0;
    }
}
