package app.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import app.childcare.api.MediaUploader;
import app.settings.SettingFragment;

import au.com.dortelio.dao.AppDatabase;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.MediaEntity;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * One Callable covers two tasks, chosen by kind, which the constructor sets. The constructor
 * also fixes the types of first and second. The copied Firebase Messaging service start (kind 2)
 * reaches no public API and is left out (README).
 */
public final class DispatchCallable implements Callable
{
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                Context ctx = (Context) first;
                MediaEntity item = (MediaEntity) second;
                return new MediaUploader().downloadMediaToGallery(ctx, item.getMediaUrl());
            }
            default: {
                SettingFragment fragment = (SettingFragment) first;
                DbAccountEntity account = (DbAccountEntity) second;
                AppDatabase db = fragment.database;
                // Throws if the fragment has no database. Otherwise the account is inserted and 1
                // is returned.
                Objects.requireNonNull(db);
                db.getAccountDao().insert(account);
                return 1;
            }
        }
    }

    public DispatchCallable(final Context ctx, final MediaEntity item) {
        kind = 0;
        first = ctx;
        second = item;
    }

    public DispatchCallable(final SettingFragment fragment, final DbAccountEntity account) {
        kind = 1;
        first = fragment;
        second = account;
    }
}
