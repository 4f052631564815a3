/*
 * Shows one child goal as a pager page. initViews reads the GarnoToEntity stored in the fragment's
 * arguments and fills the inflated layout with start and end dates, a coloured status label, up to
 * ten goal rows with completed markers, two comment blocks, a media view and a view-post click
 * handler. Every text block goes through setGoalText, which calls applyStyles once per style to
 * turn ~, * and _ markup into spans and then deletes the markers. Views come through
 * findCachedView, whose id-keyed map lasts until onDestroyView clears it.
 */
package garnoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;

import app.api.BaseFragment;

import app.attendance.ClickListener;

import app.decoration.CustomTypefaceSpan;

import app.resources.ViewIds;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GarnoToFragment extends BaseFragment {
    public static final int DEFAULT_FLAG3 = 0;
    /**
     * Maps a view id to the view found for it in the current view hierarchy. findCachedView fills
     * it lazily and clearViewCache empties it.
     */
    public Map<Integer, View> viewCache82 = new LinkedHashMap<>();

    // 1: ~text~ in light italic, 2: *text* in bold, otherwise _text_ underlined
    public final void applyStyles(final Context context, final int style, final SpannableStringBuilder stringBuilder, final ArrayList<CharacterStyle> styles) {
        // Each pattern matches an opening marker, the shortest following run with no double quote,
        // and a closing marker, with both markers included in the match. For example, in "a *b* c"
        // the bold pattern matches "*b*".
        final String str = style != 1 ? style != 2 ? "_([^\"]*?)_" : "\\*([^\"]*?)\\*" : "~([^\"]*?)~";
        // The matcher reads a snapshot of the text. setSpan changes no characters, so the offsets
        // of later matches stay valid while spans are added.
        final Matcher matcher = Pattern.compile(str).matcher(stringBuilder.toString());
        // Each find() resumes after the previous match, so runs of one style never overlap. A
        // quote between two markers prevents a match, and the markers then stay as plain text.
        while (matcher.find()) {
            CharacterStyle span;
            if (style != 1) {
                if (style != 2) {
                    span = new UnderlineSpan();
                } else {
                    Typeface font;
                    // If the bundled font can't be loaded, because getFont returns null or throws
                    // a RuntimeException, the platform's default bold typeface is used so the run
                    // is still emphasised.
                    try {
                        final Typeface load = ResourcesCompat.getFont(context, au.com.dortelio.smartplayel.R.font.robotobold);
                        font = load;
                        if (load == null) {
                            font = Typeface.defaultFromStyle(1);
                        }
                    } catch (RuntimeException ex) {
                        font = Typeface.defaultFromStyle(1);
                    }
                    span = new CustomTypefaceSpan(font);
                }
            } else {
                Typeface font2;
                // This uses the same fallback as the bold branch, but with the default italic
                // typeface.
                try {
                    final Typeface load2 = ResourcesCompat.getFont(context, au.com.dortelio.smartplayel.R.font.robotolightitalic);
                    font2 = load2;
                    if (load2 == null) {
                        font2 = Typeface.defaultFromStyle(2);
                    }
                } catch (RuntimeException ex2) {
                    font2 = Typeface.defaultFromStyle(2);
                }
                span = new CustomTypefaceSpan(font2);
            }
            // Flag 33 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, and the span covers both markers.
            // setGoalText depends on this: deleting characters inside an inclusive span shrinks
            // the span rather than shifting it off its text.
            stringBuilder.setSpan(span, matcher.start(), matcher.end(), 33);
            // Each match gets its own span object, so setGoalText can later find exactly that run
            // through the span's start and end.
            styles.add(span);
        }
    }

    /**
     * All three styles are applied before any marker is removed, so every match offset refers to
     * the unmodified string.
     */
    public final void setGoalText(final TextView textView, final String s) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        final ArrayList<CharacterStyle> list = new ArrayList<CharacterStyle>();
        this.applyStyles(this.requireContext(), 1, spannableStringBuilder, list);
        this.applyStyles(this.requireContext(), 2, spannableStringBuilder, list);
        this.applyStyles(this.requireContext(), 3, spannableStringBuilder, list);
        // Strip the markup character at both ends of each styled run
        final Iterator<CharacterStyle> iterator = list.iterator();
        while (iterator.hasNext()) {
            final CharacterStyle characterStyle = iterator.next();
            // Example: "a *bold* b" gives a span over 2..8. Deleting index 2 leaves "a bold* b"
            // with the span at 2..7. Deleting 6..7 then leaves "a bold b" with the span at 2..6
            // over "bold". Positions are read again after each deletion because earlier deletions
            // shift them.
            spannableStringBuilder.replace(spannableStringBuilder.getSpanStart(characterStyle), spannableStringBuilder.getSpanStart(characterStyle) + 1, "");
            spannableStringBuilder.replace(spannableStringBuilder.getSpanEnd(characterStyle) - 1, spannableStringBuilder.getSpanEnd(characterStyle), "");
        }
        // BufferType.SPANNABLE keeps the text as a Spannable inside the TextView, so the styling
        // spans are kept.
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void clearViewCache() {
        this.viewCache82.clear();
    }

    @Override
    public View findCachedView(final int i) {
        // A cached view is returned without a lookup. A miss searches the fragment's root view and
        // caches only a non-null result, so an id that isn't found is searched again on the next
        // call.
        final Map<Integer, View> viewCache82 = this.viewCache82;
        final Integer value = i;
        View view = viewCache82.get(value);
        if (view == null) {
            view = null;
            // With getView() null, nothing is cached and null is returned. initViews casts and
            // dereferences results directly.
            final View rootView = getView();
            if (rootView != null) {
                final View viewById = rootView.findViewById(i);
                if (viewById != null) {
                    viewCache82.put(value, view = viewById);
                }
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        // initViews casts every lookup on this layout to a concrete view class and uses it at
        // once, so each ViewIds entry it reads must exist here with the matching type.
        return au.com.dortelio.smartplayel.R.layout.fragment_child_goal;
    }

    @Override
    public void initViews() {
        // The key must match the one GarnoToPagerAdapter uses when building this fragment. With
        // no goal, the layout stays as inflated.
        final GarnoToEntity garnoToEntity = (GarnoToEntity) this.requireArguments().getSerializable("BUNDLE_CHILD_GOAL");
        if (garnoToEntity == null) {
            return;
        }
        ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_start_date)).setText(garnoToEntity.getStartDate());
        ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_end_date)).setText(garnoToEntity.getEndDate());
        // Each block below is filled only when its string is non-null and non-empty. isEmpty is
        // reused for every check, so at any point it describes only the field tested just before
        // it. requireArguments above throws when the fragment was created without arguments.
        boolean isEmpty;
        if (garnoToEntity.getStatus() != null && garnoToEntity.getStatus().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        // The status label gets one background colour when the status equals "Completed", ignoring
        // letter case, and a second colour for any other status.
        if (!isEmpty) {
            ((CustomClickTextView) this.findCachedView(ViewIds.child_goal_tv_status)).setText(garnoToEntity.getStatus());
            ((CustomClickTextView) this.findCachedView(ViewIds.child_goal_tv_status)).setVisibility(View.VISIBLE);
            ((CustomClickTextView) this.findCachedView(ViewIds.child_goal_tv_status)).setBackgroundColor(Color.parseColor(kotlin.text.StringsKt.equals(garnoToEntity.getStatus(), "Completed", true) ? "#1ab394" : "#f8ac59"));
        }
        if (garnoToEntity.getGoal1() != null && garnoToEntity.getGoal1().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        // Sections are only ever made visible here, never hidden, so an empty field keeps the
        // layout's own visibility.
        if (!isEmpty) {
            // Each goal row follows the same pattern. The text goes through setGoalText and the
            // row container becomes visible. The completed marker is shown only when the matching
            // getGoalNCompleted() is Boolean.TRUE; a null or false value sets it to GONE.
            final CustomTextView textView = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal1);
            this.setGoalText(textView, garnoToEntity.getGoal1());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal1)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed1)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal1Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal2() != null && garnoToEntity.getGoal2().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            // The second goal uses the same text, container and marker handling as the first. So
            // do goals 3 to 10 below.
            final CustomTextView textView2 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal2);
            this.setGoalText(textView2, garnoToEntity.getGoal2());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal2)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed2)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal2Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal3() != null && garnoToEntity.getGoal3().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView3 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal3);
            this.setGoalText(textView3, garnoToEntity.getGoal3());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal3)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed3)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal3Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal4() != null && garnoToEntity.getGoal4().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView4 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal4);
            this.setGoalText(textView4, garnoToEntity.getGoal4());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal4)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed4)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal4Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal5() != null && garnoToEntity.getGoal5().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView5 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal5);
            this.setGoalText(textView5, garnoToEntity.getGoal5());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal5)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed5)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal5Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal6() != null && garnoToEntity.getGoal6().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView6 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal6);
            this.setGoalText(textView6, garnoToEntity.getGoal6());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal6)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed6)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal6Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal7() != null && garnoToEntity.getGoal7().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView7 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal7);
            this.setGoalText(textView7, garnoToEntity.getGoal7());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal7)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed7)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal7Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal8() != null && garnoToEntity.getGoal8().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView8 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal8);
            this.setGoalText(textView8, garnoToEntity.getGoal8());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal8)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed8)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal8Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal9() != null && garnoToEntity.getGoal9().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView9 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal9);
            this.setGoalText(textView9, garnoToEntity.getGoal9());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal9)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed9)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal9Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getGoal10() != null && garnoToEntity.getGoal10().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            final CustomTextView textView10 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_goal10);
            this.setGoalText(textView10, garnoToEntity.getGoal10());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_goal10)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedView(ViewIds.child_goal_tv_completed10)).setVisibility(Boolean.TRUE.equals(garnoToEntity.getGoal10Completed()) ? View.VISIBLE : View.GONE);
        }
        if (garnoToEntity.getInitialComments() != null && garnoToEntity.getInitialComments().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            // The initial comments block has no completed marker. Only its styled text and its
            // container are set.
            final CustomTextView textView11 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_comment);
            this.setGoalText(textView11, garnoToEntity.getInitialComments());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_comment)).setVisibility(View.VISIBLE);
        }
        if (garnoToEntity.getMediaUrl() != null && garnoToEntity.getMediaUrl().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            // This splits the media string on commas and joins it again. A comma is added only
            // once s is non-empty, so leading empty pieces disappear while inner and trailing ones
            // stay. For example, ",,a,b" becomes "a,b", "a,,b" stays "a,,b" and "a," stays "a,".
            String s = "";
            for (final String str : kotlin.text.StringsKt.split(garnoToEntity.getMediaUrl(), new String[]{","}, false, 0)) {
                String s2;
                if (s.length() == 0) {
                    s2 = "";
                } else {
                    s2 = ",";
                }
                s = s + s2 + str;
            }
            ((MediaView) this.findCachedView(ViewIds.child_goal_media_view)).setVisibility(View.VISIBLE);
            ((MediaView) this.findCachedView(ViewIds.child_goal_media_view)).setMedia(this.getBaseActivity(), s);
        }
        if (garnoToEntity.getCommentsForParents() != null && garnoToEntity.getCommentsForParents().length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            // Comments for parents are styled like goal text and shown in their own container.
            final CustomTextView textView12 = (CustomTextView) this.findCachedView(ViewIds.child_goal_tv_comment_parent);
            this.setGoalText(textView12, garnoToEntity.getCommentsForParents());
            ((RelativeLayout) this.findCachedView(ViewIds.child_goal_ll_comment_parent)).setVisibility(View.VISIBLE);
        }
        ((CustomClickTextView) this.findCachedView(ViewIds.child_goal_tv_view_post)).setOnClickListener(new ClickListener(garnoToEntity, this));
    }

    // Clears the view cache after the base implementation has run
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, findCachedView would keep returning views from the destroyed hierarchy
        // after the fragment's view is recreated.
        this.clearViewCache();
    }
}
