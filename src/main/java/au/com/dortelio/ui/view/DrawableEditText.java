/*
 * A compound input widget: each constructor inflates a fixed layout into this LinearLayout, picks
 * one of two text fields in it by a styled boolean attribute, and styles that field, two optional
 * side icons and its own padding from the styled attributes. The chosen field is stored in
 * inputView, which getInputView and getText read, so applyAttributes must have run first.
 * findCachedView stores child lookups by id in viewCache so each id is searched only once.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resources.Styleables;
import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DrawableEditText extends LinearLayout {
    public EditText inputView;

    public Map<Integer, View> viewCache;

    public DrawableEditText(Context context) {
        super(context);
        // viewCache is created before applyAttributes because that method looks up every child
        // through findCachedView.
        this.viewCache = new LinkedHashMap<>();
        Intrinsics.checkNotNullParameter(context, "context");

        // With no AttributeSet, every read in applyAttributes falls back to the theme or to its
        // own default values.
        applyAttributes(context, null, 0);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap<>();
        Intrinsics.checkNotNullParameter(context, "context");

        applyAttributes(context, attrs, 0);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewCache = new LinkedHashMap<>();
        Intrinsics.checkNotNullParameter(context, "context");

        applyAttributes(context, attrs, defStyle);
    }

    // Looks up a child view once and keeps it for later calls
    public View findCachedView(int viewId) {
        // A null result is not stored, so an id that is not found is searched again on each call.
        Map<Integer, View> cache = viewCache;
        View view = cache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                cache.put(viewId, view);
            }
        }
        return view;
    }


    public final void applyAttributes(Context context, AttributeSet attrs, int defStyle) {

        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById can reach them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_drawable_edt, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs,
                Styleables.DrawableEditText, defStyle, 0);
        Intrinsics.checkNotNullExpressionValue(array,
                "context\n            .obt…bleEditText, defStyle, 0)");
        // getDimension returns pixels, which is why the size is later applied with
        // COMPLEX_UNIT_PX; if the attribute is unset, the auth_edt_text_size dimension is used.
        float inputTextSize = array.getDimension(10,
                getResources().getDimension(R.dimen.auth_edt_text_size));
        int inputTextColor = array.getColor(8, Color.BLACK);
        int inputTextHintColor = array.getColor(5, Color.BLACK);
        boolean enable2ndInput = array.getBoolean(6, false);
        int inputType = array.getInt(1, InputType.TYPE_NULL);
        String inputText = array.getString(7);
        String inputHint = array.getString(9);

        // Only the chosen field is made visible below; the other keeps whatever visibility the
        // layout gives it.
        CustomEditText inputEdt = enable2ndInput
                ? (CustomEditText) findCachedView(ViewIds.drawable_input_edt_2) : (CustomEditText) findCachedView(ViewIds.drawable_input_edt_1);
        // Throws if the chosen id is not found in the inflated layout.
        Intrinsics.checkNotNullExpressionValue(inputEdt,
                enable2ndInput ? "{\n\n            drawable_input_edt_2\n        }" : "{\n\n            drawable_input_edt_1\n        }");
        setInputView(inputEdt);
        getInputView().setVisibility(View.VISIBLE);
        getInputView().setInputType(inputType);
        getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
        getInputView().setTextColor(inputTextColor);
        getInputView().setHintTextColor(inputTextHintColor);

        // The hint is set only when no text is given: a null or empty text shows inputHint, while
        // any non-empty text is set and the hint is left untouched.
        boolean useHint = inputText == null || inputText.length() == 0;
        if (useHint) {
            getInputView().setHint(inputHint);
        } else {
            getInputView().setText(inputText);
        }

        // getResourceId returns 0 for an unset attribute, so the checks against 0 below decide
        // whether each icon is shown or hidden with GONE.
        int startIconResId = array.getResourceId(4, 0);
        int DrawableEditText_drawable_input_end_icon = array.getResourceId(2, 0);

        // One padding value, truncated to int, is applied to the left and right of both icons.
        int iconSidePadding = (int) array.getDimension(3, 0);
        if (startIconResId > 0) {
            ImageView startIconImv = (ImageView) findCachedView(ViewIds.drawable_input_imv_start);
            startIconImv.setVisibility(View.VISIBLE);
            startIconImv.setImageResource(startIconResId);
            startIconImv.setPadding(iconSidePadding, 0, iconSidePadding, 0);
            // Icons are tinted with the hint colour using MULTIPLY, so they match the hint text.
            startIconImv.setColorFilter(inputTextHintColor, PorterDuff.Mode.MULTIPLY);
        } else {
            ((ImageView) findCachedView(ViewIds.drawable_input_imv_start)).setVisibility(View.GONE);
        }

        if (DrawableEditText_drawable_input_end_icon > 0) {
            ImageView endIconImv = (ImageView) findCachedView(ViewIds.drawable_input_imv_end);
            endIconImv.setVisibility(View.VISIBLE);
            endIconImv.setImageResource(DrawableEditText_drawable_input_end_icon);
            endIconImv.setPadding(iconSidePadding, 0, iconSidePadding, 0);
            endIconImv.setColorFilter(inputTextHintColor, PorterDuff.Mode.MULTIPLY);
        } else {
            ((ImageView) findCachedView(ViewIds.drawable_input_imv_end)).setVisibility(View.GONE);
        }

        int edtPadding = (int) array.getDimension(0, 0);
        // The same value pads all four sides of the container.
        setPadding(edtPadding, edtPadding, edtPadding, edtPadding);


        // Recycling must come after the last read from the array.
        array.recycle();
    }

    /**
     * Throws instead of returning null when applyAttributes has not yet set the field.
     */
    public final EditText getInputView() {
        EditText editText = inputView;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("inputView");
        throw null;
    }

    public final String getText() {
        // Returns a String copy of whatever the field currently holds.
        return getInputView().getText().toString();
    }

    public final void setInputView(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        inputView = editText;
    }
}
