package medication

import api.ApiCallback
import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Response

class UpdateCallback(val camera: MedicationPresenter,
                     val isSignature: Boolean) : ApiCallback<BaseEntity>() {

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        super.onFailure(call, t)
        camera.view?.hideProgress()
        camera.view?.setButtonsEnabled(false, isSignature)
    }

    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        camera.view?.hideProgress()
        // Buttons are enabled only when the result matches one of the two success strings; any
        // other result, or an error status with no body, disables them.
        camera.view?.setButtonsEnabled(
                response.body()?.result == "medication_updated" || response.body()?.result == "signature_added", isSignature)
    }
}
