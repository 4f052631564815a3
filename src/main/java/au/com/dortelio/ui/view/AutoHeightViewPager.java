/*
 * Sizes the pager to the full available width and a height of 0.6 times that width, then measures
 * children and the pager itself at that exact size. For example, a 1000-pixel width gives 600
 * pixels of height.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;

public final class AutoHeightViewPager extends ViewPager {
    public AutoHeightViewPager(Context context) {
        super(context);
        new LinkedHashMap();
    }

    public AutoHeightViewPager(Context context, AttributeSet attribute) {
        super(context, attribute);
        new LinkedHashMap();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, (int) (((double)size) * 0.6d));
        // The reused variables swap roles: size now holds the height spec and heightMeasureSpec
        // holds the width spec, matching the (width, height) argument order below.
        size = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), 1073741824);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824);
        measureChildren(heightMeasureSpec, size);
        super.onMeasure(heightMeasureSpec, size);
    }
}
