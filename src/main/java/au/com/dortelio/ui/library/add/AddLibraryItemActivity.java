/*
 * Lets the user scan a book barcode, look the book up by ISBN, preview its details and submit it
 * to the library. Opening the screen attaches the activity as the presenter's view and launches
 * the scanner at once. A scan result starts a search whose reply reaches the presenter through
 * LibraryResultConsumer, while errors reach it through LibraryErrorHandler. showLibrary then fills
 * or clears the form and toggles the submit button. Views are fetched through an id-keyed cache
 * throughout.
 */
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
import app.childcare.api.AppUtils;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AddLibraryItemActivity extends
    BaseViewModelActivity<LibraryView, LibraryPresenter> implements LibraryView {
  public static final int DEFAULT_RESULT_FLAG;
  /**
   * Holds views already found, keyed by resource id, so repeated lookups skip findViewById.
   */
  public Map<Integer, View> cachedViews = new LinkedHashMap<>();

  static {
    DEFAULT_RESULT_FLAG = 0;
  }

  /**
   * Returns the cached view or finds and caches it; an id with no view returns null and is not
   * cached, so it is searched for again on every call.
   */
  @Override public View findCachedViewById(int i) {
    View fC = cachedViews.get(Integer.valueOf(i));
    if (fC == null) {
      View findViewById = findViewById(i);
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
    IntentIntegrator builder = new IntentIntegrator(this);
    // Passing false leaves the scanner free to rotate with the device rather than locking
    // orientation.
    builder.addExtra("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
    // Opens the library's CaptureActivity; the result comes back to onActivityResult.
    builder.initiateScan();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == IntentIntegrator.REQUEST_CODE) {
      IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
      // A cancelled scan gives null contents, so no search is made and the form stays as it was.
      if (!(result == null || result.getContents() == null)) {
        LibraryPresenter viewModel = getViewModel();
        String barCode = result.getContents();
        BaseView view = viewModel.view;
        if (view != null) {
          // The spinner is shown only while a view is attached; the search still runs if none is.
          view.showProgress();
        }
        // The barcode becomes a query such as "ISBN:9780140449136". The network call runs on the
        // io scheduler and its result is delivered on the main thread, so the handlers may touch
        // views.
        new ApiClient().service.search("ISBN:" + barCode,
                "details", "json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LibraryResultConsumer(viewModel, barCode), new LibraryErrorHandler(viewModel, 0));
        // A handled scan returns here, so the trailing super call below runs only for other
        // request codes.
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
    // attachView comes before the scan so the presenter has a view by the time results arrive.
    attachView(this);
    openReportListing();
    ((CustomClickTextView) findCachedViewById(ViewIds.add_library_item_btn_submit))
        .setOnClickListener(new ViewClickListener(this));
  }

  /**
   * Only a true flag acts: it reports the item as added and closes the screen. False does nothing
   * here.
   */
  @Override public void showProgress(boolean isAdded) {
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
    // A non-null entity with a non-empty bib key counts as found. The thumbnail URL is stored in
    // the image tag and the ISBN in the submit button's tag, so the submit handler can read both
    // without the entity.
    if (libraryEntity != null && libraryEntity.getBibKey().length() != 0) {
      ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_title))
          .setText(libraryEntity.getTitle());
      ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_des))
          .setText(libraryEntity.getDescription());
      ((CustomEditText) findCachedViewById(ViewIds.add_library_item_edt_author))
          .setText(libraryEntity.getAuthor());
      AppUtils.INSTANCE.loadResizedImage(this,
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
