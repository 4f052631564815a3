/*
 * Gson type token for a list of report entities, used when parsing bottle arrays.
 */
package app.json;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BottleReportListType extends TypeToken<List<? extends ReportEntity>> {
}
