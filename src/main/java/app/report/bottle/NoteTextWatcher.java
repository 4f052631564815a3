/*
 * Copies each change in a bottle row's note field into the report at that holder's adapter
 * position. This keeps notes across scrolling and puts them into the list that is saved. One
 * watcher is attached per holder.
 */
package app.report.bottle;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.dortelio.entity.ReportEntity;

public final class NoteTextWatcher implements TextWatcher {
    public final BottleReportAdapter adapter;
    public final BottleReportAdapter.BottleHolder holder;

    public NoteTextWatcher(BottleReportAdapter adapter, BottleReportAdapter.BottleHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Also fires when onBindViewHolder calls setText, which writes back the note it has just
        // read.
        ReportEntity report = (ReportEntity) adapter.dataList.get(holder.getAdapterPosition());
        report.setNote(holder.noteEdit.getText().toString());
    }
}
