/*
 * Stand-in for the instachat emoji library's EmojiTextView
 * (br.com.instachat.emojilibrary.model.layout, not served by any registry): a text view; emoji
 * are drawn by the system font.
 */
package br.com.instachat.emojilibrary.model.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
