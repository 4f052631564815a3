package stafftag

import au.com.dortelio.entity.UserEntity
import callback.ApiCallback
import retrofit2.Call
import retrofit2.Response

/**
 * Answers the staff list request: staff whose id is among the previous selection come back
 * checked, and the list goes to the view. A failed request only hides the progress.
 */
class TagStaffCallback(
    private val viewModel: TagStaffViewModel,
    private val selected: List<UserEntity>
) : ApiCallback<List<UserEntity>>() {

    override fun onSuccess(call: Call<List<UserEntity>>, response: Response<List<UserEntity>>) {
        val users = response.body() ?: emptyList()
        val selectedIds = selected.map { it.id }
        for (user in users) {
            user.isChecked = selectedIds.contains(user.id)
        }
        viewModel.view?.hideProgress()
        viewModel.view?.showUsers(users)
    }

    override fun onFailure(call: Call<List<UserEntity>>, t: Throwable) {
        super.onFailure(call, t)
        viewModel.view?.hideProgress()
    }
}
