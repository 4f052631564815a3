/*
 * Turns a click into one of thirty screen-specific actions. Each constructor stores a numeric kind
 * and the object it was built for, and onClick switches on that kind, casts the object back to its
 * type and runs the matching action. The actions include launching activities for a result,
 * showing date pickers and popup menus, building JSON requests sent through ApiClient, starting
 * and stopping WAV or video recording, and starting a signature upload service. The listener keeps
 * no state of its own beyond those two final fields; every change is made on the target or its
 * views. Any throwable raised in a branch, checked or not, leaves onClick unchanged through
 * sneakyThrow.
 */
package app.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import api.ApiClient;
import app.board.BoardAdapter;
import calendar.CalendarFragment;
import app.camera.AudioFragment;
import app.camera.CameraFragment;
import app.childdetail.AttendanceAddCallback;
import child.ChildAttendanceFragment;
import app.childdetail.ChildDetailPresenter;
import app.childdetail.ChildDetailView;
import app.attendance.DialogClickListener;
import app.excursion.MediaUploadCallback;
import app.feedback.FeedbackPresenter;
import app.feedback3.FeedbackUpdatePresenter;
import app.feedback3.FeedbackUpdateView;
import app.feedback.FeedbackView;
import app.injury.list.FilterMenuListener;
import app.report7.ActionClickListener;
import app.dispatch.DispatchHandler;
import helpers.WavWriter;
import app.library.LibraryErrorHandler;
import app.library.LibraryPresenter;
import app.library.LibraryView;
import listener.ItemClickListener;
import app.popup.MediaAdapter;
import medication.MedicationDetailFragment;
import app.diary2.MenuAdapter;
import app.media2.OptionMenuListener;
import recorder.RecordingTask;
import recorder.WaveConfig;
import recorder.WaveRecorder;
import app.upload.UploadResultReceiver;
import app.childcare.api.AppNavigator;
import app.childcare.api.AppUtils;
import app.childcare.api.UserPrefs;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.childrencollage.ChildCollageActivity;
import au.com.dortelio.ui.contact.ContactActivity;
import au.com.dortelio.ui.documents.staffadd.StaffAddDocumentActivity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;
import au.com.dortelio.ui.excursion.ExcursionActivity;
import au.com.dortelio.ui.feedback.FeedbackActivity;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.library.add.AddLibraryItemActivity;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.medicationlist.MedicationListActivity;
import au.com.dortelio.ui.menu.MenuFragment;
import au.com.dortelio.ui.messageboard.add.AddMessageActivity;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.privitix.PriviTixActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;
import au.com.dortelio.ui.view.SignatureView;
import au.com.dortelio.ui.view.audio.RecorderVisualizerView;

import com.google.gson.JsonObject;
import com.pchmn.materialchips.ChipsInput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import retrofit2.Call;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ViewClickListener
  implements View.OnClickListener {

  /**
   * Selects the switch branch in onClick. Each constructor assigns a distinct value from 0 to 29;
   * cases 0 to 28 are explicit, so 29 is the only value that reaches the default branch.
   */
  public final int kind;
  /**
   * The object passed to the constructor. onClick casts it back to the type that matches kind, so
   * a kind paired with any other type would throw ClassCastException on the first click.
   */
  public final Object target;

  /**
   * Kind 0: a click asks the activity to open its report listing.
   */
  public ViewClickListener(BaseActivity baseActivity) {
    this.kind = 0;
    this.target = baseActivity;
  }

  /**
   * Kind 1: a click asks the fragment to navigate to reports.
   */
  public ViewClickListener(BaseFragment baseFragment) {
    this.kind = 1;
    this.target = baseFragment;
  }

  /**
   * Kind 2: a click moves the displayed range one week forward.
   */
  public ViewClickListener(AttendanceDetailActivity attendanceDetailActivity) {
    this.kind = 2;
    this.target = attendanceDetailActivity;
  }

  public ViewClickListener(AddBoardCardActivity addBoardCardActivity) {
    this.kind = 3;
    this.target = addBoardCardActivity;
  }

  /**
   * Kind 4: the click is forwarded unchanged to the view holder.
   */
  public ViewClickListener(BoardAdapter.BoardViewHolder boardViewHolder) {
    this.kind = 4;
    this.target = boardViewHolder;
  }

  /**
   * Kind 5: one listener shared by several views on the bottle receipt screen; onClick tells them
   * apart by identity.
   */
  public ViewClickListener(BottleReceiptActivity bottleReceiptActivity) {
    this.kind = 5;
    this.target = bottleReceiptActivity;
  }

  /**
   * Kind 6: the click is reported to the adapter's item click listener.
   */
  public ViewClickListener(MediaAdapter mediaAdapter) {
    this.kind = 6;
    this.target = mediaAdapter;
  }

  public ViewClickListener(CalendarFragment calendarFragment) {
    this.kind = 7;
    this.target = calendarFragment;
  }

  /**
   * Kind 8: toggles audio recording on the take button.
   */
  public ViewClickListener(AudioFragment audioFragment) {
    this.kind = 8;
    this.target = audioFragment;
  }

  /**
   * Kind 9: toggles video recording, or takes a photo when the fragment is not in video mode.
   */
  public ViewClickListener(CameraFragment cameraFragment) {
    this.kind = 9;
    this.target = cameraFragment;
  }

  public ViewClickListener(QuaneRiaActivity quaneRiaActivity) {
    this.kind = 10;
    this.target = quaneRiaActivity;
  }

  public ViewClickListener(ChildDetailFragment childDetailFragment) {
    this.kind = 11;
    this.target = childDetailFragment;
  }

  public ViewClickListener(ChildAttendanceFragment childAttendanceFragment) {
    this.kind = 12;
    this.target = childAttendanceFragment;
  }

  public ViewClickListener(ChildCollageActivity childCollageActivity) {
    this.kind = 13;
    this.target = childCollageActivity;
  }

  public ViewClickListener(ContactActivity contactActivity) {
    this.kind = 14;
    this.target = contactActivity;
  }

  public ViewClickListener(StaffAddDocumentActivity staffAddDocumentActivity) {
    this.kind = 15;
    this.target = staffAddDocumentActivity;
  }

  public ViewClickListener(EmployeeDetailsActivity employeeDetailsActivity) {
    this.kind = 16;
    this.target = employeeDetailsActivity;
  }

  public ViewClickListener(ExcursionActivity excursionActivity) {
    this.kind = 17;
    this.target = excursionActivity;
  }

  public ViewClickListener(FeedbackActivity feedbackActivity) {
    this.kind = 18;
    this.target = feedbackActivity;
  }

  /**
   * Kind 19: each click flips the entity's checked flag.
   */
  public ViewClickListener(BaseEntity child) {
    this.kind = 19;
    this.target = child;
  }

  public ViewClickListener(InjuryDetailActivity injuryDetailActivity) {
    this.kind = 20;
    this.target = injuryDetailActivity;
  }

  public ViewClickListener(IncidentListActivity incidentListActivity) {
    this.kind = 21;
    this.target = incidentListActivity;
  }

  public ViewClickListener(AddLibraryItemActivity addLibraryItemActivity) {
    this.kind = 22;
    this.target = addLibraryItemActivity;
  }

  public ViewClickListener(LibraryActivity libraryActivity) {
    this.kind = 23;
    this.target = libraryActivity;
  }

  public ViewClickListener(MainActivity mainActivity) {
    this.kind = 24;
    this.target = mainActivity;
  }

  public ViewClickListener(MedicationDetailFragment medicationDetailFragment) {
    this.kind = 25;
    this.target = medicationDetailFragment;
  }

  public ViewClickListener(MedicationListActivity medicationListActivity) {
    this.kind = 26;
    this.target = medicationListActivity;
  }

  public ViewClickListener(MenuFragment menuFragment) {
    this.kind = 27;
    this.target = menuFragment;
  }

  public ViewClickListener(AddMessageActivity addMessageActivity) {
    this.kind = 28;
    this.target = addMessageActivity;
  }

  public ViewClickListener(MessageListActivity messageListActivity) {
    this.kind = 29;
    this.target = messageListActivity;
  }

  @Override
  public final void onClick(View view) {
    // The try covers every branch so that checked exceptions, such as the file IO in the audio
    // branch, reach the caller through sneakyThrow even though onClick declares none.
    try {
      // Every case returns straight after its action, so no branch falls through into the next.
      switch (this.kind) {
        case 0: {
          BaseActivity baseActivity = (BaseActivity) this.target;
          baseActivity.openReportListing();
          return;
        }
        case 1: {
          BaseFragment baseFragment = (BaseFragment) this.target;
          baseFragment.navigateToReports();
          return;
        }
        case 2: {
          AttendanceDetailActivity attendanceDetailActivity = (AttendanceDetailActivity) this.target;
          // The calendar object is changed in place, so the activity reads the new week from mCal
          // without any reassignment when it refreshes.
          Calendar calendar = attendanceDetailActivity.mCal;
          calendar.add(Calendar.WEEK_OF_YEAR, 1);
          attendanceDetailActivity.updateDateRange(true);
          return;
        }
        case 3: {
          AddBoardCardActivity addBoardCardActivity = (AddBoardCardActivity) this.target;
          // The activity's current media list goes out under the media-selected extra with video
          // enabled; the outcome comes back to the activity's onActivityResult under request code
          // 108.
          ArrayList<MediaEntity> mediaEntities = addBoardCardActivity.mediaEntities;
          Intent cameraIntent = new Intent(addBoardCardActivity, EditMediaActivity.class);
          cameraIntent.putExtra("intent_camera_show_video", true);
          cameraIntent.putExtra("intent_camera_media_selected", mediaEntities);
          addBoardCardActivity.startActivityForResult(cameraIntent, 108);
          return;
        }
        case 4: {
          BoardAdapter.BoardViewHolder boardViewHolder = (BoardAdapter.BoardViewHolder) this.target;
          // The holder decides what to do with the view; this listener only passes it on.
          boardViewHolder.onClick(view);
          return;
        }
        case 5: {
          BottleReceiptActivity bottleReceiptActivity = (BottleReceiptActivity) this.target;
          // The clicked view is compared against cached lookups to pick an action; a view that
          // matches none of the checks does nothing and the case just returns.
          if (view == bottleReceiptActivity.findCachedViewById(R.id.bottle_receipt_tv_name)
              || view == bottleReceiptActivity.findCachedViewById(R.id.bottle_receipt_edt_child_name)) {
            // Opens the tagging screen with the children already selected, flagged as coming from
            // the injury flow; the result returns under request code 107.
            Intent tagIntent = new Intent(bottleReceiptActivity, PriviTixActivity.class);
            tagIntent.putExtra("intent_tag_people", bottleReceiptActivity.selectedChildren);
            tagIntent.putExtra("intent_is_from_injury", true);
            bottleReceiptActivity.startActivityForResult(tagIntent, 107);
          } else if (view == bottleReceiptActivity.findCachedViewById(R.id.bottle_receipt_tv_fridge_time)
              || view == bottleReceiptActivity.findCachedViewById(R.id.bottle_receipt_edt_fridge_time)) {
            // Whether the label or the field itself was tapped, the chosen date is written into
            // the fridge-time edit text.
            AppUtils.INSTANCE.showDatePicker(bottleReceiptActivity,
                (CustomEditText) bottleReceiptActivity.findCachedViewById(R.id.bottle_receipt_edt_fridge_time),
                null, null, false, true, true, null);
          } else if (view == bottleReceiptActivity.findCachedViewById(R.id.bottle_receipt_imv_select_child)) {
            // The popup is built lazily the first time the select button is tapped and reused
            // after that.
            if (bottleReceiptActivity.popupWindow == null) {
              bottleReceiptActivity.setupMilkTypePopup();
            }
            // Toggle: a showing popup is dismissed and a hidden one is shown, so two taps open and
            // close it.
            ListPopupWindow popupWindow = bottleReceiptActivity.popupWindow;
            Boolean isShowing = popupWindow == null ? null : popupWindow.isShowing();
            boolean showing = isShowing;
            ListPopupWindow currentPopup = bottleReceiptActivity.popupWindow;
            if (showing) {
              if (currentPopup != null) {
                currentPopup.dismiss();
              }
            } else {
              currentPopup.show();
            }
          }
          return;
        }
        case 6: {
          MediaAdapter mediaAdapter = (MediaAdapter) this.target;
          ItemClickListener itemClickListener = mediaAdapter.itemClickListener;
          // The item listener gets the clicked view but a null parent and position -1, so it
          // cannot rely on an adapter position for this click.
          itemClickListener.onItemClick(null, view, -1);
          return;
        }
        case 7: {
          CalendarFragment calendarFragment = (CalendarFragment) this.target;
          AppUtils appUtils = AppUtils.INSTANCE;
          BaseActivity activity = calendarFragment.getBaseActivity();
          String title = calendarFragment.getString(R.string.calendar);
          String message = calendarFragment.getString(R.string.add_events_to_calendar);
          String okText = calendarFragment.getString(R.string.ok);
          String cancelText = calendarFragment.getString(R.string.cancel);
          // Shows a confirmation dialog with the calendar title and message; handling of the
          // buttons belongs to the DialogClickListener built around the fragment.
          appUtils.showDialog(activity, title, message, okText, cancelText,
              new DialogClickListener(calendarFragment), null, true);
          return;
        }
        case 8: {
          AudioFragment audioFragment = (AudioFragment) this.target;
          int audioBtnTake = R.id.audio_btn_take;
          // The take button's selected state is the toggle: selected means a recording is running
          // and this click stops it, unselected means this click starts one.
          if (((ImageButton) audioFragment.findCachedView(audioBtnTake)).isSelected()) {
            // Stopping is ignored for the first 1000 ms, because the start path sets
            // pausedTimeMillis to the start time; a tap 400 ms in does nothing and the recording
            // continues.
            if (System.currentTimeMillis() - audioFragment.pausedTimeMillis >= 1000L) {
              int audioTvTimer = R.id.audio_tv_timer;
              ((CustomTextView) audioFragment.findCachedView(audioTvTimer)).setText("00:00");
              WaveRecorder waveRecorder = audioFragment.recorder;
              // Only a started recorder is stopped and released; the recording flag is cleared
              // first, before the AudioRecord is stopped.
              if (waveRecorder.isStarted()) {
                waveRecorder.recording = false;
                waveRecorder.audioRecorder.stop();
                waveRecorder.audioRecorder.release();
                // Rewrite the WAV header now that the data length is known
                WavWriter wavWriter = new WavWriter(waveRecorder.filePath, waveRecorder.waveConfig);
                File file = new File((String) wavWriter.filePath);
                long dataLength;
                try (FileInputStream sizeStream = new FileInputStream(file)) {
                  // The data length is the file size less the 44-byte WAV header; a file of 88,244
                  // bytes gives 88,200 bytes of samples.
                  dataLength = sizeStream.getChannel().size() - 44;
                }
                // The RIFF size field counts the data plus the 36 header bytes that follow that
                // field; for 88,200 data bytes it is 88,236.
                long totalLength = dataLength + 36;
                WaveConfig config = (WaveConfig) wavWriter.config;
                // A channels value of 16 is written as one channel; any other value is written as
                // two.
                int channels = config.channels == 16 ? 1 : 2;
                int sampleRate = config.sampleRate;
                long longSampleRate = sampleRate;
                int encoding = config.audioEncoding;
                // Bits per sample is 8 only when encoding is 3 and 16 otherwise, and the byte rate
                // is bits × rate × channels / 8; 44,100 Hz, one channel, 16 bits gives 88,200
                // bytes per second.
                byte[] header = wavWriter.buildHeader(dataLength, totalLength, longSampleRate, channels,
                    (encoding != 2 && encoding == 3 ? 8 : 16) * sampleRate * channels / 8,
                    encoding != 2 && encoding == 3 ? 8 : 16);
                // The header is written over the start of the file through a read-write handle, so
                // the samples after it stay in place.
                RandomAccessFile headerFile = new RandomAccessFile(new File((String) wavWriter.filePath), "rw");
                headerFile.seek(0L);
                headerFile.write(header);
                headerFile.close();
              }
              // Removes the pending timer tick so the label is not updated again after it has been
              // reset.
              audioFragment.handler.removeCallbacks((Runnable) audioFragment.timerRunnable.getValue());
              MediaEntity mediaEntity = new MediaEntity();
              mediaEntity.setMediaType("audio");
              // The same local path is used as both data and thumbnail of the audio entity handed
              // to the preview.
              mediaEntity.setData(audioFragment.filePath);
              mediaEntity.setThumbnail(audioFragment.filePath);
              ((CustomTextView) audioFragment.findCachedView(audioTvTimer)).setText(R.string.hold_for_record);
              BaseActivity activity = audioFragment.getBaseActivity();
              Intent previewIntent = new Intent(activity, PreviewActivity.class);
              previewIntent.putExtra("intent_preview_media", mediaEntity);
              previewIntent.putExtra("intent_preview_is_local", true);
              previewIntent.putExtra("intent_preview_has_button", true);
              // The preview is started from the activity, not the fragment, so its result under
              // code 108 goes to the activity's onActivityResult.
              activity.startActivityForResult(previewIntent, 108);
              ((ImageButton) audioFragment.findCachedView(audioBtnTake)).setSelected(false);
              ImageButton takeButton = (ImageButton) audioFragment.findCachedView(audioBtnTake);
              takeButton.setColorFilter(ContextCompat.getColor(audioFragment.getBaseActivity(), R.color.white),
                  PorterDuff.Mode.MULTIPLY);
              audioFragment.isRecording = false;
            }
          } else {
            ((ImageButton) audioFragment.findCachedView(audioBtnTake)).setSelected(true);
            ImageButton takeButton = (ImageButton) audioFragment.findCachedView(audioBtnTake);
            takeButton.setColorFilter(ContextCompat.getColor(audioFragment.getBaseActivity(), R.color.red),
                PorterDuff.Mode.MULTIPLY);
            audioFragment.isRecording = true;
            // Clears the visualizer's stored amplitudes so the new recording's waveform starts
            // empty.
            List<Float> amplitudes = ((RecorderVisualizerView) audioFragment.findCachedView(R.id.audio_visualizer)).amplitudes;
            amplitudes.clear();
            WaveRecorder waveRecorder = audioFragment.recorder;
            // Guarded so that a recorder that is already started is not given a second
            // AudioRecord.
            if (!waveRecorder.isStarted()) {
              WaveConfig config = waveRecorder.waveConfig;
              int sampleRate = config.sampleRate;
              int channels = config.channels;
              int encoding = config.audioEncoding;
              // The buffer is the minimum size the platform reports for the same rate, channel and
              // encoding values; the AudioRecord is stored on the recorder so the stop branch can
              // stop and release it.
              AudioRecord audioRecord = waveRecorder.audioRecorder = new AudioRecord(1, sampleRate, channels, encoding,
                  AudioRecord.getMinBufferSize(sampleRate, channels, encoding));
              waveRecorder.recording = true;
              audioRecord.startRecording();
              // A noise suppressor is attached to the recording's audio session only when the
              // recorder has it turned on.
              if (waveRecorder.noiseSuppressorActive) {
                waveRecorder.noiseSuppressor = NoiseSuppressor.create(waveRecorder.audioRecorder.getAudioSessionId());
              }
              // Start the recording task in a new coroutine
              RecordingTask recordingTask = new RecordingTask(waveRecorder, null);
              // The task runs on the IO dispatcher in GlobalScope, off the main thread and not
              // bound to the fragment's lifecycle.
              BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, recordingTask);
            }
            ((CustomTextView) audioFragment.findCachedView(R.id.audio_tv_timer)).setText("00:00");
            // Both timestamps are set to now; pausedTimeMillis drives the one-second stop guard,
            // and the first timer tick is posted 1000 ms later.
            audioFragment.pausedTimeMillis = System.currentTimeMillis();
            audioFragment.startTimeMillis = System.currentTimeMillis();
            audioFragment.handler.postDelayed((Runnable) audioFragment.timerRunnable.getValue(), 1000L);
          }
          return;
        }
        case 9: {
          CameraFragment cameraFragment = (CameraFragment) this.target;
          // In video mode the take button toggles recording; otherwise it takes a photo.
          if (cameraFragment.isVideoMode) {
            int cameraBtnTake = R.id.camera_btn_take;
            if (((ImageButton) cameraFragment.findCachedView(cameraBtnTake)).isSelected()) {
              // Same one-second guard as the audio branch: recordStopMillis is set to the start
              // time when recording begins, so an early tap is ignored.
              if (System.currentTimeMillis() - cameraFragment.recordStopMillis >= 1000L) {
                int cameraTvTimer = R.id.camera_tv_timer;
                ((CustomTextView) cameraFragment.findCachedView(cameraTvTimer)).setText("00:00");
                MediaRecorder mediaRecorder = cameraFragment.mediaRecorder;
                // The recorder is stopped and reset only when one exists; reset returns it to its
                // idle state.
                if (mediaRecorder != null) {
                  mediaRecorder.stop();
                  cameraFragment.mediaRecorder.reset();
                }
                MediaEntity mediaEntity = new MediaEntity();
                mediaEntity.setMediaType("video");
                mediaEntity.setData(cameraFragment.outputPath);
                mediaEntity.setThumbnail(cameraFragment.outputPath);
                ((CustomTextView) cameraFragment.findCachedView(cameraTvTimer)).setText(R.string.hold_for_record);
                BaseActivity activity = cameraFragment.getBaseActivity();
                Intent previewIntent = new Intent(activity, PreviewActivity.class);
                previewIntent.putExtra("intent_preview_media", mediaEntity);
                previewIntent.putExtra("intent_preview_is_local", true);
                previewIntent.putExtra("intent_preview_has_button", true);
                activity.startActivityForResult(previewIntent, 108);
                // Cancels the pending timer task so it stops firing once recording has ended.
                cameraFragment.mainHandler.removeCallbacks(cameraFragment.getTimeoutTask());
                ((ImageButton) cameraFragment.findCachedView(cameraBtnTake)).setSelected(false);
                ImageButton takeButton = (ImageButton) cameraFragment.findCachedView(cameraBtnTake);
                takeButton.setColorFilter(ContextCompat.getColor(cameraFragment.getBaseActivity(), R.color.white),
                    PorterDuff.Mode.MULTIPLY);
                // Clears the recording flag and shows the camera switch button again.
                cameraFragment.isPaused = false;
                ((ImageButton) cameraFragment.findCachedView(R.id.camera_btn_switch)).setVisibility(View.VISIBLE);
              }
            } else {
              // Recording starts before any UI change, so if start throws, the catch leaves the
              // button, timer and flags as they were.
              try {
                MediaRecorder mediaRecorder = cameraFragment.mediaRecorder;
                mediaRecorder.start();
                ((CustomTextView) cameraFragment.findCachedView(R.id.camera_tv_timer)).setText("00:00");
                cameraFragment.recordStopMillis = System.currentTimeMillis();
                cameraFragment.recordStartMillis = System.currentTimeMillis();
                cameraFragment.mainHandler.postDelayed(cameraFragment.getTimeoutTask(), 1000L);
                ((ImageButton) cameraFragment.findCachedView(cameraBtnTake)).setSelected(true);
                ImageButton takeButton = (ImageButton) cameraFragment.findCachedView(cameraBtnTake);
                takeButton.setColorFilter(ContextCompat.getColor(cameraFragment.getBaseActivity(), R.color.red),
                    PorterDuff.Mode.MULTIPLY);
                // While recording, isPaused is true and the switch button is made invisible, so
                // the camera cannot be switched mid-recording.
                cameraFragment.isPaused = true;
                ((ImageButton) cameraFragment.findCachedView(R.id.camera_btn_switch)).setVisibility(View.INVISIBLE);
              } catch (Exception ignored) {
                // Failures to start recording are ignored
              }
            }
          } else {
            // In photo mode the button is reset to unselected and white before the capture.
            int cameraBtnTake = R.id.camera_btn_take;
            ((ImageButton) cameraFragment.findCachedView(cameraBtnTake)).setSelected(false);
            ImageButton takeButton = (ImageButton) cameraFragment.findCachedView(cameraBtnTake);
            takeButton.setColorFilter(ContextCompat.getColor(cameraFragment.getBaseActivity(), R.color.white),
                PorterDuff.Mode.MULTIPLY);
            try {
              // No shutter or raw callbacks are given; the fragment is passed as the last
              // callback, and a failed capture leaves the UI as just set.
              cameraFragment.mCamera.takePicture(null, null, cameraFragment);
            } catch (Exception ignored) {
              // Failures to take a picture are ignored
            }
          }
          return;
        }
        case 10: {
          QuaneRiaActivity quaneRiaActivity = (QuaneRiaActivity) this.target;
          ((CustomClickTextView) quaneRiaActivity.findCachedViewById(R.id.centre_check_in_btn_rp_sign_in))
              .setEnabled(((CustomCheckbox) quaneRiaActivity.findCachedViewById(R.id.centre_check_in_cb_agreement)).isChecked()
                  && !((SignatureView) quaneRiaActivity.findCachedViewById(R.id.centre_check_in_sv)).isEmpty());
          return;
        }
        case 11: {
          ChildDetailFragment childDetailFragment = (ChildDetailFragment) this.target;
          // Both camera and storage access must already be granted before the image options dialog
          // is offered.
          String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
          BaseActivity activity = childDetailFragment.getBaseActivity();
          // All permissions must already be granted to show the options
          boolean granted = true;
          for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
              granted = false;
              break;
            }
          }
          if (!granted) {
            // When any permission is missing, both are requested with code 123 and this click
            // shows no dialog.
            ActivityCompat.requestPermissions(childDetailFragment.getBaseActivity(), permissions, 123);
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(childDetailFragment.requireContext());
            View dialogView = LayoutInflater.from(childDetailFragment.requireContext()).inflate(R.layout.dialog_image_options, null);
            builder.setCancelable(true);
            builder.setView(dialogView);
            // The created dialog is handed to both option listeners together with the fragment.
            Dialog dialog = builder.create();
            ((CustomClickTextView) dialogView.findViewById(R.id.dialog_image_options_tv_camera))
                .setOnClickListener(new app.childcare.api.ViewClickListener(dialog, childDetailFragment));
            ((CustomClickTextView) dialogView.findViewById(R.id.dialog_image_options_tv_gallery))
                .setOnClickListener(new ActionClickListener(dialog, childDetailFragment));
            dialog.show();
          }
          return;
        }
        case 12: {
          ChildAttendanceFragment childAttendanceFragment = (ChildAttendanceFragment) this.target;
          ChildDetailPresenter childDetailPresenter = childAttendanceFragment.getModel();
          BaseActivity activity = childAttendanceFragment.getBaseActivity();
          UserEntity child = childAttendanceFragment.mChild;
          ChildDetailView childDetailView = childDetailPresenter.view;
          // Progress is shown only while the presenter has a view attached; with none, the request
          // is still sent.
          if (childDetailView != null) {
            childDetailView.showProgress();
          }
          // The attendance fields, with credentials and centre taken from UserPrefs, are nested
          // under an attendance key in the request body.
          JsonObject attendance = new JsonObject();
          attendance.addProperty("Token", UserPrefs.getUserToken());
          attendance.addProperty("StaffId", UserPrefs.getUserId());
          attendance.addProperty("ChildId", child.getId());
          attendance.addProperty("Centre", UserPrefs.getCentreName());
          attendance.addProperty("CentreId", UserPrefs.getCentreId());
          JsonObject request = new JsonObject();
          request.add("attendance", attendance);
          // A new ApiClient is built for this call; the reply is handled asynchronously by
          // AttendanceAddCallback, which gets the presenter, activity and child.
          new ApiClient().apiService.submitAttendance(request)
              .enqueue(new AttendanceAddCallback(childDetailPresenter, activity, child));
          return;
        }
        case 13: {
          ChildCollageActivity childCollageActivity = (ChildCollageActivity) this.target;
          // Only storage access is needed to save the collage; when it is missing, it is requested
          // with code 0 and the collage is not saved on this click.
          String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
          boolean granted = true;
          for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(childCollageActivity, permission) != PackageManager.PERMISSION_GRANTED) {
              granted = false;
              break;
            }
          }
          if (!granted) {
            ActivityCompat.requestPermissions(childCollageActivity, permissions, 0);
          } else {
            childCollageActivity.saveCollage();
          }
          return;
        }
        case 14: {
          ContactActivity contactActivity = (ContactActivity) this.target;
          // Opens the website text currently shown on the contact screen, with an empty string as
          // the last argument.
          AppNavigator.Companion.openWebView(contactActivity,
              ((CustomTextView) contactActivity.findCachedViewById(R.id.contact_tv_website)).getText().toString(), "");
          return;
        }
        case 15: {
          StaffAddDocumentActivity staffAddDocumentActivity = (StaffAddDocumentActivity) this.target;
          // The camera screen is limited to photos and PDFs, with video and mp3 turned off, and is
          // asked to return its result; the current media list is sent along and the result
          // arrives under code 108.
          ArrayList<MediaEntity> mediaEntities = staffAddDocumentActivity.getMediaList();
          Intent cameraIntent = new Intent(staffAddDocumentActivity, CameraActivity.class);
          cameraIntent.putExtra("intent_camera_show_video", false);
          cameraIntent.putExtra("intent_camera_show_pdf", true);
          cameraIntent.putExtra("intent_camera_show_mp3", false);
          cameraIntent.putExtra("intent_camera_return_result", true);
          cameraIntent.putExtra("intent_is_from_injury", false);
          cameraIntent.putExtra("intent_camera_media_selected", mediaEntities);
          staffAddDocumentActivity.startActivityForResult(cameraIntent, 108);
          return;
        }
        case 16: {
          EmployeeDetailsActivity employeeDetailsActivity = (EmployeeDetailsActivity) this.target;
          // The clicked view itself receives the date, so this listener must be set on an EditText
          // or the cast fails; the current date is passed as one of the picker's bounds.
          AppUtils.INSTANCE.showDatePicker(employeeDetailsActivity, (EditText) view, null, new Date(),
              true, false, false, null);
          return;
        }
        case 17: {
          ExcursionActivity excursionActivity = (ExcursionActivity) this.target;
          AppUtils appUtils = AppUtils.INSTANCE;
          CustomEditText parentName = (CustomEditText) excursionActivity.findCachedViewById(R.id.excursion_edt_parent_name);
          // Checks run in order, parent name, then child chips, then signature, and the first
          // failure stops the submit.
          if (appUtils.validateRequired(parentName)) {
            Collection selectedChipList = ((ChipsInput) excursionActivity.findCachedViewById(R.id.excursion_chips_child_name))
                .getSelectedChipList();
            int messageRes;
            // A null or empty chip list both count as no child selected.
            if (selectedChipList == null || selectedChipList.isEmpty()) {
              messageRes = R.string.please_select_a_child;
            } else {
              int signatureViewId = R.id.excursion_signature_view_parent;
              // A signed pad uploads and returns early; an empty pad falls through to the
              // must-sign message.
              if (!((SignatureView) excursionActivity.findCachedViewById(signatureViewId)).isEmpty()) {
                excursionActivity.showProgress();
                // The reference holds the unscaled bitmap, which is shared with the upload
                // callback.
                Ref.ObjectRef<Bitmap> signatureRef = new Ref.ObjectRef<>();
                Bitmap signatureBitmap = ((SignatureView) excursionActivity.findCachedViewById(signatureViewId))
                    .getSignaturePad().getSignatureBitmap();
                signatureRef.element = signatureBitmap;
                MediaUploadCallback uploadCallback = new MediaUploadCallback(signatureRef, excursionActivity);
                // Scale the signature down to 40% before compressing
                int scaledHeight = signatureBitmap.getHeight() * 40 / 100;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(signatureBitmap,
                    signatureBitmap.getWidth() * scaledHeight / signatureBitmap.getHeight(), scaledHeight, false);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The scaled image is encoded as JPEG at quality 50 into memory, and those bytes
                // are what the service receives.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                new DecimalFormat("#.##");
                byte[] signatureBytes = stream.toByteArray();
                // The static cancel flag is cleared before the service starts.
                FileUploadService.cancelled = false;
                // new Handler() binds to the calling thread's looper, which for a click is the
                // main thread, so results are delivered there to the callback.
                UploadResultReceiver resultReceiver = new UploadResultReceiver(new Handler());
                resultReceiver.listener = uploadCallback;
                Intent uploadIntent = new Intent(excursionActivity, SignatureUploadService.class);
                uploadIntent.putExtra("intent_upload_service_sign", signatureBytes);
                // No media URL is sent with the signature.
                uploadIntent.putExtra("intent_upload_service_media_url", (String) null);
                uploadIntent.putExtra("intent_upload_service_receiver", resultReceiver);
                excursionActivity.startService(uploadIntent);
                return;
              }
              messageRes = R.string.must_sign_signature;
            }
            excursionActivity.showMessage(messageRes);
          }
          return;
        }
        case 18: {
          FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
          AppUtils appUtils = AppUtils.INSTANCE;
          int feedbackMsgId = R.id.feedback_edt_msg;
          CustomEditText messageText = (CustomEditText) feedbackActivity.findCachedViewById(feedbackMsgId);
          // Nothing is sent unless the message passes the required-field check.
          if (appUtils.validateRequired(messageText)) {
            String feedbackId = feedbackActivity.getIntent().getStringExtra("intent_curriculum_program_id");
            FeedbackUpdatePresenter feedbackPresenter = feedbackActivity.getPresenter();
            // The program id extra must be present; a missing extra throws NullPointerException
            // here before any request is built.
            Objects.requireNonNull(feedbackId);
            String feedback = String.valueOf(((CustomEditText) feedbackActivity.findCachedViewById(feedbackMsgId)).getText());
            int feedbackType = feedbackActivity.feedbackType;
            FeedbackUpdateView feedbackView = feedbackPresenter.view;
            if (feedbackView != null) {
              feedbackView.showProgress();
            }
            JsonObject data = new JsonObject();
            JsonObject request = new JsonObject();
            data.addProperty("Token", UserPrefs.getUserToken());
            data.addProperty("UserId", UserPrefs.getUserId());
            data.addProperty("Feedback", feedback);
            data.addProperty("CentreId", UserPrefs.getCentreId());
            Call<BaseEntity> call;
            // Type 1 goes to QIP under a qip key, type 2 to policy feedback, type 3 to live
            // learning feedback, and any other value, such as 0, to curriculum feedback with a
            // ProgramId.
            if (feedbackType != 1) {
              if (feedbackType != 2) {
                if (feedbackType != 3) {
                  data.addProperty("ProgramId", feedbackId);
                  request.add("curriculum", data);
                  call = new ApiClient().apiService.submitCurriculumFeedback(request);
                } else {
                  // Adding data to the request before filling it in still works, because the
                  // JsonObject holds the same data instance, not a copy.
                  request.add("feedback", data);
                  data.addProperty("Id", feedbackId);
                  data.addProperty("Username", UserPrefs.getUsername());
                  call = new ApiClient().apiService.addLiveLearningFeedback(request);
                }
              } else {
                request.add("feedback", data);
                // Policy feedback is the only branch that also sends the user type.
                data.addProperty("Id", feedbackId);
                data.addProperty("UserType", UserPrefs.getUserType());
                data.addProperty("Username", UserPrefs.getUsername());
                call = new ApiClient().apiService.addPolicyFeedback(request);
              }
            } else {
              request.add("qip", data);
              call = new ApiClient().apiService.submitQipFeedback(request);
            }
            // Every branch shares the presenter's single callback for the reply.
            call.enqueue(feedbackPresenter.callback);
          }
          return;
        }
        case 19: {
          BaseEntity child = (BaseEntity) this.target;
          // Only the flag changes; nothing here refreshes any view that shows it.
          child.setChecked(!child.isChecked());
          return;
        }
        case 20: {
          InjuryDetailActivity injuryDetailActivity = (InjuryDetailActivity) this.target;
          Intent editIntent = new Intent(injuryDetailActivity, InjuryReportActivity.class);
          BaseEntity injury = injuryDetailActivity.injuryEntity;
          // Sends the injury id for editing, or null when the activity has no entity; the result
          // returns under request code 1.
          editIntent.putExtra("intent_injury_edit", injury == null ? null : injury.getId());
          injuryDetailActivity.startActivityForResult(editIntent, 1);
          return;
        }
        case 21: {
          IncidentListActivity incidentListActivity = (IncidentListActivity) this.target;
          // An androidx popup is anchored on the filter label with the custom popup style; the
          // chosen filter is handled by FilterMenuListener.
          androidx.appcompat.widget.PopupMenu popUp = new androidx.appcompat.widget.PopupMenu(incidentListActivity,
              incidentListActivity.findCachedViewById(R.id.incident_list_tv_filter), 0, 0,
              R.style.Custom_Popup_Background);
          popUp.setOnMenuItemClickListener(new FilterMenuListener(incidentListActivity));
          popUp.inflate(R.menu.incident_list_filter);
          popUp.show();
          return;
        }
        case 22: {
          AddLibraryItemActivity addLibraryItemActivity = (AddLibraryItemActivity) this.target;
          AppUtils appUtils = AppUtils.INSTANCE;
          int titleId = R.id.add_library_item_edt_title;
          CustomEditText titleText = (CustomEditText) addLibraryItemActivity.findCachedViewById(titleId);
          if (appUtils.validateRequired(titleText)) {
            CustomEditText titleTextAgain = (CustomEditText) addLibraryItemActivity.findCachedViewById(titleId);
            if (appUtils.validateRequired(titleTextAgain)) {
              // The ISBN is read from the submit button's tag, and an empty tag stops the submit
              // with a not-found message; both this tag and the thumbnail's must be set, or
              // toString throws.
              String isbn = ((CustomClickTextView) addLibraryItemActivity.findCachedViewById(R.id.add_library_item_btn_submit))
                  .getTag().toString();
              if (isbn.length() == 0) {
                addLibraryItemActivity.showMessage(R.string.library_item_not_found);
              } else {
                String title = String.valueOf(((CustomEditText) addLibraryItemActivity.findCachedViewById(titleId)).getText());
                String author = String.valueOf(((CustomEditText) addLibraryItemActivity
                    .findCachedViewById(R.id.add_library_item_edt_author)).getText());
                String description = String.valueOf(((CustomEditText) addLibraryItemActivity
                    .findCachedViewById(R.id.add_library_item_edt_des)).getText());
                // The picture value comes from the thumbnail's tag, not from the image itself.
                String picture = ((ScalingImageView) addLibraryItemActivity.findCachedViewById(R.id.add_library_item_imv_thumb))
                    .getTag().toString();
                LibraryPresenter libraryPresenter = addLibraryItemActivity.getPresenter();
                LibraryView libraryView = libraryPresenter.view;
                if (libraryView != null) {
                  libraryView.showProgress();
                }
                // Item fields, together with user and centre values from UserPrefs, are nested
                // under an item key.
                JsonObject item = new JsonObject();
                item.addProperty("UserId", UserPrefs.getUserId());
                item.addProperty("Token", UserPrefs.getUserToken());
                item.addProperty("Centre", UserPrefs.getCentreName());
                item.addProperty("CentreId", UserPrefs.getCentreId());
                item.addProperty("Title", title);
                item.addProperty("Picture", picture);
                item.addProperty("Author", author);
                item.addProperty("Description", description);
                item.addProperty("Isbn", isbn);
                JsonObject request = new JsonObject();
                request.add("item", item);
                // The request runs on the IO scheduler and reports on the main thread; success
                // goes to DispatchHandler and errors to LibraryErrorHandler, both given the
                // presenter.
                new ApiClient().rxApiService.addLibraryItem(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DispatchHandler(libraryPresenter), new LibraryErrorHandler(libraryPresenter, 1));
              }
            }
          }
          return;
        }
        case 23: {
          LibraryActivity libraryActivity = (LibraryActivity) this.target;
          libraryActivity.showFilterMenu();
          return;
        }
        case 24: {
          MainActivity mainActivity = (MainActivity) this.target;
          // The activity keeps the popup logic; this only triggers its sync.
          mainActivity.syncPopupState();
          return;
        }
        case 25: {
          MedicationDetailFragment medicationDetailFragment = (MedicationDetailFragment) this.target;
          // Same as the employee date picker, but the dialog uses the fragment's activity and the
          // clicked view must be an EditText.
          AppUtils.INSTANCE.showDatePicker(medicationDetailFragment.getBaseActivity(), (EditText) view,
              null, null, false, true, false, null);
          return;
        }
        case 26: {
          MedicationListActivity medicationListActivity = (MedicationListActivity) this.target;
          // Same popup as the incident filter, anchored on the medication filter label with its
          // own menu.
          androidx.appcompat.widget.PopupMenu popUp = new androidx.appcompat.widget.PopupMenu(medicationListActivity,
              medicationListActivity.findCachedViewById(R.id.medication_list_tv_filter), 0, 0,
              R.style.Custom_Popup_Background);
          popUp.setOnMenuItemClickListener(new FilterMenuListener(medicationListActivity));
          popUp.inflate(R.menu.medication_list_filter);
          popUp.show();
          return;
        }
        case 27: {
          MenuFragment menuFragment = (MenuFragment) this.target;
          AppCompatImageView collapseButton;
          int iconRes;
          // When the clicked view is the collapse button, the state is flipped first: unselected
          // becomes selected with a right arrow, selected becomes unselected with a down arrow.
          if (view.isSelected()) {
            int menuBtnCollapse = R.id.menu_btn_collapse;
            ((CustomImageButton) menuFragment.findCachedView(menuBtnCollapse)).setSelected(false);
            collapseButton = (CustomImageButton) menuFragment.findCachedView(menuBtnCollapse);
            iconRes = R.drawable.ic_arrow_down;
          } else {
            int menuBtnCollapse = R.id.menu_btn_collapse;
            ((CustomImageButton) menuFragment.findCachedView(menuBtnCollapse)).setSelected(true);
            collapseButton = (CustomImageButton) menuFragment.findCachedView(menuBtnCollapse);
            iconRes = R.drawable.ic_menu_arrow_right;
          }
          collapseButton.setImageResource(iconRes);
          if (menuFragment.menuAdapter != null) {
            // Read after the flip, so for the collapse button a newly selected state collapses all
            // groups and a newly cleared one expands them; with no adapter only the icon changes.
            boolean selected = view.isSelected();
            MenuAdapter menuAdapter = menuFragment.menuAdapter;
            if (selected) {
              menuAdapter.collapseAll();
            } else {
              menuAdapter.expandAll();
            }
          }
          return;
        }
        case 28: {
          AddMessageActivity addMessageActivity = (AddMessageActivity) this.target;
          List<MediaEntity> mMedias = addMessageActivity.mMedias;
          Intent cameraIntent = new Intent(addMessageActivity, EditMediaActivity.class);
          cameraIntent.putExtra("intent_camera_show_video", true);
          // The list is cast to Serializable for the extra, so at runtime it must be a
          // Serializable list or the cast throws; the result arrives under code 108.
          cameraIntent.putExtra("intent_camera_media_selected", (Serializable) mMedias);
          addMessageActivity.startActivityForResult(cameraIntent, 108);
          return;
        }
        default: {
          // Kind 29 only: unlike the other filter menus, this uses the framework PopupMenu, with
          // OptionMenuListener handling the choice.
          MessageListActivity messageListActivity = (MessageListActivity) this.target;
          PopupMenu popUp = new PopupMenu(messageListActivity,
              messageListActivity.findCachedViewById(R.id.message_list_tv_filter), 0, 0,
              R.style.Custom_Popup_Background);
          popUp.setOnMenuItemClickListener(new OptionMenuListener(messageListActivity));
          popUp.inflate(R.menu.message_board_filter);
          popUp.show();
          return;
        }
      }
    } catch (Throwable thrown) {
      // The throw keeps the compiler satisfied that the branch ends here; sneakyThrow itself never
      // returns.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without wrapping them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is rethrown as is; the
    // RuntimeException return type only lets callers write throw in front of the call.
    throw (T) thrown;
  }
}
