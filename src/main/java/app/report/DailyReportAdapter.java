/*
 * Binds one row per child in a RecyclerView for a single daily-report category chosen by the type
 * string, such as a meal, a drink, the bottle, or a sunscreen or repellent check. onBindViewHolder
 * uses type and the PrefsStore flags to decide which of the row's spinner, checkbox, numeric
 * input, bottle text and note input are visible, then loads the child's stored value into them.
 * Edits flow the other way: the portion spinner calls savePortion, and one InputWatcher per
 * EditText writes typed text back into the ReportEntity at the holder's current adapter position.
 * splitPortion and savePortion translate between stored amount/note pairs and spinner positions.
 * All of them share dataList, type and the same preference flags, and they change the entities in
 * place.
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.StringResMatcher;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import listener.ItemClickListener;
import app.quasadex.DispatchClickListener;
import app.resources.ViewIds;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * The adapter keeps no per-row state of its own. Every row reads and writes its ReportEntity in
 * dataList, and the public, non-final type string selects which entity fields are touched.
 */
public final class DailyReportAdapter extends BaseListAdapter
{
    /**
     * The pattern #,##0.# gives digit grouping and at most one fractional digit, so 3.0 formats as
     * "3" and 2.25 as "2.2" under the default half-even rounding. adjustAmount reuses only this
     * pattern, with its own locale symbols.
     */
    public final DecimalFormat decimalFormat;
    
    /**
     * The holder callbacks compare this by plain equality with Context.getString of resources such
     * as R.string.water, so it must hold that localized text exactly. A value that matches none of
     * them skips every category branch.
     */
    public       String type;
    
    public
    DailyReportAdapter(final Context context, final List< ReportEntity > items,
                       final String type,
                       final ItemClickListener itemClickListener)
    {
        // Kotlin's checkNotNullParameter throws at once on a null type, so the later equality
        // tests against it always see a value; items and the listener are not checked.
        Intrinsics.checkNotNullParameter(type, "type");
        this.context        = context;
        // The list is handed to the base class through setItems, and the rest of this class reads
        // rows back through dataList by adapter position.
        super.setItems(items);
        this.type           = type;
        this.clickListener  = itemClickListener;
        this.decimalFormat  = new DecimalFormat("#,##0.#");
    }

    /**
     * Appends a further page of reports to the rows already shown.
     */
    public void addItems(List<ReportEntity> items) {
        // Appends in place, so rows already shown keep their positions and bound holders still
        // index the right entity. No change notification is sent from this method.
        dataList.addAll(items);
    }
    
    /**
     * Works in three passes over the same type string. The first chooses which input widgets are
     * visible. The second fills the name, the strike-through and the avatar. The third loads the
     * category value and derives score, which sets the checkbox at the end. Because the
     * InputWatchers are attached when the holder is created, each setText below also runs
     * onTextChanged, which can write the shown value straight back into this row's entity.
     */
    @Override
    public
    void onBindViewHolder(final RecyclerView.ViewHolder holder,
                          final int pos)
    {
        Intrinsics.checkNotNullParameter(holder, "holder");
        
        // The cast holds because onCreateViewHolder only ever creates DailyViewHolder.
        final DailyViewHolder viewHolder = (DailyViewHolder) holder;
        final ReportEntity reportEntity  = (ReportEntity)
                                           dataList.get(pos);
        
        // Every meal category gets the portion UI. The bottle text box is hidden, the numeric
        // input is hidden, and PREF_CONFIG_DAILY_SHOW_PORTIONS picks between the portion spinner
        // and a plain checkbox.
        if (StringResMatcher.matchesStringRes(this,
            R.string.breakfast,
            this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.morning_tea,
                this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.lunch_1,
                this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.lunch,
                this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.lunch_2,
                this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.afternoon_tea,
                this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.late_snack,
                this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.dinner,
                this.type))
        {
            // hide/show note item
            final SharedPreferences notePrefs = PrefsStore.sharedPreferences;
            // The note box is shown only when the note preference is on and the probe layout
            // contains R.id.layout_tablet. The same inflate-and-look-up test appears in
            // savePortion and InputWatcher, so the three must stay in step. This branch only ever
            // makes the box visible; hiding it is left to the non-meal branches below.
            if (notePrefs != null &&
                notePrefs.getBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO", false))
            {
                // check if we show note on tablet
                // or not
                final LayoutInflater viewInflater =
                    LayoutInflater.from(this.getContext());
                // The probe view is inflated without a parent only for the id lookup and is then
                // dropped. Which resource variant gets inflated follows Android's configuration
                // qualifiers for the device.
                final View view =
                    viewInflater.inflate(R.layout.layout_tablet,
                                                       null);
                final View divider =
                    view.findViewById(R.id.layout_tablet);
                // tablet==true
                if (divider != null)
                {
                    viewHolder.noteInput.setVisibility(View.VISIBLE);
                }
            }
            // Meals never use the free-text bottle field.
            viewHolder.bottleInput.setVisibility(View.GONE);
            
            final SharedPreferences portionPrefs = PrefsStore.sharedPreferences;
            if (portionPrefs != null &&
                portionPrefs.getBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", false))
            {
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.inputLayout.setVisibility(View.GONE);
                viewHolder.portionSpinner.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.inputLayout.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.portionSpinner.setVisibility(View.GONE);
            }
        }
        
        // Bottle rows hide every other widget. With PREF_CONF_DAILY_CAN_BOTTLE_ADJUST off, the
        // free-text bottleInput is shown; with it on, the numeric inputLayout is shown and its
        // waterInput holds the amount. The value branch further down reads the same flag, so the
        // two must agree.
        if (StringResMatcher.matchesStringRes(this,
            R.string.daily_bottle,
            this.type))
        {
            viewHolder.portionSpinner.setVisibility(View.GONE);
            viewHolder.noteInput.setVisibility(View.GONE);
            viewHolder.inputLayout.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            final SharedPreferences bottlePrefs = PrefsStore.sharedPreferences;
            if (!(bottlePrefs != null &&
                  bottlePrefs.getBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", false)))
            {
                viewHolder.bottleInput.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.bottleInput.setVisibility(View.GONE);
                viewHolder.inputLayout.setVisibility(View.VISIBLE);
            }
        }
        
        else if (StringResMatcher.matchesStringRes(this,
            R.string.daily_sunscreen_am,
            this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.daily_sunscreen_pm,
                this.type) ||
            StringResMatcher.matchesStringRes(this,
                R.string.report_insect_repellent,
                this.type))
        {
            // Sunscreen and repellent rows are yes/no answers, so only the checkbox stays visible.
            viewHolder.portionSpinner.setVisibility(View.GONE);
            viewHolder.noteInput.setVisibility(View.GONE);
            viewHolder.bottleInput.setVisibility(View.GONE);
            viewHolder.inputLayout.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        
        else if (StringResMatcher.matchesStringRes(this,
            R.string.water,
            this.type) || StringResMatcher.matchesStringRes(this,
                R.string.milk,
                this.type))
        {
            // Water and milk share the numeric inputLayout, whose waterInput holds either amount
            // depending on type.
            viewHolder.portionSpinner.setVisibility(View.GONE);
            viewHolder.noteInput.setVisibility(View.GONE);
            viewHolder.bottleInput.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.inputLayout.setVisibility(View.VISIBLE);
        }
        
        // This is called before the value branches below read the entity, so whatever it sets is
        // what the row shows.
        AppUtils.INSTANCE.applyPortionDefaults(reportEntity);
        
        // load name
        String childName = reportEntity.getChild();
        // Throws when the entity has no child name, so every row needs one.
        Intrinsics.checkNotNull(childName);
        
        // An asterisk in the name marks the child for the allergy icon, and every asterisk is
        // removed before display. For example, "Name*" shows as "Name" with
        // R.drawable.ic_daily_allergy on the right-hand side.
        if (StringsKt.contains((String) childName, "*", false))
        {
            childName =
                    StringsKt.replace((String) childName, "*", "", false);
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_daily_allergy, 0);
        }
        else
        {
            // The icon is cleared explicitly because holders are reused and may still carry it
            // from another child.
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        
        viewHolder.nameView.setText(childName);
        // Children not in the centre are struck through. The flag is set or cleared with bit
        // operations so the other paint flags are kept.
        if (reportEntity.isInCentre())
        {
            viewHolder.nameView.setPaintFlags(
                viewHolder.nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
            viewHolder.nameView.setPaintFlags(
                viewHolder.nameView.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
        }
        
        // load image
        AppUtils.INSTANCE.loadAvatar(this.getContext(),
            viewHolder.avatarView,
            reportEntity.getChildId(),
            "children",
            false);
        
        // init views
        String note  = null;
        // score ends up as the category's stored answer, or "" when there is none, and it drives
        // the checkbox at the end. note stays null for categories without a portion note, and
        // setText(null) then shows an empty box.
        String score = "";
        // For each meal, splitPortion turns the stored amount and note into a spinner position and
        // the note to show. For example, amount "1.5" with note "ate well" selects position 3 and
        // shows "ate well". Passing false to setSelection asks for no animation.
        if (StringResMatcher.matchesStringRes(this,
            R.string.breakfast,
            this.type))
        {
            // portion
            final String[] portion =
                    this.splitPortion(reportEntity.getBreakfastText(),
                                              reportEntity.getBreakfastNote());
            // Integer.parseInt cannot fail here, because splitPortion only ever returns one of the
            // digit strings "0" to "13" in slot 0.
            viewHolder.portionSpinner
                    .setSelection(Integer.parseInt((portion[0])), false);
            
            // score
            score = reportEntity.getBreakfastText() != null ?
                    reportEntity.getBreakfastText() : score;
            
            // note
            note = portion[1];
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.morning_tea,
            this.type))
        {
            // portion
            final String[] portion =
                    this.splitPortion(reportEntity.getMorningTeaText(),
                                      reportEntity.getMorningTeaNote());
            viewHolder.portionSpinner.setSelection(
                Integer.parseInt((String) portion[0]), false);
            
            // score
            score = reportEntity.getMorningTeaText() != null ?
                    reportEntity.getMorningTeaText() : score;
            
            // note
            note = portion[1];
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.lunch_1,
            this.type) || StringResMatcher.matchesStringRes(this,
                R.string.lunch,
                this.type))
        {
            // portion
            final String[] portion =
                    this.splitPortion(reportEntity.getLunch1Text(),
                                              reportEntity.getLunch1Note());
            // lunch and lunch_1 both map to the lunch1 fields, here and in savePortion and
            // InputWatcher alike.
            viewHolder.portionSpinner
                    .setSelection(Integer.parseInt((portion[0])), false);
            
            // score
            score = reportEntity.getLunch1Text() != null ?
                    reportEntity.getLunch1Text() : score;
            
            // note
            note = portion[1];
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.lunch_2,
            this.type))
        {
            // portion
            final String[] portion =
                    this.splitPortion(reportEntity.getLunch2Text(),
                                      reportEntity.getLunch2Note());
            viewHolder.portionSpinner.setSelection(
                Integer.parseInt((String) portion[0]), false);
            
            // score
            score = reportEntity.getLunch2Text() != null ?
                    reportEntity.getLunch2Text() : score;
            
            // note
            note = portion[1];
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.afternoon_tea,
            this.type))
        {
            // portion
            final String[] portion =
                    this.splitPortion(reportEntity.getAfternoonTeaText(),
                                      reportEntity.getAfternoonTeaNote());
            viewHolder.portionSpinner.setSelection(
                Integer.parseInt((String) portion[0]), false);
            
            // score
            score = reportEntity.getAfternoonTeaText() != null ?
                    reportEntity.getAfternoonTeaText() : score;
            
            // note
            note = portion[1];
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.dinner,
            this.type))
        {
            // portion
            final String[] portion =
                    this.splitPortion(reportEntity.getDinnerText(),
                                      reportEntity.getDinnerNote());
            viewHolder.portionSpinner.setSelection(
                Integer.parseInt((String) portion[0]), false);
            
            // score
            score = reportEntity.getDinnerText() != null ?
                    reportEntity.getDinnerText() : score;
            
            // note
            note = portion[1];
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.water,
            this.type))
        {
            // amount
            viewHolder.waterInput.setText(
                                                  AppUtils.INSTANCE.formatNumber(
                                                      reportEntity.getWater()));
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.milk,
            this.type))
        {
            // amount
            viewHolder.waterInput.setText(
                                                  AppUtils.INSTANCE.formatNumber(
                                                      reportEntity.getMilk()));
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.daily_bottle,
            this.type))
        {
            // Reads the same adjust flag as the visibility pass. With it on, the numeric bottle
            // amount goes into waterInput; with it off, the bottle text goes into bottleInput.
            final SharedPreferences adjustPrefs = PrefsStore.sharedPreferences;
            final boolean canAdjust =
                    adjustPrefs != null && adjustPrefs.getBoolean(
                        "PREF_CONF_DAILY_CAN_BOTTLE_ADJUST",
                        false);
            if (canAdjust)
            {
                // amount
                viewHolder.waterInput.setText(
                                                      AppUtils.INSTANCE.formatNumber(
                                                          reportEntity.getBottle()));
            }
            else
            {
                // comment
                viewHolder.bottleInput
                        .setText(reportEntity.getBottleText());
            }
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.daily_sunscreen_am,
            this.type))
        {
            // score
            score = reportEntity.getSunScreenAm() != null ?
                    reportEntity.getSunScreenAm() : score;
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.daily_sunscreen_pm,
            this.type))
        {
            // score
            score = reportEntity.getSunScreenPm() != null ?
                    reportEntity.getSunScreenPm() : score;
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.report_insect_repellent,
            this.type))
        {
            // score
            score = reportEntity.getInsectRepellent() != null ?
                    reportEntity.getInsectRepellent() : score;
        }
        else if (StringResMatcher.matchesStringRes(this,
            R.string.late_snack,
            this.type))
        {
            // portion
            final String[] portion =
                    this.splitPortion(reportEntity.getLateSnakeText(),
                                              reportEntity.getLateSnackNote());
            // Late snack uses the same portion mapping as the meals, through its own LateSnake
            // getters.
            viewHolder.portionSpinner
                    .setSelection(Integer.parseInt((portion[0])), false);
            
            // score
            score = reportEntity.getLateSnakeText() != null ?
                    reportEntity.getLateSnakeText() : score;
            
            // note
            note = portion[1];
        }
        
        // note
        viewHolder.noteInput.setText(note);
        
        // score
        final SharedPreferences showPrefs = PrefsStore.sharedPreferences;
        // The checkbox is set only when portions are off or the type is sunscreen or repellent.
        // With portions on, meal rows rely on the spinner, and their hidden checkbox is left as it
        // was. Water, milk and bottle reach this step with score still "".
        if (!(showPrefs != null && showPrefs
                .getBoolean(
                "PREF_CONFIG_DAILY_SHOW_PORTIONS",
                false)) || StringResMatcher.matchesStringRes(this,
                R.string.daily_sunscreen_am,
                this.type) || StringResMatcher.matchesStringRes(this,
                R.string.daily_sunscreen_pm,
                this.type) || StringResMatcher.matchesStringRes(this,
                R.string.report_insect_repellent,
                this.type))
        {
            // Checked means any recorded answer other than exactly "no" or "0". So "0.5" or "yes"
            // checks the box, while "", "no" and "0" leave it clear. The test is exact, so "0.0"
            // or "No" would count as checked.
            viewHolder.checkBox
                    .setChecked(!Intrinsics.areEqual(score, "no") &&
                        (score.length() > 0) &&
                        !Intrinsics.areEqual(score, "0"));
        }
    }
    
    /**
     * Every row uses the same layout, so viewType is ignored and each holder is a DailyViewHolder.
     */
    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                               final int viewType)
    {
        final View view =
                ViewInflater.inflateLayout(parent,
                                                     "parent",
                                                     R.layout.item_report_daily,
                                                     parent,
                                                     false);
        // Throws if inflation produced no view.
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new DailyViewHolder(view);
    }
    
    /**
     * The inverse of savePortion's mapping: it takes a stored amount text and note and returns the
     * spinner position as a decimal string plus the note to show. A portion word in the note with
     * its matching amount selects positions 7 to 13 and blanks the note, because savePortion
     * stores that word as the note when no free text was typed. Plain amounts from 0.5 to 3 in
     * half steps select positions 1 to 6 and keep the note; anything else selects 0.
     */
    public final
    String[] splitPortion(final String text, final String note)
    {
        final String[] result = new String[2];
        // Both null means nothing was recorded, giving position 0 and an empty note. One null on
        // its own falls through to the checks below.
        if (Intrinsics.areEqual(text, null) &&
            Intrinsics.areEqual(note, null))
        {
            result[0] = "0";
            result[1] = "";
        }
        else
        {
            // Each word test also needs the exact amount text that savePortion writes for that
            // word, so a word saved with some other amount is not treated as that word. For
            // example, amount "1" with the R.string.all text as note gives {"7", ""}.
            if (ResourceMatcher.matchResourceString(this,
                R.string.all,
                note,
                    true) && Intrinsics.areEqual(text, "1"))
            {
                result[0] = "7";
                result[1] = "";
            }
            else if (ResourceMatcher.matchResourceString(this,
                R.string.most,
                note,
                    true) && Intrinsics.areEqual(text, "0.75"))
            {
                result[0] = "8";
                result[1] = "";
            }
            else if (ResourceMatcher.matchResourceString(this,
                R.string.some,
                note,
                    true) && Intrinsics.areEqual(text, "0.25"))
            {
                result[0] = "9";
                result[1] = "";
            }
            else if (ResourceMatcher.matchResourceString(this,
                R.string.few_bites,
                note,
                    true) && Intrinsics.areEqual(text, "0.5"))
            {
                result[0] = "10";
                result[1] = "";
            }
            else if (ResourceMatcher.matchResourceString(this,
                R.string.refused,
                note,
                    true) && Intrinsics.areEqual(text, "0"))
            {
                // Refused and none both store amount "0", so only the note word tells them apart.
                result[0] = "11";
                result[1] = "";
            }
            else if (ResourceMatcher.matchResourceString(this,
                R.string.none,
                note,
                    true) && Intrinsics.areEqual(text, "0"))
            {
                result[0] = "12";
                result[1] = "";
            }
            else if (ResourceMatcher.matchResourceString(this,
                R.string.not_present,
                note,
                    true) && Intrinsics.areEqual(text, "0"))
            {
                // Not present is the only word case that returns a note: the literal "Not
                // Present", matching the score savePortion stores for it.
                result[0] = "13";
                result[1] = "Not Present";
            }
            else
            {
                // A null text with a non-null note skips the switch and lands on position 0 with
                // the note kept. The switch compares exact strings, so "1.0" or "3.5" also end at
                // position 0.
                if (text != null)
                {
                    switch (text)
                    {
                        case "0.5":
                        {
                            result[0] = "1";
                            result[1] = note;
                            return result;
                        }
                        case "1":
                        {
                            result[0] = "2";
                            result[1] = note;
                            return result;
                        }
                        case "1.5":
                        {
                            result[0] = "3";
                            result[1] = note;
                            return result;
                        }
                        case "2":
                        {
                            result[0] = "4";
                            result[1] = note;
                            return result;
                        }
                        case "2.5":
                        {
                            result[0] = "5";
                            result[1] = note;
                            return result;
                        }
                        case "3":
                        {
                            result[0] = "6";
                            result[1] = note;
                            return result;
                        }
                    }
                }
                result[0] = "0";
                result[1] = note;
            }
        }
        return result;
    }
    
    /**
     * This is an inner class so it can read the adapter's dataList, type and context. The widget
     * fields below are looked up once per holder and shared by binding and all the edit callbacks.
     */
    public final
    class DailyViewHolder extends RecyclerView.ViewHolder
    {
        public static final int VIEW_TYPE = 0;
        public static final int defaultIndex = 0;
        /**
         * Field initializers run after super(itemView) in the constructor, so itemView is already
         * set when these lookups run. Each view is cast to a specific class, so a view of another
         * class under that id would throw ClassCastException when the holder is created.
         */
        public CheckBox checkBox =
                (CheckBox) itemView.findViewById(ViewIds.item_report_daily_cb);
        
        public TextView nameView =
                (CustomClickTextView) itemView.findViewById(ViewIds.item_report_tv_name);
        
        public LinearLayout inputLayout =
                (LinearLayout) itemView.findViewById(ViewIds.item_report_daily_ll_input);
        
        /**
         * The shared numeric input: depending on type it holds water, milk or the adjustable
         * bottle amount.
         */
        public EditText waterInput =
                (CustomEditText) itemView.findViewById(ViewIds.item_report_daily_edt_water);
        
        public ImageView avatarView =
                (CircularImageView) itemView.findViewById(ViewIds.item_report_imv_avatar);
        
        public EditText bottleInput =
                (CustomEditText) itemView.findViewById(ViewIds.item_report_daily_edt_bottle);
        
        public EditText noteInput =
                (CustomEditText) itemView.findViewById(ViewIds.item_report_daily_edt_note);
        
        public Spinner portionSpinner =
                (Spinner) itemView.findViewById(ViewIds.item_report_spn_portion);
        
        /**
         * Steps the current category amount by one. The remove button lowers it but never below 0,
         * and any other view raises it. The new value is only written into waterInput; the
         * InputWatcher on that field then parses it and stores it in the entity. For a type other
         * than water, milk, bottle or late snack, the starting value is 0.
         */
        public final
        void adjustAmount(final View view)
        {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is not bound to a
            // current row. Every callback that indexes dataList starts with this same guard.
            if (this.getAdapterPosition() < 0)
            {
                return;
            }
            final ReportEntity reportEntity =
                    (ReportEntity) DailyReportAdapter.this.dataList
                            .get(this.getAdapterPosition());
            
            double amount = 0.0;
            if (Intrinsics.areEqual(
                DailyReportAdapter.this.type,
                DailyReportAdapter.this.getContext()
                        .getString(R.string.water)))
            {
                amount = reportEntity.getWater();
            }
            else if (Intrinsics.areEqual(
                DailyReportAdapter.this.type,
                DailyReportAdapter.this.getContext()
                        .getString(R.string.milk)))
            {
                amount = reportEntity.getMilk();
            }
            else if (Intrinsics.areEqual(
                DailyReportAdapter.this.type,
                DailyReportAdapter.this.getContext()
                        .getString(R.string.daily_bottle)))
            {
                amount = reportEntity.getBottle();
            }
            
            else if (Intrinsics.areEqual(
                DailyReportAdapter.this.type,
                DailyReportAdapter.this.getContext()
                        .getString(R.string.late_snack)))
            {
                amount = reportEntity.getLateSnake();
            }
            
            // Decrement examples: 0.5 becomes max(0, -0.5) = 0, and 0 stays 0 because the step is
            // skipped.
            if (view.getId() == R.id.item_report_daily_btn_remove)
            {
                if (amount > 0.0)
                {
                    amount = Math.max(0.0, amount - 1.0);
                }
            }
            else
            {
                ++amount;
            }
            
            // max amount
            if (amount > 10.0)
            {
                // An increment past 10 is dropped without touching the field. For example, 10 plus
                // one returns here and the field keeps showing 10.
                return;
            }
            // Formats with the adapter's pattern but Locale.ROOT symbols, so the decimal mark is
            // always '.' and Double.parseDouble in InputWatcher can read it back. For example, 2.5
            // is written as "2.5".
            this.waterInput
                    .setText(new DecimalFormat(
                        DailyReportAdapter.this.decimalFormat.toPattern(),
                        DecimalFormatSymbols.getInstance(Locale.ROOT)).format(amount));
        }
        
        /**
         * Wires each listener once per holder. Every listener finds its row through
         * getAdapterPosition when the event fires, so the same holder keeps working after being
         * rebound to another child.
         */
        public
        DailyViewHolder(final View itemView)
        {
            super(itemView);
            
            // portion
            this.portionSpinner.setAdapter
                    (new ArrayAdapter<>(DailyReportAdapter.this.getContext(),
                                        R.layout.item_spn_portion,
                                        DailyReportAdapter.this.getContext()
                                                .getResources().getStringArray(
                                            R.array.reportPortion)));
            
            // Tints the spinner background with colorPrimary. SRC_ATOP keeps the drawable's shape
            // and alpha and replaces only its colour.
            this.portionSpinner.getBackground().setColorFilter(
                new PorterDuffColorFilter(
                    ContextCompat.getColor(DailyReportAdapter.this.getContext(),
                                 R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP));
            
            // Any selection change, including one made by setSelection during binding, calls
            // savePortion, which returns early unless portions are enabled.
            this.portionSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener()
            {
                @Override
                public
                void onItemSelected(final AdapterView<?> parent,
                                    final View view,
                                    final int position, final long id)
                {
                    savePortion();
                }
                
                @Override
                public
                void onNothingSelected(final AdapterView<?> parent)
                {
                }
            });
            // view click
            this.itemView.setOnClickListener(
                new ClickDispatcher(this, DailyReportAdapter.this));
            this.itemView.findViewById(ViewIds.item_report_daily_btn_add)
                         .setOnClickListener(new DispatchClickListener(this));
            
            this.itemView.findViewById(ViewIds.item_report_daily_btn_remove)
                    .setOnClickListener(new
                                                    app.timepicker.ClickDispatcher(
                                            this));
            
            this.itemView.findViewById(ViewIds.item_report_tv_name)
                    .setOnClickListener(new
                                                    ViewClickListener2(
                                            this, DailyReportAdapter.this));
            
            // Each EditText gets its own InputWatcher holding that view, so onTextChanged can
            // switch on the view id to tell which field changed.
            final CustomEditText noteInput = this.itemView
                    .findViewById(ViewIds.item_report_daily_edt_note);
            final View view = this.itemView
                    .findViewById(ViewIds.item_report_daily_edt_note);
            // Throws if the row layout has no note field; the same check guards the water and
            // bottle fields below.
            Intrinsics.checkNotNullExpressionValue(view, "itemView.item_report_daily_edt_note");
            noteInput
                    .addTextChangedListener((TextWatcher) new InputWatcher(
                        (EditText) view));
            
            final CustomEditText waterInput = this.itemView
                    .findViewById(ViewIds.item_report_daily_edt_water);
            final View view2 = this.itemView
                    .findViewById(ViewIds.item_report_daily_edt_water);
            Intrinsics.checkNotNullExpressionValue(view2, "itemView.item_report_daily_edt_water");
            waterInput
                    .addTextChangedListener((TextWatcher) new InputWatcher(
                        (EditText) view2));
            
            final CustomEditText bottleInput = this.itemView
                    .findViewById(ViewIds.item_report_daily_edt_bottle);
            final View view3 = this.itemView
                    .findViewById(ViewIds.item_report_daily_edt_bottle);
            Intrinsics.checkNotNullExpressionValue(view3, "itemView.item_report_daily_edt_bottle");
            bottleInput
                    .addTextChangedListener((TextWatcher) new InputWatcher(
                        (EditText) view3));
        }
        
        /**
         * Writes the spinner choice, plus the note when notes are in use, into the meal fields
         * named by type. Portion words become the amount strings "1", "0.75", "0.25", "0.5" or
         * "0", and the word itself is kept as score so it can be stored as the note. Any other
         * item text is stored as the amount as it stands, with an empty score. Non-meal types
         * match no branch at the end and change nothing.
         */
        public final
        void savePortion()
        {
            final SharedPreferences portionPrefs = PrefsStore.sharedPreferences;
            // With portions hidden, the spinner does not reflect the stored value, so nothing is
            // written.
            if (!(portionPrefs != null && portionPrefs
                    .getBoolean(
                    "PREF_CONFIG_DAILY_SHOW_PORTIONS",
                    false)))
            {
                return;
            }
            if (this.getAdapterPosition() < 0)
            {
                return;
            }
            final ReportEntity reportEntity =
                    (ReportEntity) DailyReportAdapter.this.dataList
                            .get(this.getAdapterPosition());
            
            // The selected item is one of the R.array.reportPortion strings given to the spinner's
            // adapter in the constructor.
            final String portion =
                    this.portionSpinner.getSelectedItem().toString();
            String note  = this.noteInput.getText().toString();
            final String[] data  = new String[2];
            String         score = portion;
            if (ResourceMatcher.matchResourceString(
                DailyReportAdapter.this,
                R.string.all,
                portion,
                    true))
            {
                data[0] = "1";
            }
            else if (ResourceMatcher.matchResourceString(
                DailyReportAdapter.this,
                R.string.most,
                portion,
                    true))
            {
                data[0] = "0.75";
            }
            else if (ResourceMatcher.matchResourceString(
                DailyReportAdapter.this,
                R.string.some,
                portion,
                    true))
            {
                data[0] = "0.25";
            }
            else if (ResourceMatcher.matchResourceString(
                DailyReportAdapter.this,
                R.string.few_bites,
                portion,
                    true))
            {
                data[0] = "0.5";
            }
            else if (ResourceMatcher.matchResourceString(
                DailyReportAdapter.this,
                R.string.not_present,
                portion,
                    true))
            {
                // Not present stores amount "0" with the fixed note "Not Present", which
                // splitPortion maps back to position 13.
                data[0] = "0";
                score   = "Not Present";
            }
            else if (ResourceMatcher.matchResourceString(
                DailyReportAdapter.this,
                R.string.refused,
                portion,
                    true) ||
                ResourceMatcher.matchResourceString(
                    DailyReportAdapter.this,
                    R.string.none,
                    portion,
                        true))
            {
                // Both words store "0" and keep the selected word as score, so splitPortion can
                // still tell them apart on the next bind.
                data[0] = "0";
            }
            else
            {
                data[0] = portion;
                score   = "";
            }
            
            // A typed note is kept only when the note box can be shown, which means the note
            // preference is on and the probe layout has R.id.layout_tablet. Otherwise note is
            // cleared, so the portion word is stored in its place.
            final SharedPreferences notePrefs = PrefsStore.sharedPreferences;
            if (notePrefs != null && notePrefs
                    .getBoolean(
                    "PREF_CONFIG_NOTE_FOR_DAILY_INFO",
                    false))
            {
                final LayoutInflater viewInflater =
                        LayoutInflater.from(DailyReportAdapter.this.getContext());
                final View view =
                        viewInflater.inflate(R.layout.layout_tablet,
                                                           null);
                final View divider =
                        view.findViewById(R.id.layout_tablet);
                if (!(divider != null))
                {
                    note = "";
                }
            }
            else
            {
                note = "";
            }
            // A typed note wins over the portion word. For example, the R.string.most item with
            // note "left crusts" stores {"0.75", "left crusts"}, while an empty note stores "0.75"
            // with the most text as the note.
            data[1] = ((note != null) && (note.length() != 0)) ? note :
                      score;
            
            // type picks which pair of entity fields is written, and only meal types have a branch
            // here.
            if (StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.breakfast,
                DailyReportAdapter.this.type))
            {
                reportEntity.setBreakfast((String) data[0]);
                reportEntity.setBreakfastNote((String) data[1]);
            }
            else if (StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.morning_tea,
                DailyReportAdapter.this.type))
            {
                reportEntity.setMorningTea((String) data[0]);
                reportEntity.setMorningTeaNote((String) data[1]);
            }
            else if (StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.lunch_1,
                DailyReportAdapter.this.type) || StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.lunch,
                DailyReportAdapter.this.type))
            {
                reportEntity.setLunch1((String) data[0]);
                reportEntity.setLunch1Note((String) data[1]);
            }
            else if (StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.lunch_2,
                DailyReportAdapter.this.type))
            {
                reportEntity.setLunch2((String) data[0]);
                reportEntity.setLunch2Note((String) data[1]);
            }
            else if (StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.afternoon_tea,
                DailyReportAdapter.this.type))
            {
                reportEntity.setAfternoonTea((String) data[0]);
                reportEntity.setAfternoonTeaNote((String) data[1]);
            }
            else if (StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.dinner,
                DailyReportAdapter.this.type))
            {
                reportEntity.setDinner((String) data[0]);
                reportEntity.setDinnerNote((String) data[1]);
            }
            else if (StringResMatcher.matchesStringRes(
                DailyReportAdapter.this,
                R.string.late_snack,
                DailyReportAdapter.this.type))
            {
                reportEntity.setLateSnake((String) data[0]);
                reportEntity.setLateSnackNote((String) data[1]);
            }
        }
        
        /**
         * Only onTextChanged does anything. It runs on every change, including text set by
         * onBindViewHolder and adjustAmount, and it always stores the field's whole current text
         * rather than just the changed range.
         */
        public final
        class InputWatcher implements TextWatcher
        {
            public final EditText watchedView;
            
            @Override
            public
            void beforeTextChanged(final CharSequence s, final int start,
                                   final int count, final int after)
            {
            }
            
            @Override
            public
            void onTextChanged(final CharSequence s, final int start,
                               final int before, final int count)
            {
                // The cases compare against R.id constants, while the fields were looked up
                // through ViewIds, so both must name the same ids for any case to match.
                switch (this.watchedView.getId())
                {
                    case R.id.item_report_daily_edt_bottle:
                    {
                        // Free-text bottle entry: the text is stored trimmed as the bottle value.
                        if (getAdapterPosition() < 0)
                        {
                            return;
                        }
                        final ReportEntity reportEntity =
                                (ReportEntity) DailyReportAdapter.this.dataList
                                        .get(getAdapterPosition());
                        final CharSequence input =
                                DailyViewHolder.this.bottleInput.getText()
                                        .toString();
                        // A manual trim of characters at or below the space code: it advances from
                        // the front until a visible character is found, then steps back from the
                        // end. For "  ab ", start moves to 2, end stops at 3, and the result is
                        // "ab". An all-space string runs start past end and gives "".
                        int startIndex  = 0;
                        int endIndex    = input.length() - 1;
                        boolean startFound = false;
                        // trim whitespace from both ends
                        while (startIndex <= endIndex)
                        {
                            final boolean startMatch =
                                    Intrinsics.compare((int) input.charAt(
                                        !startFound ?
                                        startIndex : endIndex), 32) <= 0;
                            if (!startFound)
                            {
                                if (!startMatch)
                                {
                                    startFound = true;
                                }
                                else
                                {
                                    ++startIndex;
                                }
                            }
                            else
                            {
                                if (!startMatch)
                                {
                                    break;
                                }
                                --endIndex;
                            }
                        }
                        final CharSequence text =
                                input.subSequence(startIndex, endIndex + 1);
                        reportEntity.setBottle(text.toString());
                        break;
                    }
                    
                    case R.id.item_report_daily_edt_note:
                    {
                        // An emptied note box on a note-enabled layout hands off to savePortion,
                        // which stores the portion word as the note instead of an empty string.
                        // Otherwise the text is written directly to the note field named by type.
                        final String note =
                                DailyViewHolder.this.noteInput.getText()
                                        .toString();
                        if (note.length() == 0)
                        {
                            final SharedPreferences notePrefs =
                                    PrefsStore.sharedPreferences;
                            if (notePrefs != null && notePrefs
                                    .getBoolean(
                                    "PREF_CONFIG_NOTE_FOR_DAILY_INFO",
                                    false))
                            {
                                // - check if we show note on tablet or not
                                final LayoutInflater viewInflater =
                                        LayoutInflater.from(
                                        DailyReportAdapter.this.getContext());
                                final View view =
                                        viewInflater.inflate(
                                            R.layout.layout_tablet,
                                            null);
                                final View divider =
                                        view.findViewById(
                                            R.id.layout_tablet);
                                // - tablet==true
                                if (divider != null)
                                {
                                    // Returns straight away, because savePortion has already
                                    // written this row's note field.
                                    savePortion();
                                    return;
                                }
                            }
                        }
                        if (getAdapterPosition() < 0)
                        {
                            return;
                        }
                        final ReportEntity reportEntity =
                                (ReportEntity) DailyReportAdapter.this.dataList
                                        .get(getAdapterPosition());
                        // Exact equality with the localized strings. Sunscreen, water and the
                        // other non-meal types match none of these tests and store nothing.
                        if (Intrinsics.areEqual(DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.morning_tea)))
                        {
                            reportEntity.setMorningTeaNote(note);
                            break;
                        }
                        if (Intrinsics.areEqual(
                            DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.lunch_1)) ||
                            Intrinsics.areEqual(DailyReportAdapter.this.type,
                                    DailyReportAdapter.this.getContext().getString(
                                        R.string.lunch)))
                        {
                            reportEntity.setLunch1Note(note);
                            break;
                        }
                        if (Intrinsics.areEqual(
                            DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.lunch_2)))
                        {
                            reportEntity.setLunch2Note(note);
                            break;
                        }
                        if (Intrinsics.areEqual(
                            DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.afternoon_tea)))
                        {
                            reportEntity.setAfternoonTeaNote(note);
                            break;
                        }
                        if (Intrinsics.areEqual(
                            DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.dinner)))
                        {
                            reportEntity.setDinnerNote(note);
                            break;
                        }
                        if (Intrinsics.areEqual(
                            DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.breakfast)))
                        {
                            reportEntity.setBreakfastNote(note);
                            break;
                        }
                        if (Intrinsics.areEqual(
                            DailyReportAdapter.this.type,
                            DailyReportAdapter.this.getContext()
                                    .getString(R.string.late_snack)))
                        {
                            reportEntity.setLateSnackNote(note);
                        }
                        break;
                    }
                    
                    case R.id.item_report_daily_edt_water:
                    {
                        if (getAdapterPosition() < 0)
                        {
                            return;
                        }
                        final ReportEntity reportEntity =
                                (ReportEntity) DailyReportAdapter.this.dataList
                                        .get(getAdapterPosition());
                        // Unparseable text, such as an empty box or a comma decimal like "1,5",
                        // falls back to 0.
                        double amount;
                        try
                        {
                            amount = Double.parseDouble(
                                DailyViewHolder.this.waterInput.getText()
                                        .toString());
                        }
                        catch (Exception ex)
                        {
                            amount = 0.0;
                        }
                        if (Intrinsics.areEqual(DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.water)))
                        {
                            // Water and milk keep whole units: the cast truncates, so "2.7" stores
                            // 2, while the bottle keeps the fraction.
                            reportEntity.setWater((int) amount);
                            break;
                        }
                        if (Intrinsics.areEqual(DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.milk)))
                        {
                            reportEntity.setMilk((int) amount);
                            break;
                        }
                        if (Intrinsics.areEqual(DailyReportAdapter.this.type,
                                DailyReportAdapter.this.getContext().getString(
                                    R.string.daily_bottle)))
                        {
                            // This numeric setBottle path runs only for waterInput; the
                            // bottleInput case above stores the text instead.
                            reportEntity.setBottle(amount);
                        }
                        break;
                    }
                }
            }
            
            @Override
            public
            void afterTextChanged(final Editable s)
            {
            }
            
            /**
             * watchedView fixes which field this watcher serves for the holder's whole lifetime.
             */
            public
            InputWatcher(final EditText watchedView)
            {
                this.watchedView = watchedView;
            }
        }
    }
}
