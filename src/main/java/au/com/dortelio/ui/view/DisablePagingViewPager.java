/*
 * A ViewPager whose swipe handling stays off until setPagingEnabled(true) is called.
 */
package au.com.dortelio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class DisablePagingViewPager extends ViewPager{
	/**
	 * Both constructors set this to false, so a new pager ignores swipes.
	 */
	public boolean pagingEnabled;
	public DisablePagingViewPager(Context context) {
		super(context);
		Intrinsics.checkNotNullParameter(context, "context");
		new LinkedHashMap<>();
		pagingEnabled = false;
	}

	public DisablePagingViewPager(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		Intrinsics.checkNotNullParameter(context, "context");
		new LinkedHashMap<>();
		pagingEnabled = false;
	}

	public final void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	/**
	 * While paging is off, this returns false without calling ViewPager, so touches pass on to the
	 * children. The event must be non-null.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		Intrinsics.checkNotNullParameter(motionevent, "event");
		return pagingEnabled && super.onInterceptTouchEvent(motionevent);
	}

	/**
	 * Likewise reports every touch as unhandled while paging is off, so the pager stays on its
	 * current page.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		Intrinsics.checkNotNullParameter(motionevent, "event");
		return pagingEnabled && super.onTouchEvent(motionevent);
	}
}
