/*
 * Groups a list of reports into one entry per child and hands the result to the presenter's view.
 * Reports are merged by child id into the first report seen for that child, whose attendances list
 * gets one AttendanceEntity per merged report, kept ordered by SORT_BY_SIGN_IN. Each group then
 * gets a status number from its attending flag and its last attendance. The groups are ordered by
 * StatusComparator before showReportList receives them with refreshAll. The incoming ReportEntity
 * objects are changed in place.
 */
package app.attendance2;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.ReportEntity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only the presenter and two flags fixed at construction, so each emitted list is handled on
 * its own.
 */
public final class AttendanceReportCallback implements Consumer {
    public final AttendancePresenter owner;
    /**
     * When true, only reports whose pending value equals true are grouped; a null pending counts
     * as not pending.
     */
    public final boolean pendingOnly;
    /**
     * Passed unchanged to showReportList and not read anywhere else here.
     */
    public final boolean refreshAll;

    public AttendanceReportCallback(final AttendancePresenter owner, final boolean pendingOnly, final boolean refreshAll) {
        this.owner = owner;
        this.pendingOnly = pendingOnly;
        this.refreshAll = refreshAll;
    }

    @Override
    public final void accept(final Object o) {
        // The cast assumes a list of ReportEntity; a null emission is allowed and reaches the view
        // as null.
        final List list = (List)o;
        // Throws if no owner was supplied, before the view is read.
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        final AttendanceView attendanceView = (AttendanceView)this.owner.view;
        // With no view attached the list is dropped and no report is changed.
        if (attendanceView != null) {
            List resultList;
            if (list != null) {
                // Group the reports by child, collecting each report as an attendance of that child
                final ArrayList<ReportEntity> list2 = new ArrayList<ReportEntity>();
                final Iterator<ReportEntity> iterator = list.iterator();
                while (iterator.hasNext()) {
                    final ReportEntity reportEntity = iterator.next();
                    // Reduces to pendingOnly being true with pending not equal to true; with
                    // pendingOnly false every report passes.
                    if (this.pendingOnly && (!this.pendingOnly || !Intrinsics.areEqual(reportEntity.getPending(), true))) {
                        continue;
                    }
                    final Iterator<ReportEntity> iterator2 = list2.iterator();
                    // Linear search for the group already holding this child id; n stays -1 when
                    // there is none, and two null child ids count as equal.
                    int n = -1;
                    int i = 0;
                    while (iterator2.hasNext()) {
                        if (Intrinsics.areEqual(iterator2.next().getChildId(), reportEntity.getChildId())) {
                            n = i;
                            break;
                        }
                        ++i;
                    }
                    // Two constructor arguments are fixed empty strings; the rest come straight
                    // from the report.
                    final AttendanceEntity attendanceEntity = new AttendanceEntity(reportEntity.isAttending(), reportEntity.getSignInParent(), reportEntity.getSignInParentId(), reportEntity.getSignIn(), "", reportEntity.getSignOutParent(), reportEntity.getSignOutParentId(), reportEntity.getSignOut(), "");
                    // The first report for a child becomes that child's group entry, so its
                    // attending flag stands for the whole group.
                    if (n < 0) {
                        reportEntity.setAttendances((ArrayList)new ArrayList());
                        final ArrayList<AttendanceEntity> attendances = reportEntity.getAttendances();
                        Intrinsics.checkNotNull(attendances);
                        attendances.add(attendanceEntity);
                        list2.add(reportEntity);
                        continue;
                    }
                    // A group becomes pending if any later merged report is pending; nothing here
                    // clears the flag.
                    if (Intrinsics.areEqual(reportEntity.getPending(), true)) {
                        ((ReportEntity)list2.get(n)).setPending(true);
                    }
                    List<AttendanceEntity> attendances2 = ((ReportEntity)list2.get(n)).getAttendances();
                    Intrinsics.checkNotNull(attendances2);
                    attendances2.add(attendanceEntity);
                    attendances2 = ((ReportEntity)list2.get(n)).getAttendances();
                    Intrinsics.checkNotNull(attendances2);
                    // Re-sorted after each addition, so the last element is the last attendance in
                    // SORT_BY_SIGN_IN order.
                    CollectionsKt.sortWith(attendances2, AttendanceComparator.SORT_BY_SIGN_IN);
                }
                // Derive each child's status from the sign-in/sign-out persons of the picked attendance
                final Iterator<ReportEntity> iterator3 = list2.iterator();
                while (iterator3.hasNext()) {
                    final Object next0 = iterator3.next();
                    Intrinsics.checkNotNullExpressionValue(next0, "groupedChild");
                    final ReportEntity reportEntity2 = (ReportEntity)next0;
                    final boolean attending = reportEntity2.isAttending();
                    final int n2 = 3;
                    int status;
                    // Groups that are not attending get status 3 without their attendances being
                    // read.
                    if (attending) {
                        final ArrayList<AttendanceEntity> attendances3 = reportEntity2.getAttendances();
                        Intrinsics.checkNotNull(attendances3);
                        // Never empty, since every group starts with one attendance; despite its
                        // name, first is the last element.
                        final AttendanceEntity first = CollectionsKt.last(attendances3);
                        final List<AttendanceEntity> attendances4 = reportEntity2.getAttendances();
                        Intrinsics.checkNotNull(attendances4);
                        final List<AttendanceEntity> list3 = new ArrayList<>();
                        // Each test reads first rather than next, so list3 holds either every
                        // attendance or none, and the same holds for list4 and list5.
                        for (final AttendanceEntity next : attendances4) {
                            final String signInPersonId = first.getSignInPersonId();
                            if (signInPersonId == null || signInPersonId.length() == 0) {
                                final String signOutPersonId = first.getSignOutPersonId();
                                if (signOutPersonId == null || signOutPersonId.length() == 0) {
                                    list3.add(next);
                                }
                            }
                        }
                        // Example: a last attendance with neither person id gives 0, a sign-in id
                        // alone gives 1, and both ids give 2.
                        if (list3.size() > 0) {
                            status = 0;
                        }
                        else {
                            final List<AttendanceEntity> attendances5 = reportEntity2.getAttendances();
                            Intrinsics.checkNotNull(attendances5);
                            final List<AttendanceEntity> list4 = new ArrayList<>();
                            for (final AttendanceEntity next2 : attendances5) {
                                final String signInPersonId = first.getSignInPersonId();
                                if (signInPersonId != null && signInPersonId.length() != 0) {
                                    final String signOutPersonId = first.getSignOutPersonId();
                                    if (signOutPersonId == null || signOutPersonId.length() == 0) {
                                        list4.add(next2);
                                    }
                                }
                            }
                            if (list4.size() > 0) {
                                status = 1;
                            }
                            else {
                                final Iterable<AttendanceEntity> attendances6 = reportEntity2.getAttendances();
                                Intrinsics.checkNotNull(attendances6);
                                final List<AttendanceEntity> list5 = new ArrayList<>();
                                for (final AttendanceEntity next3 : attendances6) {
                                    final String signInPersonId = first.getSignInPersonId();
                                    if (signInPersonId != null && signInPersonId.length() != 0) {
                                        final String signOutPersonId = first.getSignOutPersonId();
                                        if (signOutPersonId != null && signOutPersonId.length() != 0) {
                                            list5.add(next3);
                                        }
                                    }
                                }
                                if (list5.size() > 0) {
                                    status = 2;
                                }
                                else {
                                    // A sign-out id without a sign-in id matches no branch, so
                                    // setStatus is skipped and the entry keeps its earlier status.
                                    continue;
                                }
                            }
                        }
                    }
                    else {
                        status = n2;
                    }
                    reportEntity2.setStatus(status);
                }
                // The result is a new mutable list; list2 itself stays in the order in which
                // children first appeared.
                resultList = CollectionsKt.toMutableList(CollectionsKt.sortedWith(list2, new StatusComparator<>()));
            }
            else {
                resultList = null;
            }
            attendanceView.showReportList(resultList, this.refreshAll);
        }
    }
}
