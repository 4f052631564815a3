/*
 * Gson type token for a list of ReportEntity, used by ReportListCallback.
 */
package app.childcare.api;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReportListType extends TypeToken<List<? extends ReportEntity>> {
}
