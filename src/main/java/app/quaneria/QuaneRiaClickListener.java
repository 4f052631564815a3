/*
 * Handles the two buttons of the QuaneRia check-in screen. Action 0 reads the submit button's
 * selected state as the current check-in state, shows progress and posts a status JSON built from
 * UserPrefs to logCentreStatus. Its CheckInLogCallback flips the shown state once the server
 * answers "logged". Any other action scales and JPEG-compresses the drawn signature and hands the
 * bytes, with a result receiver, to SignatureUploadService. The receiver's MediaUploadCallback
 * then posts the uploaded URL, and DutyStatusCallback shows the duty status and hides progress.
 */
package app.quaneria;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import app.childcare.api.UserPrefs;
import app.mvp.BaseView;
import app.network.ApiClient;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public final class QuaneRiaClickListener implements View.OnClickListener {
    // 0 submits the check-in status, any other value uploads the signature
    public final int action;
    public final QuaneRiaActivity activity;

    public QuaneRiaClickListener(QuaneRiaActivity activity, int i2) {
        this.action = i2;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                QuaneRiaActivity quaneRiaActivity = activity;
                int i2 = QuaneRiaActivity.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(quaneRiaActivity, "this$0");
                QuaneRiaPresenter viewModel = quaneRiaActivity.getViewModel();
                // Selected means currently checked in, so the request asks for a checkout;
                // unselected asks for a check-in.
                boolean isSelected = ((CustomClickTextView) quaneRiaActivity.findCachedViewById(ViewIds.centre_check_in_btn_submit)).isSelected();
                BaseView view2 = viewModel.view;
                if (view2 != null) {
                    // Shown only if the presenter has a view; CheckInLogCallback hides it on every
                    // outcome.
                    view2.showProgress();
                }
                String str = isSelected ? "centre checkout" : "centre checkin";
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("RoomId", "");
                jsonObject.addProperty("StaffId", UserPrefs.getUserId());
                jsonObject.addProperty("Token", UserPrefs.getUserToken());
                jsonObject.addProperty("CentreId", UserPrefs.getCentreId());
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");

                // Locale.US keeps lower-casing independent of the device locale; both possible
                // strings are already lower case and pass through unchanged.
                String lowerCase = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                jsonObject.addProperty("Status", lowerCase);
                jsonObject.addProperty("RoomName", UserPrefs.getCentreName());
                jsonObject.addProperty("StaffName", UserPrefs.fullName());
                JsonObject baseEntity = new JsonObject();
                // Despite its name, this is the request envelope: the fields above go under its
                // "status" key.
                baseEntity.add("status", jsonObject);
                new ApiClient().api.logCentreStatus(baseEntity).enqueue(new CheckInLogCallback(viewModel, isSelected));

                return;
            }
            default: {
                QuaneRiaActivity quaneRiaActivity2 = activity;
                Intrinsics.checkNotNullParameter(quaneRiaActivity2, "this$0");
                // Shown on the activity directly; MediaUploadCallback or DutyStatusCallback hides
                // it later.
                quaneRiaActivity2.showProgress();
                Bitmap signatureBitmap = ((SignatureView) quaneRiaActivity2.findCachedViewById(ViewIds.centre_check_in_sv)).getSignaturePad().getSignatureBitmap();
                Intrinsics.checkNotNullExpressionValue(signatureBitmap, "bitmap");
                MediaUploadCallback mediaUploadCallback = new MediaUploadCallback(quaneRiaActivity2);
                Intrinsics.checkNotNullParameter(quaneRiaActivity2, "act");
                Intrinsics.checkNotNullParameter(signatureBitmap, "bitmap");
                // Scales to 40% of the height and keeps the aspect ratio with integer division: a
                // 500x300 signature gives height 300*40/100 = 120 and width 500*120/300 = 200.
                int height = (signatureBitmap.getHeight() * 40) / 100;
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(signatureBitmap, (signatureBitmap.getWidth() * height) / signatureBitmap.getHeight(), height, false);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG at quality 50; the service receives these bytes, not a file.
                createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                new DecimalFormat("#.##");
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(byteArray, "bos.toByteArray()");
                // Clears the static cancelled flag on FileUploadService before this upload starts.
                FileUploadService.cancelled = false;
                // A Handler made with no arguments binds to the looper of the current thread,
                // which is the UI thread for onClick, so the result listener runs there.
                UploadResultReceiver uploadResultReceiver = new UploadResultReceiver(new Handler());
                uploadResultReceiver.listener = mediaUploadCallback;
                Intent intent = new Intent(quaneRiaActivity2, SignatureUploadService.class);
                intent.putExtra("intent_upload_service_sign", byteArray);
                // MediaUploadCallback reads this same key back from the result bundle to get the
                // uploaded URL.
                intent.putExtra("intent_upload_service_media_url", (String) null);
                intent.putExtra("intent_upload_service_receiver", uploadResultReceiver);
                quaneRiaActivity2.startService(intent);
                return;
            }
        }
    }
}
