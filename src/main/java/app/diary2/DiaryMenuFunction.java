/*
 * Turns the combined results of several requests into the grouped list a MenuView shows. Children
 * are parsed from the response body in slot 0 through ApiHelper.handleAuthResponse into an
 * ObjectRef. They are saved to PrefsStore as joined ids and names, then placed under the family
 * group beside the invoice and subsidy-calculator links. Every later group is gated by
 * FeatureConfig or a SharedPreferences flag and filled from its indexed slot. When the preferences
 * store is null, hide flags count as false so their items show, and enable flags also count as
 * false so their groups are left out.
 */
package app.diary2;

import android.app.Activity;
import android.content.SharedPreferences;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import app.childcare.api.ApiHelper;
import app.childcare.api.FeatureConfig;
import app.childcare.api.PrefsStore;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.ResponseBody;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the diary menu from the combined results in `objects`. Slot 0 must hold the ResponseBody
 * with the children; the other slots are given by the index fields. Groups come out in a fixed
 * order: family, loyalty, forms, curriculum, news, then centre.
 */
public final class DiaryMenuFunction implements Function {

    public final DiarySectionFactory presenter;
    public final Activity act;
    public final String uid;
    public final String centreId;
    /**
     * These are slots in the objects array. Excursion and form slots are read only for a positive
     * index, while the loyalty, curriculum and news slots are read as given once their feature is
     * on, so those three must point at valid slots whenever their feature is enabled.
     */
    public final int loyaltyIndex;
    public final int excursionIndex;
    public final int formIndex;
    public final int curriculumIndex;
    public final int newsIndex;

    public DiaryMenuFunction(
            DiarySectionFactory presenter,
            Activity act,
            int mapIndex,
            int loyaltyIndex,
            String uid,
            String centreId,

            int excursionIndex,
            int formIndex,
            int curriculumIndex,
            int newsIndex
    ) {
        this.presenter = presenter;
        this.act = act;
        this.loyaltyIndex = loyaltyIndex;
        this.uid = uid;
        this.centreId = centreId;
        this.excursionIndex = excursionIndex;
        this.formIndex = formIndex;
        this.curriculumIndex = curriculumIndex;
        this.newsIndex = newsIndex;
    }

    @Override
    public Object apply(Object input) {
        DiarySectionFactory presenter = this.presenter;
        Activity act = this.act;
        int lIndex = this.loyaltyIndex;
        String uid = this.uid;
        String centreId = this.centreId;

        int excursionIndex = this.excursionIndex;
        int formIndex = this.formIndex;
        int curriculumIndex = this.curriculumIndex;
        int newsIndex = this.newsIndex;
        Object[] objects = (Object[]) input;

        // Each check throws an exception naming the value if a captured field or the input array
        // is null, before any menu item is built.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(act, "$act");
        Intrinsics.checkNotNullParameter(uid, "$uid");
        Intrinsics.checkNotNullParameter(centreId, "$centreId");
        Intrinsics.checkNotNullParameter(objects, "objects");

        List<BaseEntity> menuItems = new ArrayList<>();
        // The family group is filled first but appended to menuItems only after its links and the
        // child preferences are written; it is still the first group in the result.
        BaseEntity family = presenter.createEntity(
                act.getString(R.string.family_account)
        );
        ResponseBody res = (ResponseBody) (objects)[0];
        // The ref starts as an empty list, so if the handler never fills it the family group has
        // no children and both joined strings come out empty.
        ObjectRef<ArrayList<UserEntity>> userList = new ObjectRef<>();
        userList.element = new ArrayList<>();
        // userList.element is read straight after this call, so children appear only if the
        // handler fills it before handleAuthResponse returns.
        ApiHelper.INSTANCE.handleAuthResponse(
                act, res, new UserListResponseHandler(userList)
        );
        List<BaseEntity> familyChildList = family.getChildList();

        familyChildList.addAll(userList.element);

        SharedPreferences prefs = PrefsStore.sharedPreferences;
        // Invoices show unless the hide flag is true; a null preferences store counts as not
        // hidden.
        if (prefs == null || !prefs.getBoolean(
                "PREF_CONFIG_HIDE_INVOICES", false
        )) {
            // Centre id, user id and token each fall back to an empty string when preferences are
            // null or a lookup yields null, so the query never reads null. For example, 12, 7 and
            // abc give cId=12&pId=7&tkn=abc.
            Object[] statementUrlArgs = new Object[3];
            prefs = PrefsStore.sharedPreferences;
            String value = prefs != null ? prefs.getString("pref_centre_id", "") : null;
            statementUrlArgs[0] = value != null ? value : "";
            prefs = PrefsStore.sharedPreferences;
            value = prefs != null ? prefs.getString("pref_user_id", "") : null;
            statementUrlArgs[1] = value != null ? value : "";
            prefs = PrefsStore.sharedPreferences;
            value = prefs != null ? prefs.getString("pref_user_tkn", "") : null;
            statementUrlArgs[2] = value != null ? value : "";

            String statementUrl = String.format("https://www.childcare-portal.example/app/statements.aspx?cId=%s&pId=%s&tkn=%s", statementUrlArgs);

            DiaryEntity statementsEntity = new DiaryEntity();
            statementsEntity.setTitle(act.getString(R.string.statement_invoices));
            statementsEntity.setId(act.getString(R.string.statement_invoices));
            statementsEntity.setDocument(statementUrl);
            statementsEntity.setIsDocument(true);
            familyChildList.add(statementsEntity);
        }

        prefs = PrefsStore.sharedPreferences;
        // Same rule as invoices: the calculator link shows unless its hide flag is set.
        if (prefs == null || !prefs.getBoolean(
                "PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", false
        )) {
            DiaryEntity calculatorEntity = new DiaryEntity();
            calculatorEntity.setTitle(act.getString(R.string.ccs_calculator));
            calculatorEntity.setId(act.getString(R.string.ccs_calculator));
            calculatorEntity.setDocument(
                    "https://www.childcare-portal.example/app/subsidy-calculator.aspx"
            );
            calculatorEntity.setIsDocument(true);
            familyChildList.add(calculatorEntity);
        }

        // Ids are joined with a comma and names with a comma and space. The separators start empty
        // and are set after the first child, so children 5 Ann and 9 Ben give 5,9 and Ann, Ben,
        // and no children give two empty strings.
        StringBuilder childIds = new StringBuilder();
        StringBuilder childNames = new StringBuilder();
        String id = "";
        String name = "";

        for (UserEntity child : userList.element) {
            childIds.append(id);
            childIds.append(child.getId());
            childNames.append(name);
            childNames.append(child.getName());
            id = ",";
            name = ", ";
        }

        // These keys are overwritten on every run, so they hold the children of the latest menu
        // build.
        PrefsStore.INSTANCE.putString("pref_child_ids", childIds.toString());
        PrefsStore.INSTANCE.putString("pref_child_name", childNames.toString());

        menuItems.add(family);

        // The loyalty heading is added whenever the feature is on, even if its slot is null, in
        // which case it has no entries.
        if (FeatureConfig.isLoyaltyProgramEnabled()) {
            // The slot must hold a BaseEntity or null, else the cast throws.
            BaseEntity loyalty = (BaseEntity) (objects)[lIndex];
            String title = act.getString(R.string.loyalty_points);
            Intrinsics.checkNotNullExpressionValue(title, "act.getString(R.string.loyalty_points)");
            BaseEntity entity = presenter.createEntity(title);
            menuItems.add(entity);
            if (loyalty != null) {
                DiaryEntity loyaltyEntity = new DiaryEntity();
                loyaltyEntity.setTitle(loyalty.getResult());
                loyaltyEntity.setLoyalty(true);
                loyaltyEntity.setIsDocument(true);
                // The entry's title is the loyalty result, and its document is the base address
                // plus id and centre. For example, uid 42 and centre 3 give ?id=42&cId=3 after the
                // base.
                String loyaltyEntityDocument = String.format(
                    "%s?id=%s&cId=%s",
                    Arrays.copyOf(
                            new Object[]{
                                "https://www.childcare-portal.example/", uid, centreId
                            }, 3
                    )
                );

                Intrinsics.checkNotNullExpressionValue(
                    loyaltyEntityDocument,
                    "format(format, *args)"
                );

                loyaltyEntity.setDocument(loyaltyEntityDocument);
                entity.getChildList().add(loyaltyEntity);
            }
        }

        // Either flag opens this block, and each list is then used whenever its index is positive,
        // whichever flag is on.
        if (FeatureConfig.isExcursionEnabled() || FeatureConfig.isFormBuilderEnabled()) {
            List<DiaryEntity> excursions = null;
            // Index 0 is the ResponseBody slot, so only a positive index means this result was
            // supplied.
            if (excursionIndex > 0) {
                excursions = (List<DiaryEntity>) objects[excursionIndex];
            }

            List<FormBuilderEntity> forms = null;
            if (formIndex > 0) {
                forms = (List<FormBuilderEntity>) (objects[formIndex]);
            }

            // Both values are true when their list is absent or empty, so the forms heading is
            // added only when at least one list has items; excursions come before forms under it.
            boolean bExursions = (
                excursions == null || excursions.isEmpty()
            );
            boolean bForms = (
                forms == null || forms.isEmpty()
            );

            if (!bExursions || !bForms) {
                String formsTitle = act.getString(R.string.forms);
                Intrinsics.checkNotNullExpressionValue(formsTitle, "act.getString(R.string.forms)");
                BaseEntity formRoot = presenter.createEntity(formsTitle);
                menuItems.add(formRoot);

                if (!bExursions) {
                    for (DiaryEntity obj : excursions) {
                        // Entries of the input list are changed in place: flagged as excursions
                        // and retitled from their excursion title.
                        obj.setExcursion(true);
                        obj.setTitle(obj.getExcursionTitle());
                        formRoot.getChildList().add(obj);
                    }
                }

                if (!bForms) {
                    for (FormBuilderEntity obj : forms) {
                        formRoot.getChildList().add(obj);
                    }
                }
            }
        }

        prefs = PrefsStore.sharedPreferences;
        // Enable flags need a non-null preferences store and a true value; a null store leaves the
        // curriculum group out.
        if (prefs != null && prefs.getBoolean(
                "PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false
        )) {

            List<DiaryEntity> aItems = TypeIntrinsics.asMutableList(
                (objects)[curriculumIndex]
            );

            // The group needs at least one item. The show-more entry is added to the caller's list
            // itself before all items are copied, so it ends the group.
            if (aItems != null && aItems.size() > 0) {
                String curriculumTitle = act.getString(R.string.curriculum_program);
                Intrinsics.checkNotNullExpressionValue(
                    curriculumTitle,
                    "act.getString(R.string.curriculum_program)"
                );
                BaseEntity entityListCurriculum = presenter.createEntity(curriculumTitle);

                DiaryEntity showMoreEntity = new DiaryEntity();
                showMoreEntity.setTitle(act.getString(R.string.show_more));
                showMoreEntity.setId(act.getString(R.string.show_more));
                aItems.add(showMoreEntity);

                entityListCurriculum.getChildList().addAll(aItems);
                menuItems.add(entityListCurriculum);
            }
        }

        prefs = PrefsStore.sharedPreferences;
        if (prefs != null && prefs.getBoolean(
                "PREF_CONFIG_DAILY_DIARY", false
        )) {

            // The heading joins two strings with a slash, e.g. News and Newsletters give
            // News/Newsletters.
            String newsTitle = String.format(
                "%s/%s",
                Arrays.copyOf(
                    new Object[]{
                            act.getString(R.string.news),
                            act.getString(R.string.newsletters)
                    }, 2
                )
            );

            Intrinsics.checkNotNullExpressionValue(newsTitle, "format(format, *args)");
            BaseEntity dailyDiary = presenter.createEntity(newsTitle);

            // The news heading is added even with no diary items, so it may hold only the
            // parenting entry or nothing.
            menuItems.add(dailyDiary);

            prefs = PrefsStore.sharedPreferences;
            if (prefs == null || !prefs.getBoolean(
                    "PREF_CONFIG_HIDE_PARENTING_NEWS", false
            )) {
                DiaryEntity parentingNews = new DiaryEntity();
                parentingNews.setTitle(act.getString(R.string.parent_news));
                parentingNews.setChecked(true);
                dailyDiary.getChildList().add(parentingNews);
            }

            // Diary items from the news slot follow the parenting entry, each marked as a diary
            // item in place; a null or empty list adds none.
            List<DiaryEntity> diaryList = (List<DiaryEntity>) objects[newsIndex];
            if (diaryList != null && !diaryList.isEmpty()) {
                for (DiaryEntity diaryEntity : diaryList) {
                    diaryEntity.setDiary(true);
                    dailyDiary.getChildList().add(diaryEntity);
                }
            }
        }


        // The centre group is always added and always last. Its entries come in the order library,
        // optional re-enrolment, useful documents, helpful websites, centre QIP, optional roster,
        // optional Facebook.
        String sCenter = act.getString(R.string.centre);
        Intrinsics.checkNotNullExpressionValue(sCenter, "act.getString(R.string.centre)");
        BaseEntity centerEntity = presenter.createEntity(sCenter);
        menuItems.add(centerEntity);

        DiaryEntity library = new DiaryEntity();
        library.setTitle(act.getString(R.string.library));
        library.setId(act.getString(R.string.library));
        centerEntity.getChildList().add(library);

        prefs = PrefsStore.sharedPreferences;
        if (prefs != null && prefs.getBoolean(
                "PREF_CONFIG_RE_ENROLMENT", false
        )) {
            DiaryEntity reEnrolEntity = new DiaryEntity();
            // Re-enrolment is offered for the coming year
            Calendar nextYear = Calendar.getInstance();
            // Calendar.getInstance uses the device clock and default time zone, so the title shows
            // the current year plus one.
            nextYear.add(Calendar.YEAR, 1);
            reEnrolEntity.setTitle(String.format(
                    "%s %s", Arrays.copyOf(
                            new Object[]{
                                    act.getString(R.string.re_enrol_for),
                                    String.valueOf(nextYear.get(Calendar.YEAR))
                            }, 2
                    )
            ));
            reEnrolEntity.setId(act.getString(R.string.re_enrol_for));
            // The id is the unformatted prefix string, not the title with the year.
            centerEntity.getChildList().add((BaseEntity) reEnrolEntity);
        }


        DiaryEntity useful = new DiaryEntity();
        useful.setTitle(act.getString(R.string.useful_document));
        useful.setId(act.getString(R.string.useful_document));
        centerEntity.getChildList().add(useful);


        DiaryEntity helpful = new DiaryEntity();
        helpful.setTitle(act.getString(R.string.helpful_websites));
        helpful.setId(act.getString(R.string.helpful_websites));
        centerEntity.getChildList().add(helpful);


        DiaryEntity viewCentreQip = new DiaryEntity();
        viewCentreQip.setTitle(act.getString(R.string.view_centre_qip));
        viewCentreQip.setId(act.getString(R.string.view_centre_qip));
        centerEntity.getChildList().add(viewCentreQip);


        prefs = PrefsStore.sharedPreferences;
        if (prefs != null && prefs.getBoolean(
                "PREF_CONFIG_FEATURE_ROSTERING", false
        )) {
            // The roster needs the rostering feature on and the parent hide flag not true.
            prefs = PrefsStore.sharedPreferences;
            if (prefs == null || !prefs.getBoolean(
                    "PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", false
            )) {
                DiaryEntity rosterEntity = new DiaryEntity();
                rosterEntity.setTitle(act.getString(R.string.view_centre_roster));
                rosterEntity.setId(act.getString(R.string.view_centre_roster));
                centerEntity.getChildList().add(rosterEntity);
            }
        }


        prefs = PrefsStore.sharedPreferences;
        String facebookUrl = prefs != null
                ? prefs.getString("PREF_CONFIG_CENTRE_FACEBOOK_URL", "") : null;
        // A null store or stored value becomes empty, and an empty URL means no Facebook entry.
        if (facebookUrl == null) {
            facebookUrl = "";
        }
        if (facebookUrl.length() > 0) {
            DiaryEntity facebook = new DiaryEntity();
            facebook.setTitle(act.getString(R.string.facebook_url));
            facebook.setId(act.getString(R.string.facebook_url));
            prefs = PrefsStore.sharedPreferences;
            // The same key is read again for the media URL with the same empty fallback, so it
            // matches the value checked above unless the preferences change in between.
            String mediaUrl = prefs != null
                    ? prefs.getString("PREF_CONFIG_CENTRE_FACEBOOK_URL", "") : null;
            facebook.setMediaUrl(mediaUrl != null ? mediaUrl : "");
            centerEntity.getChildList().add(facebook);
        }

        // The list holds between two and six groups: family and centre always, plus loyalty,
        // forms, curriculum and news when their conditions hold.
        return menuItems;
    }
}
