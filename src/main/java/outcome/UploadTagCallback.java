/*
 * Handles the upload tag response. It passes the group names into the returned entity, optionally
 * attaches two fixed pick lists built from string resources, marks the entries that were already
 * chosen, and then shows the entity on the presenter's view. Two stored preference flags decide
 * whether the aboriginal ways list (eight entries) and the Phoenix cup list (five entries with
 * descriptions and icons) are built; when no preferences are held, both count as off. Progress is
 * hidden after every success and every failure, even when the body is null.
 */
package outcome;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UploadTagEntity;
import au.com.dortelio.smartplayel.R;

import retrofit2.Call;
import retrofit2.Response;

import app.childcare.api.PrefsStore;

import app.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class UploadTagCallback extends ApiCallback<UploadTagEntity> {

    /**
     * Copied before it is handed to groupData, so the entity never holds this same array.
     */
    public final String[] groupNames;
    public final Context context;
    /**
     * The previously chosen aboriginal ways, matched by outcome text; cupOutcomes plays the same
     * role for the Phoenix cups.
     */
    public final List<OutcomeEntity> outcomes;
    public final List<OutcomeEntity> cupOutcomes;
    public final OutcomePresenter presenter;

    public UploadTagCallback(String[] groupNames, Context context, List<OutcomeEntity> outcomes,
                             List<OutcomeEntity> cupOutcomes, OutcomePresenter presenter) {
        this.groupNames = groupNames;
        this.context = context;
        this.outcomes = outcomes;
        this.cupOutcomes = cupOutcomes;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<UploadTagEntity> call, Response<UploadTagEntity> response) {
        if (response.body() != null) {
            // Handle group data
            response.body().groupData(Arrays.copyOf(groupNames, groupNames.length));
            UploadTagEntity uploadTag = response.body();
            // Check pref
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            boolean isAboriginalWay;
            // When no preferences object is held, the flag defaults to false and this list is not
            // built.
            if (preferences != null) {
                isAboriginalWay = preferences.getBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", false);
            } else {
                isAboriginalWay = false;
            }
            if (isAboriginalWay) {
                // The entries are built afresh on every response, so selection flags from an
                // earlier response never carry over.
                ArrayList<OutcomeEntity> aboriginalWays = new ArrayList<>();
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_story_sharing)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_learning_map)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_non_verbal)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_sym_and_image)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_land_links)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_non_linear)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_deconstruct)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_community)));
                // Mark selected outcomes according to given data
                if (!(outcomes == null || outcomes.isEmpty())) {
                    // Each previously chosen entry selects at most one fixed entry with equal
                    // getOutcome text. Chosen entries that match none of the eight are ignored,
                    // and a null or empty list leaves every entry unselected.
                    for (OutcomeEntity outcomeSelected : outcomes) {
                        for (OutcomeEntity outcome : aboriginalWays) {
                            if (Objects.equals(outcomeSelected.getOutcome(), outcome.getOutcome())) {
                                outcome.setSelected(true);
                                break;
                            }
                        }
                    }
                }
                if (uploadTag != null) {
                    uploadTag.setAboriginalWays(aboriginalWays);
                }
            }

            // Check pref
            preferences = PrefsStore.sharedPreferences;
            boolean isPhoenixCupUsed;
            if (preferences != null) {
                isPhoenixCupUsed = preferences.getBoolean("PREF_CONFIG_PHOENIX_CUP", false);
            } else {
                isPhoenixCupUsed = false;
            }
            if (isPhoenixCupUsed) {
                // Five cups in a fixed order: mastery, safety, freedom, connection and fun.
                ArrayList<OutcomeEntity> phoenixCups = new ArrayList<>();
                final String cupMastery = context.getString(R.string.cup_mastery);
                final String cupMasteryDes = context.getString(R.string.cup_mastery_des);
                phoenixCups.add(new OutcomeEntity(cupMastery, cupMasteryDes, R.drawable.ic_cup_mastery));
                final String cupSafety = context.getString(R.string.cup_safety);
                final String cupSafetyDes = context.getString(R.string.cup_safety_des);
                phoenixCups.add(new OutcomeEntity(cupSafety, cupSafetyDes, R.drawable.ic_cup_safety));
                final String cupFreedom = context.getString(R.string.cup_freedom);
                final String cupFreedomDes = context.getString(R.string.cup_freedom_des);
                phoenixCups.add(new OutcomeEntity(cupFreedom, cupFreedomDes, R.drawable.ic_cup_freedom));
                final String cupConnection = context.getString(R.string.cup_connection);
                final String cupConnectionDes = context.getString(R.string.cup_connection_des);
                phoenixCups.add(new OutcomeEntity(cupConnection, cupConnectionDes, R.drawable.ic_cup_connection));
                final String cupFun = context.getString(R.string.cup_fun);
                final String cupFunDes = context.getString(R.string.cup_fun_des);
                phoenixCups.add(new OutcomeEntity(cupFun, cupFunDes, R.drawable.ic_cup_fun));
                // Mark selected outcomes according to given data
                if (!(cupOutcomes == null || cupOutcomes.isEmpty())) {
                    // Matched the same way as the aboriginal ways: if cupOutcomes holds one entry
                    // whose outcome equals the cup safety string, only the safety cup ends up
                    // selected.
                    for (OutcomeEntity outcomeSelected : cupOutcomes) {
                        for (OutcomeEntity outcome : phoenixCups) {
                            if (Objects.equals(outcomeSelected.getOutcome(), outcome.getOutcome())) {
                                outcome.setSelected(true);
                                break;
                            }
                        }
                    }
                }
                if (uploadTag != null) {
                    uploadTag.setPhoenixCups(phoenixCups);
                }
            }

            // Skipped when the view is null; the lists built above then stay on the entity without
            // being shown.
            if (presenter.view != null) {
                presenter.view.showUploadTag(response.body());
            }
        }
        // Placed outside the body check, so a successful call with an empty body still clears the
        // progress indicator.
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }

    @Override
    public void onFailure(Call<UploadTagEntity> call, Throwable t) {
        // super.onFailure runs first, and then progress is hidden so the screen does not stay in
        // its loading state.
        super.onFailure(call, t);
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }

}
