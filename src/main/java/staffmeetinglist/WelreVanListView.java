package staffmeetinglist;

import au.com.dortelio.entity.MeetingEntity;

import app.mvp.BaseView;

import java.util.List;

/**
 * Screen that lists the centre's staff meetings.
 */
public interface WelreVanListView extends BaseView {
    void showMeetings(List<MeetingEntity> meetings);
}
