package app.clicks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import fd.p_2;

import ob.m0_2;
import ob.z0_2;

import pb.q_2;

/**
 * b needs the String and BoardListPresenter constructor, execute needs the Uploader one, and c branches on
 * type. Calling a method on an instance built for another throws ClassCastException.
 */
public final class RequestCallback implements tl.d_2, SynchronizationGuard.CriticalSection, p_2.a_2 {
    // selects which of the callbacks below this instance serves
    public final int type;
    public final int position;
    public final Object listId;
    public final Object presenter;

    public RequestCallback(int position, z0_2.f_2 listId, z0_2.f_2 presenter) {
        this.type = 2;
        this.position = position;
        this.listId = listId;
        this.presenter = presenter;
    }

    public RequestCallback(String listId, BoardListPresenter presenter, int position) {
        this.type = 0;
        this.listId = listId;
        this.presenter = presenter;
        this.position = position;
    }

    public RequestCallback(Uploader listId, TransportContext presenter, int position) {
        this.type = 1;
        this.listId = listId;
        this.presenter = presenter;
        this.position = position;
    }

    public RequestCallback(q_2.a_2 listId, m0_2 presenter, int position) {
        this.type = 3;
        this.listId = listId;
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void b(Object value) {
        String listId = (String) this.listId;
        BoardListPresenter presenter = (BoardListPresenter) this.presenter;
        int position = this.position;
        // This makes the same split on an empty list id as ListUpdateCallback.b, but it always
        // reports false and an empty list name.
        if (listId.length() == 0) {
            BoardListView view = presenter.view;
            if (view != null) {
                view.setLoading(false);
            }
        } else {
            BoardListView view = presenter.view;
            if (view != null) {
                view.onListUpdated(position, "", false);
            }
        }
        BoardListView view = presenter.view;
        if (view != null) {
            view.setLoading(false);
        }
        BoardListView baseView = presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }

    @Override
    public void c(Object value) {
        switch (this.type) {
            case 2: {
                z0_2.f_2 oldPosition = (z0_2.f_2) this.listId;
                z0_2.f_2 newPosition = (z0_2.f_2) this.presenter;
                z0_2.c_2 listener = (z0_2.c_2) value;
                // t receives position before H is called with both f_2 values and the same
                // position.
                listener.t(this.position);
                listener.H(oldPosition, newPosition, this.position);
                break;
            }
            default:
                ((q_2) value).t();
                break;
        }
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.listId;
        TransportContext transportContext = (TransportContext) this.presenter;
        // One more than position is passed on. Example: position 2 passes 3.
        uploader.workScheduler.schedule(transportContext, this.position + 1);
        return null;
    }
}
