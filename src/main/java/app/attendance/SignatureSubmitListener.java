/*
 * Handles the submit click of three signature dialogs, chosen by the constructor: attendance mode,
 * children attendances and upcoming days. Each path reads the drawn signature and shrinks it to
 * 40% of its height. It then JPEG-compresses it at quality 50 and starts SignatureUploadService.
 * The service gets the bytes and an UploadResultReceiver whose listener is a screen-specific
 * callback for the result. The Object fields hold constructor arguments whose meaning depends on
 * type, and onClick casts them back, so constructors and cases must stay in step.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.upload.UploadResultReceiver;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.childrenattendances.ChildrenAttendancesActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.SignatureView;
import app.resources.ViewIds;
import attendancereport.AttendanceUploadCallback;
import upcomingdays.UpcomingDaysUploadCallback;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

public final class SignatureSubmitListener implements View.OnClickListener {
    /**
     * The dialog to close; case 0 hands it to the upload callback, while cases 1 and 2 dismiss it
     * once the upload starts.
     */
    public final AlertDialog dialog;
    /**
     * The screen that starts the upload service and shows toasts and progress; cast back according
     * to type.
     */
    public final Object activity;
    /**
     * For type 0 the dialog's root view, searched for the signature view; for types 1 and 2 the
     * SignatureView itself.
     */
    public final  Object owner;
    
    /**
     * For type 0 the child id string; for types 1 and 2 the ReportEntity being signed.
     */
    public final Object data;

    /**
     * For type 0 the attendance date string; for types 1 and 2 the notes field.
     */
    public final Object extra;
    
 
    @Override
    public final void onClick(View view) {
        switch (type) {
            
            case 0: {
                View dialogView = (View) owner;
                AttendanceModeActivity attendanceModeActivity = (AttendanceModeActivity) activity;
                AlertDialog alertDialog = dialog;
                String childId = (String) data;
                String attendanceDate = (String) extra;
                Intrinsics.checkNotNullParameter(attendanceModeActivity, "this$0");
                Intrinsics.checkNotNullParameter(childId, "$childId");
                Intrinsics.checkNotNullParameter(attendanceDate, "$attendanceDate");
                int signatureViewId = ViewIds.dialog_update_signature_sv;
                // An empty pad makes this path do nothing: no toast is shown and the dialog stays
                // open.
                if (!((SignatureView) dialogView.findViewById(signatureViewId)).isEmpty()) {
                    Bitmap signatureBitmap = ((SignatureView) dialogView.findViewById(signatureViewId))
                            .getSignaturePad().getSignatureBitmap();
                    Intrinsics.checkNotNullExpressionValue(signatureBitmap, "bitmap");
                    // The dialog, child id and date go to the callback that receives the upload
                    // result; this path does not dismiss the dialog itself.
                    SignatureUploadCallback callback = new SignatureUploadCallback(signatureBitmap, alertDialog, attendanceModeActivity, childId, attendanceDate);
                    Intrinsics.checkNotNullParameter(attendanceModeActivity, "act");
                    Intrinsics.checkNotNullParameter(signatureBitmap, "bitmap");
                    // Scale to 40% of the height, keep the aspect ratio and upload as JPEG.
                    int height = signatureBitmap.getHeight() * 40 / 100;
                    // Example: a pad 500 wide and 300 tall gives height 300*40/100 = 120 and width
                    // 500*120/300 = 200. Integer division truncates, and a pad 2 px tall or less
                    // gives height 0, which createScaledBitmap rejects.
                    Bitmap bitmap = Bitmap.createScaledBitmap(signatureBitmap,
                            signatureBitmap.getWidth() * height / signatureBitmap.getHeight(), height, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 50 on the 0 to 100 JPEG scale gives a smaller upload at the cost of
                    // detail.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    new DecimalFormat("#.##");
                    byte[] bytes = stream.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(bytes, "bos.toByteArray()");
                    // Sets the static cancelled flag of FileUploadService back to false before
                    // each new upload is started.
                    FileUploadService.cancelled = false;
                    // The Handler takes the looper of the calling thread, the UI thread for a
                    // click, so the receiver delivers results to the callback there.
                    UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
                    receiver.listener = callback;
                    // The intent carries the JPEG bytes, an explicitly null media URL and the
                    // receiver that routes the result back.
                    Intent intent = new Intent(attendanceModeActivity, SignatureUploadService.class);
                    intent.putExtra("intent_upload_service_sign", bytes);
                    intent.putExtra("intent_upload_service_media_url", (String) null);
                    intent.putExtra("intent_upload_service_receiver", receiver);
                    attendanceModeActivity.startService(intent);
                }
            break;
            }
            case 1: {
                SignatureView signatureView = (SignatureView) owner;
                ChildrenAttendancesActivity childrenAttendancesActivity = (ChildrenAttendancesActivity) activity;
                ReportEntity report = (ReportEntity) data;
                AppCompatEditText editText = (CustomEditText) extra;
                AlertDialog alertDialog = dialog;
                Intrinsics.checkNotNullParameter(childrenAttendancesActivity, "this$0");
                Intrinsics.checkNotNullParameter(report, "$report");
                // An empty pad shows a toast and leaves the dialog open for another try.
                if (signatureView.isEmpty()) {
                    childrenAttendancesActivity.showToast(R.string.must_sign_signature);
                } else {
                    // Progress is shown before the upload is started.
                    childrenAttendancesActivity.showProgress();
                    // String.valueOf turns a null text into the string "null" rather than failing.
                    String notes = String.valueOf(editText.getText());
                    Bitmap signatureBitmap = signatureView.getSignaturePad().getSignatureBitmap();
                    Intrinsics.checkNotNullExpressionValue(signatureBitmap, "bitmap");
                    // The callback is built with the activity, the report and the notes as read
                    // now, before the upload runs.
                    AttendanceUploadCallback callback = new AttendanceUploadCallback(childrenAttendancesActivity, report, notes);
                    Intrinsics.checkNotNullParameter(childrenAttendancesActivity, "act");
                    Intrinsics.checkNotNullParameter(signatureBitmap, "bitmap");
                    int height = signatureBitmap.getHeight() * 40 / 100;
                    Bitmap bitmap = Bitmap.createScaledBitmap(signatureBitmap,
                            signatureBitmap.getWidth() * height / signatureBitmap.getHeight(), height, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    new DecimalFormat("#.##");
                    byte[] bytes = stream.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(bytes, "bos.toByteArray()");
                    FileUploadService.cancelled = false;
                    UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
                    receiver.listener = callback;
                    Intent intent = new Intent(childrenAttendancesActivity, SignatureUploadService.class);
                    intent.putExtra("intent_upload_service_sign", bytes);
                    intent.putExtra("intent_upload_service_media_url", (String) null);
                    intent.putExtra("intent_upload_service_receiver", receiver);
                    childrenAttendancesActivity.startService(intent);
                    // Unlike case 0, the dialog closes as soon as the service is started, before
                    // any result arrives.
                    alertDialog.dismiss();
                }
            break;
            }
            // Reached by type 2; same steps as case 1, but with UpcomingDaysActivity and
            // UpcomingDaysUploadCallback.
            default: {
                SignatureView signatureView = (SignatureView) owner;
                UpcomingDaysActivity upcomingDaysActivity = (UpcomingDaysActivity) activity;
                ReportEntity report = (ReportEntity) data;
                AppCompatEditText editText = (CustomEditText) extra;
                AlertDialog alertDialog = dialog;
                Intrinsics.checkNotNullParameter(upcomingDaysActivity, "this$0");
                Intrinsics.checkNotNullParameter(report, "$report");
                if (signatureView.isEmpty()) {
                    upcomingDaysActivity.showToast(R.string.must_sign_signature);
                } else {
                    upcomingDaysActivity.showProgress();
                    String notes = String.valueOf(editText.getText());
                    Bitmap signatureBitmap = signatureView.getSignaturePad().getSignatureBitmap();
                    Intrinsics.checkNotNullExpressionValue(signatureBitmap, "bitmap");
                    UpcomingDaysUploadCallback callback = new UpcomingDaysUploadCallback(upcomingDaysActivity, report, notes);
                    Intrinsics.checkNotNullParameter(upcomingDaysActivity, "act");
                    Intrinsics.checkNotNullParameter(signatureBitmap, "bitmap");
                    int height = signatureBitmap.getHeight() * 40 / 100;
                    Bitmap bitmap = Bitmap.createScaledBitmap(signatureBitmap,
                            signatureBitmap.getWidth() * height / signatureBitmap.getHeight(), height, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    new DecimalFormat("#.##");
                    byte[] bytes = stream.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(bytes, "bos.toByteArray()");
                    FileUploadService.cancelled = false;
                    UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
                    receiver.listener = callback;
                    Intent intent = new Intent(upcomingDaysActivity, SignatureUploadService.class);
                    intent.putExtra("intent_upload_service_sign", bytes);
                    intent.putExtra("intent_upload_service_media_url", (String) null);
                    intent.putExtra("intent_upload_service_receiver", receiver);
                    upcomingDaysActivity.startService(intent);
                    alertDialog.dismiss();
                }
            break;
            }
        }
    }
	public final int type;
    /**
     * Type 0 takes the dialog's root view, the activity, the dialog, a child id and an attendance
     * date, an order unlike the other two constructors.
     */
    public SignatureSubmitListener( View view, AttendanceModeActivity attendanceModeActivity, AlertDialog alertDialog, String str, String str2) {
         
        this.type = 0;
		this.owner = view; this.activity = attendanceModeActivity; 
		this.dialog = alertDialog;
        
		this.data = str; extra = str2;
    }

    /**
     * Type 1: here the dialog comes last, after the report and the notes field.
     */
    public SignatureSubmitListener( SignatureView signatureView, ChildrenAttendancesActivity childrenAttendancesActivity, ReportEntity reportEntity, 
							CustomEditText customEditText, AlertDialog alertDialog) {
                 
         type = 1;
		this.owner = signatureView;
		this.activity = childrenAttendancesActivity;
		this.data = reportEntity;this.extra = customEditText;
		dialog = alertDialog;
    }
	 /**
	  * Type 2 uses the same argument order as type 1.
	  */
	 public SignatureSubmitListener( SignatureView signatureView, UpcomingDaysActivity upcomingDaysActivity,
							 ReportEntity reportEntity, CustomEditText customEditText, AlertDialog alertDialog) {
         
         type = 2;
		 owner= signatureView; activity = upcomingDaysActivity; data = reportEntity;
		 extra = customEditText;
		  dialog = alertDialog;
	 }
}
