package au.com.dortelio.ui.library.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import io.reactivex.rxjava3.schedulers.Schedulers;
import app.dispatch.LibraryResultConsumer;
import app.library.LibraryErrorHandler;
import app.library.LibraryPresenter;
import app.library.LibraryView;
import app.api.ViewClickListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.mvp.BaseView;
import network.ApiClient;
import app.resources.ViewIds;
import scan.ScanResult;
import scanner.ScanIntentBuilder;
import app.childcare.api.AppUtils;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AddLibraryItemActivity extends
    BaseViewModelActivity<LibraryView, LibraryPresenter> implements LibraryView {
  public static final int DEFAULT_RESULT_FLAG;
  public Map<Integer, View> cachedViews = new LinkedHashMap<>();

  static {
    DEFAULT_RESULT_FLAG = 0;
  }

  /**
   * Caches found views by id. A missing view is not cached, so the lookup is repeated on every
   * call.
   */
  @Override public View findCachedViewById(int i) {
    View fC = cachedViews.get(Integer.valueOf(i));
    if (fC == null) {
      View findViewById = getViewDelegate().findViewById(i);
      if (findViewById == null) {
        fC = null;
      } else {
        cachedViews.put(Integer.valueOf(i), findViewById);
        fC = findViewById;
      }
    }
    return fC;
  }

  @Override public void openReportListing() {
    ScanIntentBuilder builder = new ScanIntentBuilder(this);
    builder.moreExtras.put("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
    Activity activity = builder.activity;
    // Falls back to the library's CaptureActivity when no capture screen was set.
    if (builder.captureActivity == null) {
      builder.captureActivity = CaptureActivity.class;
    }
    Class<?> captureActivity = builder.captureActivity;
    Intent intent = new Intent(activity, captureActivity);
    intent.setAction("com.google.zxing.client.android.SCAN");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    // Copy each extra into the intent using the matching putExtra overload
    for (Map.Entry<String, Object> entry : builder.moreExtras.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      Serializable serializable;
      // Boxed primitives go through the Serializable putExtra overload, Bundles and arrays use
      // their own overloads, and any other value is sent as its toString().
      if (value instanceof Integer) {
        serializable = (Integer) value;
      } else if (value instanceof Long) {
        serializable = (Long) value;
      } else if (value instanceof Boolean) {
        serializable = (Boolean) value;
      } else if (value instanceof Double) {
        serializable = (Double) value;
      } else if (value instanceof Float) {
        serializable = (Float) value;
      } else {
        if (value instanceof Bundle) {
          intent.putExtra(key, (Bundle) value);
        } else if (value instanceof int[]) {
          intent.putExtra(key, (int[]) value);
        } else if (value instanceof long[]) {
          intent.putExtra(key, (long[]) value);
        } else if (value instanceof boolean[]) {
          intent.putExtra(key, (boolean[]) value);
        } else if (value instanceof double[]) {
          intent.putExtra(key, (double[]) value);
        } else if (value instanceof float[]) {
          intent.putExtra(key, (float[]) value);
        } else if (value instanceof String[]) {
          intent.putExtra(key, (String[]) value);
        } else {
          intent.putExtra(key, value.toString());
        }
        // Skips the Serializable putExtra below, since this value was already added.
        continue;
      }
      intent.putExtra(key, serializable);
    }
    int requestCode = builder.requestCode;
    builder.activity.startActivityForResult(intent, requestCode);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    ScanResult result;
    super.onActivityResult(requestCode, resultCode, intent);
    Collection<String> collection = ScanIntentBuilder.formats;
    if (requestCode == 49374) {
      if (resultCode == RESULT_OK) {
        String contents = intent.getStringExtra("SCAN_RESULT");
        String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
        byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
        int intentOrientation =
            intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
        // Integer.MIN_VALUE is the default for a missing orientation extra, so it becomes null
        // rather than a real angle.
        Integer orientation =
            intentOrientation == Integer.MIN_VALUE ? (Integer) null : Integer.valueOf(intentOrientation);
        String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
        String barcodeImagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
        ScanResult scanResult = new ScanResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, barcodeImagePath, intent);
        result = scanResult;
      } else {
        ScanResult scanResult2 = new ScanResult(intent);
        result = scanResult2;
      }
      // A null result or null contents (for example when the scan is cancelled) skips the lookup,
      // so no search is sent.
      if (!(result == null || (String) result.contents == null)) {
        LibraryPresenter viewModel = getViewModel();
        String barCode = (String) result.contents;
        // Only results for request code 49374 are handled; any other code, or a scan with no
        // contents, falls through to the final super call.
        BaseView view = viewModel.view;
        // The presenter's view may be detached; progress is shown only when one is attached.
        if (view != null) {
          view.showProgress();
        }
        // The query is the scanned code prefixed with "ISBN:", e.g. "9780140449136" becomes
        // "ISBN:9780140449136". The request runs on the IO scheduler and results are delivered on
        // the main thread, because the consumers update views.
        new ApiClient().service.search("ISBN:" + barCode,
                "details", "json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LibraryResultConsumer(viewModel, barCode), new LibraryErrorHandler(viewModel, 0));
        return;
      }
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override public int getLayoutResId() {
    return R.layout.activity_add_library_item;
  }

  @Override public void onInitialize(Bundle savedInstanceState) {
    super.onInitialize(savedInstanceState);
    attachView(this);
    // The scanner opens as soon as the screen initializes, before the submit listener is set.
    openReportListing();
    ((CustomClickTextView) findCachedViewById(ViewIds.add_library_item_btn_submit))
        .setOnClickListener(new ViewClickListener(this));
  }

  /**
   * When nothing was added, the screen stays open and no message is shown.
   */
  @Override public void onLibraryItemAdded(boolean isAdded) {
    if (isAdded) {
      showMessage(R.string.library_item_added);
      finish();
    }
  }

  @Override public void setupToolbar() {
    super.setupToolbar();
    ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left))
        .setImageResource(R.drawable.ic_action_back);
    ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right))
        .setImageResource(R.drawable.ic_action_barcode);
    ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title))
        .setText(R.string.add_library_item);
  }

  @Override public Class<LibraryPresenter> getViewModelClass() {
    return LibraryPresenter.class;
  }

  @Override public void showLibrary(LibraryEntity libraryEntity) {
    // An entity with an empty bib key counts as not found, the same as null.
    if (libraryEntity != null && libraryEntity.getBibKey().length() != 0) {
      ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_title))
          .setText(libraryEntity.getTitle());
      ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_des))
          .setText(libraryEntity.getDescription());
      ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_author))
          .setText(libraryEntity.getAuthor());
      AppUtils.INSTANCE.loadImage(this,
          (ScalingImageView) findCachedViewById(ViewIds.add_library_item_imv_thumb),
          libraryEntity.getThumbnail(), 0, 0);
      ((ScalingImageView) findCachedViewById(ViewIds.add_library_item_imv_thumb))
          .setTag(libraryEntity.getThumbnail());
      ((CustomClickTextView) findCachedViewById(ViewIds.add_library_item_btn_submit))
          .setTag(libraryEntity.getIsbnNumber());
      ((CustomClickTextView) findCachedViewById(ViewIds.add_library_item_btn_submit))
          .setEnabled(true);
      return;
    }
    ((CustomClickTextView) findCachedViewById(ViewIds.add_library_item_btn_submit))
        .setEnabled(false);
    showMessage(R.string.library_item_not_found);
    ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_title))
        .setText("");
    ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_des))
        .setText("");
    ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_author))
        .setText("");
    ((ScalingImageView) findCachedViewById(ViewIds.add_library_item_imv_thumb))
        .setImageDrawable(null);
  }
}
