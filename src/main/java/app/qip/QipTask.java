package app.qip;

import android.content.Intent;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.qip.QIPActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.document.DialogDismissListener;

import fh.t_2;

import gd.o_2;
import gd.p_2;

import li.u_2;
import qb.l_2;

import java.io.InputStream;
import java.net.URL;
import java.util.Objects;
import java.util.Set;

/**
 * A single Runnable type that carries several unrelated tasks. Each constructor fixes kind and
 * decides what target and argument hold.
 */
public final class QipTask implements Runnable {
    // Selects the task run by run().
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        // run() cannot declare checked exceptions, so any throwable is passed through rethrow
        // unchanged.
        try {
            switch (this.kind) {
                // Opens the URL stream and feeds it into the PDF view. This is network I/O, so it
                // must not run on the Android main thread.
                case 0:
                    {
                        String url = (String)this.target;
                        QIPActivity activity = (QIPActivity)this.argument;
                        i9.c_2.j(activity, "this$0");
                        InputStream stream = new URL(url).openStream();
                        PDFView.b_2 view = ((PDFView) activity.findCachedViewById(R.id.qip_view_pdf)).m(stream);
                        view.b = new DialogDismissListener(activity);
                        view.a();
                        break;
                    }
                // Here the wrapper sits in argument and the string in target, the reverse of the
                // other kinds.
                case 1:
                    {
                        l_2.a_2 objectWrapper = (l_2.a_2) this.argument;
                        String method = (String)this.target;
                        objectWrapper.b.k(method);
                        break;
                    }
                case 2:
                    {
                        l_2.a_2 debugEventLogger = (l_2.a_2) this.target;
                        rb.e_2 debugMethod = (rb.e_2) this.argument;
                        l_2 debugString = debugEventLogger.b;
                        debugString.d(debugMethod);
                        break;
                    }
                case 3:
                    {
                        sb.g_2.a_2 method2 = (sb.g_2.a_2) this.target;
                        sb.g_2 thisRef = (sb.g_2) this.argument;
                        thisRef.Y(method2.a, method2.b);
                        break;
                    }
                case 4:
                    {
                        o_2.a_2 name2 = (o_2.a_2) this.target;
                        p_2 constructor = (p_2) this.argument;
                        o_2 thisRef2 = name2.b;

                        thisRef2.q(constructor);
                        break;
                    }
                case 5:
                    {
                        o_2.a_2 method3 = (o_2.a_2) this.target;
                        Exception annotation = (Exception) this.argument;
                        o_2 thisRef3 = method3.b;

                        thisRef3.V(annotation);
                        break;
                    }
                case 6:
                    {
                        t_2 target = (t_2) this.target;
                        ci.b_2 proxy = (ci.b_2) this.argument;
                        Object value = proxy;
                        // One lock on target covers both choosing the set and adding to it. While
                        // target.b is null, the provider itself goes into target.a. Otherwise its
                        // resolved value goes into target.b.
                        synchronized (target) {
                            Set values;
                            if (target.b == null) {
                                values = target.a;
                            } else {
                                values = target.b;
                                value = proxy.get();
                            }
                            values.add(value);
                        }
                        break;
                    }
                case 7:
                    {
                        ii.k_2 message = (ii.k_2) this.target;
                        Intent intent = (Intent)this.argument;
                        message.a(intent);
                        break;
                    }
                case 8:
                    {
                        u_2 a = (u_2) this.target;
                        Object b = this.argument;
                        // Both references must be non-null. Removal from both collections happens
                        // under the shared lock.
                        Objects.requireNonNull(a);
                        Objects.requireNonNull(b, "null reference");
                        synchronized (a.c.a) {
                            a.b.remove(b);
                            a.a.remove(b);
                            mi.a_2.c.a(b);
                        }
                        break;
                    }
                // Kind 9 comes from the RadialPickerLayout constructor. disabled must have at
                // least one element.
                default:
                    {
                        RadialPickerLayout layout = (RadialPickerLayout) this.target;
                        Boolean[] disabled = (Boolean[]) this.argument;
                        layout.Q = true;
                        // layout.x is assigned twice: first b(...)'s result, then h(...) applied
                        // to that. f(...) and J4 both receive the final value.
                        layout.f(layout.x = layout.h(layout.x = layout.b(layout.S, disabled[0], false),
                                layout.getCurrentItemShowing()), true, layout.getCurrentItemShowing());
                        ((TimePickerDialog) layout.z).onValueSelected(layout.x);
                        break;
                    }
            }
        } catch (Throwable throwable) {
            // The original throwable propagates as is, with no wrapping exception.
            throw rethrow(throwable);
        }
    }

    public QipTask(RadialPickerLayout layout, Boolean[] storage) {
        super();
        this.kind = 9;
        this.target = layout;
        this.argument = storage;
    }

    public QipTask(ii.k_2 receiver, Intent intent) {
        super();
        this.kind = 7;
        this.target = receiver;
        this.argument = intent;
    }

    public QipTask(t_2 set, ci.b_2 provider) {
        super();
        this.kind = 6;
        this.target = set;
        this.argument = provider;
    }

    public QipTask(o_2.a_2 dispatcher, p_2 info) {
        super();
        this.kind = 4;
        this.target = dispatcher;
        this.argument = info;
    }

    public QipTask(o_2.a_2 dispatcher, Exception exception2) {
        super();
        this.kind = 5;
        this.target = dispatcher;
        this.argument = exception2;
    }

    /**
     * The string is stored in target and the wrapper in argument.
     */
    public QipTask(l_2.a_2 objectWrapper, String method2) {
        super();
        this.kind = 1;
        this.argument = objectWrapper;
        this.target = method2;
    }

    public QipTask(l_2.a_2 eventDispatcher, rb.e_2 event) {
        super();
        this.kind = 2;
        this.target = eventDispatcher;
        this.argument = event;
    }

    public QipTask(sb.g_2.a_2 info, sb.g_2 owner) {
        super();
        this.kind = 3;
        this.target = info;
        this.argument = owner;
    }

    public QipTask(String string, QIPActivity activity3) {
        super();
        this.kind = 0;
        this.target = string;
        this.argument = activity3;
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs. The return type only lets
        // callers write "throw rethrow(...)".
        throw (T) thrown;
    }

}
