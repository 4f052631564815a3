/*
 * Routes the results of asynchronous calls to screens. Each constructor takes one presenter,
 * activity or fragment, stores it as target and fixes kind. accept() switches on kind, casts
 * target back to that type and pushes the received value into the screen's view. Presenter
 * branches call the view only while the presenter's view field is non-null, so a presenter without
 * an attached view receives nothing. apply() is a second entry point that runs target as SQL for
 * kind 0. The kind and target pair is set once and never changes.
 */
package app.dispatch;

import android.content.SharedPreferences;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import app.adapter.HomeFragment;
import app.board.BoardPresenter;
import app.board.ListBoardView;
import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import app.childcare.api.PrefsStore;
import app.childdetail.ChildDetailPresenter;
import app.childdetail.ChildDetailView;
import app.childdocument.ChildDocumentPresenter;
import app.childdocument.ChildDocumentView;
import app.clicks.BoardListPresenter;
import app.clicks.BoardListView;
import app.dialogs2.MessagePostPresenter;
import app.dialogs2.MessagePostView;
import app.document.DocumentPresenter;
import app.document.DocumentView;
import app.excursion.ExcursionSignPresenter;
import app.excursion.ExcursionSignView;
import app.formbuilder.FormBuilderPresenter;
import app.formbuilder.FormBuilderView;
import app.hazard.HazardPresenter;
import app.hazard.HazardView;
import app.elterex.ElteRexAddPresenter;
import app.elterex.ElteRexAddView;
import app.library.LibraryPresenter;
import app.library.LibraryView;
import app.media.MediaPresenter;
import app.media.MediaListView;
import app.medication.MedicationPresenter;
import app.medication.MedicationView;
import app.mvp2.MvpPresenter;
import app.mvp2.MvpView;
import app.notes.ReportListView;
import app.notes.ReportPresenter;
import app.notification.list.NotificationListPresenter;
import app.notification.list.NotificationListView;
import app.presenter.notification.NotificationPresenter;
import app.presenter.notification.NotificationView;
import app.presenter3.EvaluationPresenter;
import app.presenter3.ProgramAdapter;
import app.presenter3.ProgramDetailView;
import app.resources.ViewIds;
import branotor.BranoTorPresenter;
import branotor.BranoTorView;
import gallery.GalleryPresenter;
import gallery.GalleryView;
import library.LibraryDetailPresenter;
import library.LibraryDetailView;
import progress.LoadingPresenter;
import progress.LoadingView;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Callback shared by several screens and presenters; {@code kind} selects the handler
 * and {@code target} is the object it works on.
 */
public final class DispatchHandler implements androidx.arch.core.util.Function, Consumer {
    /**
     * Chosen by the constructor overload that was used and fixed for the life of the instance;
     * accept() and apply() both switch on it.
     */
    public final int kind;
    /**
     * The object one branch works on. It is a presenter, an activity or, in apply(), the argument
     * passed to execSQL().
     */
    public final Object target;

    /**
     * For kind 0 the argument is the receiver and target is passed as its String argument. Any
     * other kind does nothing: the copied Room transaction call it held is private to Room
     * (README). It always returns null.
     */
    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 0: {
                ((SupportSQLiteDatabase) obj).execSQL((String) target);
                return null;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // Each branch casts obj to the value it expects, so a value of another type throws
        // ClassCastException. The view field is read again and null-checked before every call,
        // which means a view detached between two calls gets only the first.
        switch (kind) {
            // obj is ignored here: the board list is reset to an empty list with a null second
            // argument, and progress is then hidden.
            case 2: {
                final BoardListPresenter boardListPresenter = (BoardListPresenter) target;
                final BoardListView view2;
                if ((view2 = (BoardListView) boardListPresenter.view) != null) {
                    view2.showBoardList(new ArrayList<>(), null);
                }
                final BoardListView view3;
                if ((view3 = (BoardListView) boardListPresenter.view) != null) {
                    view3.hideProgress();
                }
                return;
            }
            // The received boards are shown first and progress is hidden second, each after a
            // fresh read of the view.
            case 3: {
                final BoardPresenter boardPresenter = (BoardPresenter) target;
                final List list = (List) obj;
                final ListBoardView view4;
                if ((view4 = (ListBoardView) boardPresenter.view) != null) {
                    view4.showBoards(list);
                }
                final ListBoardView view5;
                if ((view5 = (ListBoardView) boardPresenter.view) != null) {
                    view5.hideProgress();
                }
                return;
            }
            // Each user's child value is copied into its name in place before display, so the
            // caller's entity objects change as well; a null element throws NullPointerException.
            case 4: {
                final NorroTiaPresenter norroTiaPresenter = (NorroTiaPresenter) target;
                final List list2 = (List) obj;
                for (UserEntity entity : (List<UserEntity>) list2) {
                    entity.setName(entity.getChild());
                }
                final NorroTiaView view6;
                if ((view6 = (NorroTiaView) norroTiaPresenter.view) != null) {
                    view6.showUsers(list2);
                }
                return;
            }
            // obj is not read; progress is only hidden.
            case 5: {
                final MvpPresenter mvpPresenter = (MvpPresenter) target;
                final MvpView mvpView = (MvpView) mvpPresenter.view;
                if (mvpView != null) {
                    mvpView.hideProgress();
                }
                return;
            }
            // The shown info is cleared by passing null, whatever obj holds.
            case 6: {
                final ChildDetailPresenter childDetailPresenter = (ChildDetailPresenter) target;
                final ChildDetailView view7 = (ChildDetailView) childDetailPresenter.view;
                if (view7 != null) {
                    view7.showInfo(null);
                }
                return;
            }
            // A failed upload is reported whatever obj holds.
            case 7: {
                final ChildDocumentPresenter childDocumentPresenter = (ChildDocumentPresenter) target;
                final ChildDocumentView childDocumentView = (ChildDocumentView) childDocumentPresenter.view;
                if (childDocumentView != null) {
                    childDocumentView.showUploadResult(false);
                }
                return;
            }
            case 8: {
                final MediaPresenter mediaPresenter = (MediaPresenter) target;
                // obj must be a Throwable; its message is read only while a view is attached, so a
                // detached presenter drops the error.
                final Throwable error = (Throwable) obj;
                final MediaListView view8 = (MediaListView) mediaPresenter.view;
                if (view8 != null) {
                    // An error with no message shows the throwable's string form instead. The
                    // view's status text therefore always comes from the throwable
                    // itself.
                    final String message = error.getMessage() != null ? error.getMessage() : error.toString();
                    Objects.requireNonNull(message);
                    view8.showStatus(false, message);
                }
                return;
            }
            // Summaries are shown before progress is hidden.
            case 9: {
                final BranoTorPresenter branoTorPresenter = (BranoTorPresenter) target;
                final List list3 = (List) obj;
                final BranoTorView view9;
                if ((view9 = (BranoTorView) branoTorPresenter.view) != null) {
                    view9.showSummaries(list3);
                }
                final BranoTorView view10;
                if ((view10 = (BranoTorView) branoTorPresenter.view) != null) {
                    view10.hideProgress();
                }
                return;
            }
            // obj is not read; progress is only hidden.
            case 10: {
                final DocumentPresenter documentPresenter = (DocumentPresenter) target;
                final DocumentView view11 = (DocumentView) documentPresenter.view;
                if (view11 != null) {
                    view11.hideProgress();
                }
                return;
            }
            // Activity targets are called directly, with no view null check.
            case 11:
                ((DocumentActivity) target).showDocuments((List) obj);
                return;
            // Only the first entry is shown as the diary; e.g. a list of three diaries shows index
            // 0 and ignores the rest. An empty list skips the diary but still hides progress, so
            // the indicator clears either way. A null list throws at isEmpty().
            case 12: {
                final ExcursionSignPresenter excursionSignPresenter = (ExcursionSignPresenter) target;
                final List list4 = (List) obj;
                if (!list4.isEmpty()) {
                    final ExcursionSignView view12;
                    if ((view12 = (ExcursionSignView) excursionSignPresenter.view) != null) {
                        view12.showDiary((DiaryEntity) list4.get(0));
                    }
                }
                final ExcursionSignView view13;
                if ((view13 = (ExcursionSignView) excursionSignPresenter.view) != null) {
                    view13.hideProgress();
                }
                return;
            }
            case 13: {
                final FormBuilderPresenter formBuilderPresenter = (FormBuilderPresenter) target;
                final FormBuilderView formBuilderView = (FormBuilderView) formBuilderPresenter.view;
                if (formBuilderView != null) {
                    formBuilderView.hideProgress();
                }
                return;
            }
            // The items are shown without touching the progress indicator.
            case 14: {
                final GalleryPresenter galleryPresenter = (GalleryPresenter) target;
                final List list5 = (List) obj;
                final GalleryView view14;
                if ((view14 = (GalleryView) galleryPresenter.view) != null) {
                    view14.showItems(list5);
                }
                return;
            }
            // The saving state is switched off whatever obj holds.
            case 15: {
                final ElteRexAddPresenter elteRexAddPresenter = (ElteRexAddPresenter) target;
                final ElteRexAddView elteRexAddView = (ElteRexAddView) elteRexAddPresenter.view;
                if (elteRexAddView != null) {
                    elteRexAddView.setSaving(false);
                }
                return;
            }
            // Progress is hidden first. Refreshing is then set true only for a non-null entity
            // whose result equals "added" exactly and case-sensitively; "Added" or a null result
            // gives false.
            case 16: {
                final NotificationPresenter notificationPresenter = (NotificationPresenter) target;
                final BaseEntity baseEntity = (BaseEntity) obj;
                final NotificationView view15;
                if ((view15 = (NotificationView) notificationPresenter.view) != null) {
                    view15.hideProgress();
                }
                final NotificationView view16;
                if ((view16 = (NotificationView) notificationPresenter.view) != null) {
                    view16.setRefreshing(baseEntity != null && Objects.equals(baseEntity.getResult(), "added"));
                }
                return;
            }
            // Here progress is hidden before the hazards are shown, the reverse of the board
            // branches.
            case 17: {
                final HazardPresenter hazardPresenter = (HazardPresenter) target;
                final List list6 = (List) obj;
                final HazardView view17;
                if ((view17 = (HazardView) hazardPresenter.view) != null) {
                    view17.hideProgress();
                }
                final HazardView view18;
                if ((view18 = (HazardView) hazardPresenter.view) != null) {
                    view18.showHazards(list6);
                }
                return;
            }
            // Unlike branch 16, the entity is not null-checked, so a null obj throws at
            // getResult() when a view is attached. Loading is set true only for the result
            // "invite_sent".
            case 19: {
                final LoadingPresenter loadingPresenter = (LoadingPresenter) target;
                final BaseEntity baseEntity2 = (BaseEntity) obj;
                final LoadingView view19;
                if ((view19 = (LoadingView) loadingPresenter.view) != null) {
                    view19.hideProgress();
                }
                final LoadingView view20;
                if ((view20 = (LoadingView) loadingPresenter.view) != null) {
                    view20.setLoading(Objects.equals(baseEntity2.getResult(), "invite_sent"));
                }
                return;
            }
            // The outcomes are passed with false as the second argument.
            case 20:
                ((LearningOutcomeActivity) target).showOutcomes((List) obj, false);
                return;
            // After hideProgress(), showProgress() receives true only when the result equals
            // "added". obj is not null-checked.
            case 21: {
                final LibraryPresenter libraryPresenter = (LibraryPresenter) target;
                final BaseEntity baseEntity3 = (BaseEntity) obj;
                final LibraryView view21;
                if ((view21 = (LibraryView) libraryPresenter.view) != null) {
                    view21.hideProgress();
                }
                final LibraryView view22;
                if ((view22 = (LibraryView) libraryPresenter.view) != null) {
                    view22.showProgress(Objects.equals(baseEntity3.getResult(), "added"));
                }
                return;
            }
            case 22: {
                final LibraryDetailPresenter libraryDetailPresenter = (LibraryDetailPresenter) target;
                final LibraryDetailView view23 = (LibraryDetailView) libraryDetailPresenter.view;
                if (view23 != null) {
                    view23.hideProgress();
                }
                return;
            }
            // Removes at most one "Staff Only" entry before the options are shown. i follows the
            // iterator's position so the match can be removed by index, and the loop breaks right
            // after the removal so the iterator is never advanced over a changed list. Example:
            // ["Name", "Staff Only", "Date"] with user type "Parent" becomes ["Name", "Date"],
            // because the comparison ignores case; with user type "staff" the list is kept and
            // scanning goes on. Each element must be a String for the cast.
            case 23: {
                final app.library2.LibraryPresenter sortOptionsPresenter = (app.library2.LibraryPresenter) target;
                final List options = (List) obj;
                if (options != null && !options.isEmpty()) {
                    final Iterator iterator = options.iterator();
                    int i = 0;
                    while (iterator.hasNext()) {
                        final int next = i + 1;
                        if (Objects.equals((String) iterator.next(), "Staff Only")) {
                            final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                            String userType;
                            // A missing preferences store and a missing stored value both count as
                            // the empty user type.
                            if (sharedPreferences == null
                                    || (userType = sharedPreferences.getString("pref_user_type", "")) == null) {
                                userType = "";
                            }
                            // The staff-only option is hidden from parents and from users of unknown type
                            if (userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "parent", true)) {
                                // The entry is removed from the caller's own list, not from a
                                // copy, so that list must support removal.
                                kotlin.jvm.internal.TypeIntrinsics.asMutableList(options).remove(i);
                                break;
                            }
                        }
                        i = next;
                    }
                }
                // A null or empty options list skips the scan and is passed to the view as
                // received.
                final app.library2.LibraryView view24;
                if ((view24 = (app.library2.LibraryView) sortOptionsPresenter.view) != null) {
                    view24.showSortOptions(options);
                }
                final app.library2.LibraryView view25;
                if ((view25 = (app.library2.LibraryView) sortOptionsPresenter.view) != null) {
                    view25.hideProgress();
                }
                return;
            }
            // The list is shown without touching the progress indicator.
            case 24: {
                final MedicationPresenter medicationPresenter = (MedicationPresenter) target;
                final List list7 = (List) obj;
                final MedicationView view26;
                if ((view26 = (MedicationView) medicationPresenter.view) != null) {
                    view26.showUsers(list7);
                }
                return;
            }
            // The post counts as successful only for the result "updated" and is passed with an
            // empty second string; obj is not null-checked.
            case 25: {
                final MessagePostPresenter messagePostPresenter = (MessagePostPresenter) target;
                final BaseEntity baseEntity4 = (BaseEntity) obj;
                final MessagePostView view27;
                if ((view27 = (MessagePostView) messagePostPresenter.view) != null) {
                    view27.hideProgress();
                }
                final MessagePostView view28;
                if ((view28 = (MessagePostView) messagePostPresenter.view) != null) {
                    view28.onMessagePosted(Objects.equals(baseEntity4.getResult(), "updated"), "");
                }
                return;
            }
            // obj is not read; progress is only hidden.
            case 26: {
                final NotificationListPresenter notificationListPresenter = (NotificationListPresenter) target;
                final NotificationListView notificationListView = (NotificationListView) notificationListPresenter.view;
                if (notificationListView != null) {
                    notificationListView.hideProgress();
                }
                return;
            }
            // obj is not read; progress is only hidden.
            case 27: {
                final ReportPresenter reportPresenter = (ReportPresenter) target;
                final ReportListView view29 = (ReportListView) reportPresenter.view;
                if (view29 != null) {
                    view29.hideProgress();
                }
                return;
            }
            // The adapter is built from two intent extras, each false when absent, and from the
            // received programs. A null list throws NullPointerException before the adapter
            // exists. The adapter is then set on the SwipeListView found through the activity's
            // cached view lookup.
            case 28: {
                final ProgramDetailActivity activity = (ProgramDetailActivity) target;
                final List programs = (List) obj;
                final boolean showCheck = activity.getIntent().getBooleanExtra("intent_program_show_check", false);
                final boolean fromPublicMode = activity.getIntent().getBooleanExtra("intent_program_from_public_mode", false);
                Objects.requireNonNull(programs);
                final ProgramAdapter adapter = new ProgramAdapter(showCheck, fromPublicMode, programs, activity);
                ((SwipeListView) activity.findCachedViewById(ViewIds.program_detail_rv)).setAdapter(adapter);
                return;
            }
            // Reached for kind 29 from the EvaluationPresenter constructor. Progress is hidden,
            // and loading is then set true only for a non-null entity whose result is "updated".
            default: {
                final EvaluationPresenter evaluationPresenter = (EvaluationPresenter) target;
                final BaseEntity baseEntity5 = (BaseEntity) obj;
                final ProgramDetailView view30;
                if ((view30 = (ProgramDetailView) evaluationPresenter.view) != null) {
                    view30.hideProgress();
                }
                final ProgramDetailView view31;
                if ((view31 = (ProgramDetailView) evaluationPresenter.view) != null) {
                    view31.showLoading(baseEntity5 != null && Objects.equals(baseEntity5.getResult(), "updated"));
                }
                return;
            }
        }
    }

    /**
     * Each constructor pairs one target type with one fixed kind, so the overload picked at
     * compile time decides which branch of accept() runs.
     */
    public DispatchHandler(ChildDocumentPresenter target) {
        kind = 7;
        this.target = target;
    }

    public DispatchHandler(DocumentActivity target) {
        kind = 11;
        this.target = target;
    }

    public DispatchHandler(LearningOutcomeActivity target) {
        kind = 20;
        this.target = target;
    }

    public DispatchHandler(ProgramDetailActivity target) {
        kind = 28;
        this.target = target;
    }

    public DispatchHandler(ElteRexAddPresenter target) {
        kind = 15;
        this.target = target;
    }

    public DispatchHandler(NotificationPresenter target) {
        kind = 16;
        this.target = target;
    }

    public DispatchHandler(NotificationListPresenter target) {
        kind = 26;
        this.target = target;
    }

    public DispatchHandler(HazardPresenter target) {
        kind = 17;
        this.target = target;
    }

    public DispatchHandler(MediaPresenter target) {
        kind = 8;
        this.target = target;
    }

    public DispatchHandler(HomeFragment target) {
        kind = 18;
        this.target = target;
    }

    public DispatchHandler(BoardListPresenter target) {
        kind = 2;
        this.target = target;
    }

    public DispatchHandler(BoardPresenter target) {
        kind = 3;
        this.target = target;
    }

    public DispatchHandler(BranoTorPresenter target) {
        kind = 9;
        this.target = target;
    }

    public DispatchHandler(LoadingPresenter target) {
        kind = 19;
        this.target = target;
    }

    public DispatchHandler(DocumentPresenter target) {
        kind = 10;
        this.target = target;
    }

    public DispatchHandler(LibraryPresenter target) {
        kind = 21;
        this.target = target;
    }

    public DispatchHandler(LibraryDetailPresenter target) {
        kind = 22;
        this.target = target;
    }

    /**
     * Fully qualified to keep it apart from the LibraryPresenter overload, which maps to kind 21;
     * this one maps to kind 23, the sort-options branch.
     */
    public DispatchHandler(app.library2.LibraryPresenter target) {
        kind = 23;
        this.target = target;
    }

    public DispatchHandler(ReportPresenter target) {
        kind = 27;
        this.target = target;
    }

    public DispatchHandler(EvaluationPresenter target) {
        kind = 29;
        this.target = target;
    }

    public DispatchHandler(MedicationPresenter target) {
        kind = 24;
        this.target = target;
    }

    public DispatchHandler(NorroTiaPresenter target) {
        kind = 4;
        this.target = target;
    }

    public DispatchHandler(ExcursionSignPresenter target) {
        kind = 12;
        this.target = target;
    }

    public DispatchHandler(MvpPresenter target) {
        kind = 5;
        this.target = target;
    }

    public DispatchHandler(MessagePostPresenter target) {
        kind = 25;
        this.target = target;
    }

    public DispatchHandler(ChildDetailPresenter target) {
        kind = 6;
        this.target = target;
    }

    public DispatchHandler(FormBuilderPresenter target) {
        kind = 13;
        this.target = target;
    }

    public DispatchHandler(GalleryPresenter target) {
        kind = 14;
        this.target = target;
    }
}
