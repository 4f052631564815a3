/*
 * Sends RxJava results back to presenters, fragments and listeners. Each constructor fixes kind
 * and stores two captured values, and accept or test switches on kind to use them. Consumer
 * branches pass a server result or error to the presenter's view, checking the view for null on
 * every read. The Predicate branch filters outcomes by a case-insensitive substring. No field
 * changes after construction, so one instance can handle any number of emissions.
 */
package app.presenter2;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.PollResultEntity;
import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.diary2.DiarySectionFactory;
import app.diary2.MenuView;

import app.dispatch.DispatchRunnable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.market.CommentView;
import app.market.MarketPresenter;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import outcome.OutcomePresenter;
import outcome.OutcomeView;

import app.post2.PostActionListener;

import app.childcare.api.UserPrefs;

import app.reflection.ui.ReflectionDetailFragment;

import app.resources.ViewIds;


import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * One class serves many callbacks. kind picks the branch, and first and second hold the values
 * captured by the matching constructor. accept covers kinds 0, 1, 3, 4, 5 and 6, and test covers 2.
 * A kind sent to the wrong method lands in that method's default branch and fails its casts. The
 * copied library callbacks of kinds 7 to 12 (datatransport, work and request internals) reach no
 * public API and are left out (README).
 */
public final class ResultHandler
        implements Consumer, Predicate {

    /**
     * Chosen only by the constructor; it decides which branch accept runs and is not read by test.
     */
    public final int kind;
    /**
     * What first and second hold depends on kind; each branch casts them to the types its
     * constructor takes.
     */
    public final Object first;
    public final Object second;

    @Override
    public void accept(Object object) {
        switch (kind) {
            // Board chosen: the view gets the captured board id, then progress is hidden; the
            // emitted entity itself is not read.
            case 0: {
                StaffSelectPresenter presenter = (StaffSelectPresenter) this.first;
                String boardId = (String) this.second;
                BaseEntity entity = (BaseEntity) object;

                // Kotlin null checks on the captured values; a null one throws here before any
                // view call.
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(boardId, "$boardId");

                StaffSelectView view = presenter.view;

                if (view != null) {
                    view.onBoardSelected(boardId);
                }

                // The view is read again and checked again, so a view that is null at either point
                // is simply skipped.
                BaseView currentView = presenter.view;

                if (currentView != null) {
                    currentView.hideProgress();
                }
                break;
            }

            // Comment posted: success is true only when the result string equals "commented"; any
            // other value, null included, reports false with the same comment.
            case 1: {
                MarketPresenter presenter = (MarketPresenter) this.first;
                CommentEntity comment = (CommentEntity) this.second;
                BaseEntity result = (BaseEntity) object;

                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(comment, "$comment");

                CommentView view = (CommentView) ((BasePresenter) presenter).view;

                if (view != null) {
                    view.showCommentResult(Intrinsics.areEqual(result.getResult(), "commented"), comment);
                }

                break;
            }

            // Builds one OutcomeEntity per goal, labelled "title (child)"; title "Reading" and
            // child "Sam" give "Reading (Sam)".
            case 3: {
                List<OutcomeEntity> selectedList = (List<OutcomeEntity>) this.first;
                OutcomePresenter presenter = (OutcomePresenter) this.second;
                List<GarnoToEntity> goals = (List<GarnoToEntity>) object;

                Intrinsics.checkNotNullParameter(presenter, "this$0");

                ArrayList<OutcomeEntity> output = new ArrayList<>();

                for (GarnoToEntity goal : goals) {
                    OutcomeEntity item = new OutcomeEntity();
                    item.setOutcome(goal.getTitle() + " (" + goal.getChild() + ')');
                    item.setId(goal.getId());

                    OutcomeEntity match = null;

                    // A null selected list leaves every item unselected; otherwise the first entry
                    // with an equal id marks the item selected, and later duplicates are ignored.
                    if (selectedList != null) {
                        Iterator<OutcomeEntity> iter = selectedList.iterator();
                        while (iter.hasNext()) {
                            OutcomeEntity candidate = iter.next();
                            if (Intrinsics.areEqual(candidate.getId(), item.getId())) {
                                match = candidate;
                                break;
                            }
                        }
                    }

                    item.setSelected(match != null);
                    output.add(item);
                }

                // The list is handed to the view before progress is hidden, and both steps are
                // skipped if the view is null.
                OutcomeView view = (OutcomeView) ((BasePresenter) presenter).view;

                if (view != null) {
                    OutcomeView.OutcomeViewDefaults.showOutcomesDefault(view, output, false, 2, null);
                }

                BaseView currentView = (OutcomeView) ((BasePresenter) presenter).view;

                if (currentView != null) {
                    currentView.hideProgress();
                }
                break;
            }

            // Error path for the menu load: the view is shown no menu items, and the captured
            // subscriptions are cleared.
            case 4: {
                DiarySectionFactory presenter = (DiarySectionFactory) this.first;
                CompositeDisposable disposables = (CompositeDisposable) this.second;
                Throwable throwable = (Throwable) object;

                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(disposables, "$compositeDisposable");

                MenuView view = (MenuView) ((BasePresenter) presenter).view;

                if (view != null) {
                    view.showMenuItems(null, false);
                }

                // CompositeDisposable.clear disposes every subscription it holds but leaves the
                // container usable for new ones.
                disposables.clear();
                break;
            }

            case 5: {
                ReflectionDetailFragment fragment = (ReflectionDetailFragment) this.first;
                ReflectionEntity reflection = (ReflectionEntity) this.second;
                kotlin.Unit result = (kotlin.Unit) object;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(reflection, "$reflection");

                // Span count is the title view's width divided by the member item width: 1000 px
                // over 240 px gives 4 columns.
                int columnWidth = (int) fragment.getResources().getDimension(R.dimen.item_refection_member);
                int availableWidth = ((CustomTextView) fragment.findCachedView(ViewIds.reflection_detail_tv_title))
                        .getWidth();
                int spanCount = availableWidth / columnWidth;

                BaseActivity activity = fragment.getBaseActivity();
                List<String> members = reflection.getTeamMembers();
                Intrinsics.checkNotNull(members);

                // With fewer members than fit, the span count drops to the member count, so 3
                // members in room for 4 give 3 columns.
                if (members.size() <= spanCount) {
                    members = reflection.getTeamMembers();
                    Intrinsics.checkNotNull(members);
                    spanCount = members.size();
                }

                GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
                ((RecyclerView) fragment.findCachedView(ViewIds.reflection_detail_rv_member))
                        .setLayoutManager(layoutManager);

                ArrayList<UserEntity> users = new ArrayList<>();
                List<String> memberIds = reflection.getTeamMembers();
                Intrinsics.checkNotNull(memberIds);

                // Each member becomes a UserEntity that has only its id set.
                for (String id : memberIds) {
                    UserEntity user = new UserEntity();
                    user.setId(id);
                    users.add(user);
                }

                Looper looper = Looper.getMainLooper();
                // The user list is handed to the fragment through DispatchRunnable, posted on the
                // main thread 100 ms later.
                new Handler(looper).postDelayed(new DispatchRunnable(fragment, users), 100L);
                break;
            }

            // Reached by kind 6, the poll vote.
            default: {
                PostActionListener callback = (PostActionListener) this.first;
                String optionId = (String) this.second;
                BaseEntity data = (BaseEntity) object;

                Intrinsics.checkNotNullParameter(optionId, "$vote");
                Intrinsics.checkNotNullParameter(callback, "$callback");

                PollResultEntity pollResult = null;

                // A PollResultEntity carrying the voted option and the current user from UserPrefs
                // is built only when the result is "poll_updated"; otherwise the listener gets
                // null together with false.
                boolean updated = Intrinsics.areEqual(data.getResult(), "poll_updated");

                if (updated) {
                    pollResult = new PollResultEntity(
                            null,
                            optionId,
                            UserPrefs.getUserId(),
                            UserPrefs.getUsername(),
                            1,
                            null
                    );
                }

                callback.onPollResult(pollResult, updated);
                break;
            }
        }
    }

    /**
     * Kind 2 filter for outcomes. With upload type 6 the tag is matched and must be non-null;
     * otherwise the outcome string is used.
     */
    @Override
    public boolean test(Object object) {
        LearningOutcomeActivity activity = (LearningOutcomeActivity) this.first;
        String query = (String) this.second;
        OutcomeEntity outcome = (OutcomeEntity) object;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(query, "$filter");

        String text;
        if (activity.getUploadType() == 6) {
            text = outcome.getTag();
            Intrinsics.checkNotNull(text);
        } else {
            text = outcome.getOutcomeString();
        }

        // Both sides are lowercased with the default locale, which makes the match
        // case-insensitive: "Math Skills" matches "skill".
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String haystack = text.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(haystack, "this as java.lang.String).toLowerCase(locale)");

        locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String needle = query.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(needle, "this as java.lang.String).toLowerCase(locale)");

        // An empty query is contained in every string, so it keeps every outcome.
        return StringsKt.contains(haystack, needle, false);
    }

    // region Constructor

    public ResultHandler(LearningOutcomeActivity activity, String filter) {
        // Kind 2 is the only kind meant for test; accept has no case for it.
        kind = 2;
        first = activity;
        second = filter;
    }

    public ResultHandler(StaffSelectPresenter presenter, String boardId) {
        kind = 0;
        first = presenter;
        second = boardId;
    }

    /**
     * The vote comes first in the arguments but is stored in second, matching the casts in the
     * default branch.
     */
    public ResultHandler(String vote, PostActionListener callback) {
        kind = 6;
        second = vote;
        first = callback;
    }

    /**
     * The selected outcomes, which may be null; kind 3 then treats none as selected.
     */
    public ResultHandler(List items, OutcomePresenter presenter) {
        kind = 3;
        first = items;
        second = presenter;
    }

    public ResultHandler(MarketPresenter presenter, CommentEntity comment) {
        kind = 1;
        first = presenter;
        second = comment;
    }

    public ResultHandler(DiarySectionFactory presenter, CompositeDisposable disposables) {
        kind = 4;
        first = presenter;
        second = disposables;
    }

    public ResultHandler(ReflectionDetailFragment fragment, ReflectionEntity reflection) {
        kind = 5;
        first = fragment;
        second = reflection;
    }

    // endregion

}
