/*
 * One Consumer class serves two roles, chosen by type. Type 0 takes the loaded entity list and
 * shows it through the holder's view. Any other value takes a Throwable and sets the menu items to
 * null. Each role then disposes the shared CompositeDisposable.
 */
package app.diary2;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class SubscribeCallback implements Consumer {
    public final int type;
    public final DiarySectionFactory holder;
    public final CompositeDisposable compositeDisposable;

    public SubscribeCallback(
            DiarySectionFactory holder,
            CompositeDisposable compositeDisposable,
            int type
    ) {
        this.type = type;
        this.holder = holder;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public final void accept(Object t) {
        // The type fixes how t is cast: a list for 0 and a Throwable for anything else, so a
        // consumer must be created with the type that matches the stream it subscribes to.
        switch (type) {
            case 0:
                DiarySectionFactory this$0 = holder;
                CompositeDisposable compositeDisposable1 = compositeDisposable;
                List<? extends BaseEntity> entities = ((List<? extends BaseEntity>) t);
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(compositeDisposable1, "$compositeDisposable");
                // The holder's view is cast to MenuView, so it must implement MenuView whenever it
                // is not null.
                MenuView menuView = (MenuView) this$0.view;
                if (menuView != null) menuView.showMenuItems(entities, false);
                // Both branches call dispose() on the shared compositeDisposable after updating the
                // view, even when the view is null.
                compositeDisposable1.dispose();
                break;
            default:
                DiarySectionFactory this$1 = holder;
                CompositeDisposable compositeDisposable2 = compositeDisposable;
                Throwable throwable = (Throwable) t;
                Intrinsics.checkNotNullParameter(this$1, "this$0");
                Intrinsics.checkNotNullParameter(compositeDisposable2, "$compositeDisposable");
                MenuView menuView1 = (MenuView) this$1.view;
                // On error the view gets a null list rather than the Throwable.
                if (menuView1 != null) menuView1.setMenuItems(null);
                compositeDisposable2.dispose();
                break;
        }
    }
}
