package app.popup;

import au.com.dortelio.entity.BaseEntity;

import app.childcare.api.UserPrefs;
import app.mvp.BasePresenter;
import app.network.ApiClient;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Saves a swap shop item: a new one through market/add, an existing one (with its id) through
 * market/update.
 */
public final class SwapShopItemPresenter extends BasePresenter<SwapShopItemView> {

    /**
     * Fixed positions in fields: 0 title, 1 description, 2 category, 3 media URLs, 4 price and,
     * for an existing item, 5 status. A null id adds a new item. The save counts as done when the
     * result is "added" for a new item or "updated" for an existing one.
     */
    public final void saveItem(String[] fields, String id) {
        JsonObject item = new JsonObject();
        item.addProperty("UserId", UserPrefs.getUserId());
        item.addProperty("Token", UserPrefs.getUserToken());
        item.addProperty("CentreId", UserPrefs.getCentreId());
        item.addProperty("Centre", UserPrefs.getCentreName());
        item.addProperty("Title", fields[0]);
        item.addProperty("Description", fields[1]);
        item.addProperty("Category", fields[2]);
        item.addProperty("MediaUrl", fields[3]);
        item.addProperty("Price", fields[4]);
        boolean isUpdate = id != null;
        if (fields.length > 5) {
            item.addProperty("Status", fields[5]);
        }
        JsonObject request = new JsonObject();
        Single<BaseEntity> call;
        if (isUpdate) {
            item.addProperty("Id", id);
            request.add("item", item);
            call = new ApiClient().service.updateMarketItem(request);
        } else {
            request.add("item", item);
            call = new ApiClient().service.addMarketItem(request);
        }
        String expected = isUpdate ? "updated" : "added";
        Disposable disposable = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    SwapShopItemView itemView = view;
                    if (itemView != null) {
                        itemView.onSaveComplete(result != null && expected.equals(result.getResult()), isUpdate);
                    }
                }, error -> {
                    SwapShopItemView itemView = view;
                    if (itemView != null) {
                        itemView.onSaveComplete(false, isUpdate);
                    }
                });
        new CompositeDisposable().add(disposable);
    }
}
