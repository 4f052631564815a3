package callback;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base callback of the app's requests. The ApiCallback classes of the other packages extend this
 * one (remote, then network, then the rest), so a callback under one name is accepted under any
 * of them. A successful HTTP response goes to onSuccess; an error status is handed to onFailure as
 * an HttpException, as is a failed request. Subclasses override onResponse to see every response
 * themselves, or onSuccess and onFailure.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    /**
     * The failure is logged; subclasses that override this call it first.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("ApiCallback", "request failed", t);
    }

    public void onSuccess(Call<T> call, Response<T> response) {
    }
}
