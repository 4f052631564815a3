/*
 * Routes a click to one of six screens or adapters. The constructor that was used fixes type,
 * target and payload, and onClick casts target and payload back to that constructor's classes.
 * Most branches forward the payload and position to the adapter's OnItemClickListener. The board
 * branch opens a list dialog instead, the document branch also records the selection, and the
 * chips branch may delete a chip.
 */
package app.clicks;

import android.view.View;

import app.api.BaseListAdapter;
import app.document.DocumentMediaAdapter;
import zalvotec.ZalvoTecAdapter;
import app.listener.OnItemClickListener;
import app.roster.RosterAdapter;
import app.upcoming.UpcomingDaysAdapter;

import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;

import com.pchmn.materialchips.adapter.ChipsAdapter;
import com.pchmn.materialchips.views.DetailedChipView;

public final class ListClickListener implements View.OnClickListener {
    // selects which of the click handlers below this listener runs
    public final int type;
    public final Object target;
    /**
     * Holds the row's item. Its class depends on type, and onClick casts it without checking.
     */
    public final Object payload;
    public final int position;

    public ListClickListener(BoardDetailsActivity target, BoardEntity payload, int position) {
        this.type = 0;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    /**
     * Unlike the other constructors, this one takes position before the payload.
     */
    public ListClickListener(ChipsAdapter target, int position, DetailedChipView payload) {
        // Type 5 has no case label, so onClick reaches the chips code through default.
        this.type = 5;
        this.target = target;
        this.position = position;
        this.payload = payload;
    }

    public ListClickListener(UpcomingDaysAdapter target, ReportEntity payload, int position) {
        this.type = 1;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    public ListClickListener(ZalvoTecAdapter target, InjuryEntity payload, int position) {
        this.type = 3;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    public ListClickListener(RosterAdapter target, HomePopupEntity payload, int position) {
        this.type = 4;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    public ListClickListener(DocumentMediaAdapter target, String payload, int position) {
        this.type = 2;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                BoardDetailsActivity activity = (BoardDetailsActivity) this.target;
                BoardEntity list = (BoardEntity) this.payload;
                // Opens the dialog for the clicked list, passing its id, name and position.
                activity.showListDialog(list.getListId(), list.getName(), this.position);
                break;
            }
            case 1: {
                UpcomingDaysAdapter adapter = (UpcomingDaysAdapter) this.target;
                ReportEntity report = (ReportEntity) this.payload;
                OnItemClickListener listener = adapter.clickListener;
                // The view passed on is the adapter's signView rather than the clicked view v.
                listener.onItemClick(report, adapter.signView, this.position);
                break;
            }
            case 2: {
                DocumentMediaAdapter adapter = (DocumentMediaAdapter) this.target;
                String media = (String) this.payload;
                OnItemClickListener listener = adapter.clickListener;
                if (listener != null) {
                    listener.onItemClick(media, v, this.position);
                }
                // The listener runs before selectedIndex changes. The whole list is then rebound
                // so the new selection is drawn.
                adapter.selectedIndex = this.position;
                adapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                // ZalvoTecAdapter and RosterAdapter are read through BaseListAdapter, which holds
                // clickListener.
                BaseListAdapter adapter = (ZalvoTecAdapter) this.target;
                InjuryEntity incidentReport = (InjuryEntity) this.payload;
                OnItemClickListener listener = adapter.clickListener;
                if (listener != null) {
                    listener.onItemClick(incidentReport, v, this.position);
                }
                break;
            }
            case 4: {
                BaseListAdapter adapter = (RosterAdapter) this.target;
                HomePopupEntity roster = (HomePopupEntity) this.payload;
                OnItemClickListener listener = adapter.clickListener;
                if (listener != null) {
                    listener.onItemClick(roster, v, this.position);
                }
                break;
            }
            default: {
                ChipsAdapter chipsAdapter = (ChipsAdapter) this.target;
                DetailedChipView chipView = (DetailedChipView) this.payload;
                // removeChip(position) runs only while the input allows deleting. fadeOut() runs on
                // every click.
                if (chipsAdapter.chipsInput.chipDeletable) {
                    chipsAdapter.removeChip(this.position);
                }
                chipView.fadeOut();
                break;
            }
        }
    }
}
