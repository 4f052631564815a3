/*
 * Mutable value object describing one bar: its numeric value, colour, text value, title and tag.
 * Equality, hashing and toString all use all five fields, so two models with the same field values
 * are interchangeable as map keys. The constructor accepts a bit mask that swaps chosen arguments
 * for defaults, and the no-argument constructor uses it to build an all-default model.
 */
package chart.bar;

import kotlin.jvm.internal.Intrinsics;

public final class BarChartModel {

    public int barValue;
    public int barColor;
    public String barTextValue;
    public String barTextTitle;
    public String barTag;

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public BarChartModel(int barValue, int barColor, String barTextValue, String barTextTitle, String barTag, int defaultsMask) {
        // Worked mask example: 31 is 1|2|4|8|16, which gives 0, 0, "", "", "". A mask of 4
        // replaces only barTextValue with "".
        barValue = (defaultsMask & 1) != 0 ? 0 : barValue;
        barColor = (defaultsMask & 2) != 0 ? 0 : barColor;
        barTextValue = (defaultsMask & 4) != 0 ? "" : barTextValue;
        barTextTitle = (defaultsMask & 8) != 0 ? "" : barTextTitle;
        barTag = (defaultsMask & 16) != 0 ? "" : barTag;
        // The null checks run after defaulting, so a null string is accepted only when its mask
        // bit is set; otherwise the constructor throws.
        Intrinsics.checkNotNullParameter(barTextValue, "barTextValue");
        Intrinsics.checkNotNullParameter(barTextTitle, "barTextTitle");
        Intrinsics.checkNotNullParameter(barTag, "barTag");
        this.barValue = barValue;
        this.barColor = barColor;
        this.barTextValue = barTextValue;
        this.barTextTitle = barTextTitle;
        this.barTag = barTag;
    }

    public BarChartModel() {
        this(0, 0, null, null, null, 31);
    }

    /**
     * Rejects null, which keeps the non-null text that hashCode depends on.
     */
    public final void setBarTextValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        barTextValue = str;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BarChartModel)) return false;
        BarChartModel barChartModel = (BarChartModel) other;
        if (barValue != barChartModel.barValue) return false;
        if (barColor != barChartModel.barColor) return false;
        if (!Intrinsics.areEqual(barTextValue, barChartModel.barTextValue)) return false;
        if (!Intrinsics.areEqual(barTextTitle, barChartModel.barTextTitle)) return false;
        if (!Intrinsics.areEqual(barTag, barChartModel.barTag)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier fold over the fields in declaration order, and int
        // overflow simply wraps. For example, barValue 2, barColor 3 and three empty strings give
        // 65, then 2015, then 62465, then 1936415.
        return barTag.hashCode() + (barTextTitle.hashCode() + (barTextValue.hashCode() + ((barValue * 31) + barColor) * 31) * 31) * 31;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BarChartModel(barValue=");
        builder.append(barValue);
        builder.append(", barColor=");
        builder.append(barColor);
        builder.append(", barTextValue=");
        builder.append(barTextValue);
        builder.append(", barTextTitle=");
        builder.append(barTextTitle);
        builder.append(", barTag=");
        builder.append(barTag);
        builder.append(')');
        return builder.toString();
    }
}
