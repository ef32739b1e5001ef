/*
 * An edit text that shows validation errors on its own rather than through the platform popup.
 * setError swaps in an error background, red text and a message shown in a separate TextView, and
 * any touch, key press or text change after that clears the error back to the normal look. While
 * an error is shown, getText returns a copy of the text captured when the error was set. The error
 * TextView must be given through setErrorView before any error call, because setError and
 * clearError use it directly.
 */
package com.zallerix.liveme.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.meetbay.livevideo.videochat.livebroadcast.R;

public class CustomEditText extends AppCompatEditText {
    public TextView errorView;
    public boolean hasError = false;
    public int errorBackground = R.drawable.edittext_bg_error;
    public String savedText;
    /**
     * Used when the XML gives no android:background; clearError restores this drawable.
     */
    public int normalBackground = R.drawable.edittext_bg_light_green;
    public CharSequence hintText;

    public CustomEditText(Context context) {
        super(context);
        applyAttributes(null);
    }

    /**
     * Reads the custom errorBackground and the standard android:background resource ids from XML,
     * keeping the defaults when either is missing or attrs is null. It then applies the normal
     * background and stores the hint so that clearError can restore it.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditText);
            errorBackground = typedArray.getResourceId(R.styleable.EditText_errorBackground, R.drawable.edittext_bg_error);
            typedArray.recycle();
        }
        if (attrs != null) {
            final int[] attrsArray = new int[]{android.R.attr.background};
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attrsArray);
            normalBackground = typedArray.getResourceId(0, R.drawable.edittext_bg_light_green);
            typedArray.recycle();
        }
        setBackgroundResource(normalBackground);
        hintText = getHint();
        setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        addTextChangedListener(textWatcher);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * hasError is reset before setText so that the onTextChanged fired by setText does not call
     * back into clearError. The field's content is erased here, not restored from savedText.
     */
    public void clearError() {
        hasError = false;
        setText("");
        setBackgroundResource(normalBackground);
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        setHint(hintText);
        errorView.setText("");
        errorView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, touch or text change while an error is shown clears it, which also
        // empties the field.
        if(hasError)
            clearError();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if(hasError)
            clearError();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if(hasError)
            clearError();
        return super.onTouchEvent(event);
    }

    @Override
    public void setError(CharSequence error) {
        //check if already error
        if (hasError) clearError();
        if (error != null) {
            // hasError is still false at this point, so this reads the live text. If an error was
            // already shown, clearError above has emptied the field and savedText becomes empty.
            // For example, typing abc and then calling setError(bad) saves abc, while a second
            // setError(worse) saves an empty string.
            savedText = getText().toString();
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
            setBackgroundResource(errorBackground);
            setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            hasError = true;
        } else {
            clearError();
        }
    }

    public void setErrorView(TextView errorView) {
        this.errorView = errorView;
    }

    /**
     * Returns a new builder over savedText, so edits to the returned Editable do not reach the
     * field while the error is shown.
     */
    @Override
    public Editable getText() {
        if (hasError)
            return new SpannableStringBuilder(savedText);
        else
            return super.getText();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        applyAttributes(attrs);
    }
}
