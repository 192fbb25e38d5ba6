/*
 * Requests update information through the view model's repository on the IO dispatcher, then
 * continues in the caller's coroutine context. A successful result is posted to versionLiveData,
 * and anything else shows a short toast saying the app is already up to date.
 */
package app.update.fetch

import com.rs.calculator.everyday.bean.UpdateRequest
import com.rs.calculator.everyday.bean.base.ResultData
import com.rs.calculator.everyday.util.ToastUtils
import com.rs.calculator.everyday.vm.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateFetch(
    private val viewModel: MainViewModel,
    private val body: UpdateRequest
) {
    //进入版本升级流程
    suspend fun fetch(){
        val result = withContext(Dispatchers.IO) {
            //异步请求更新信息
            viewModel.repository.getUpdate(body)
        }

        // Every non-Success result, failures included, reaches the same up-to-date toast.
        when (result) {
            is ResultData.Success -> {
                viewModel.versionLiveData.postValue(result.data)
            }

            else -> ToastUtils.showShort("您已是最新版本")
        }
    }
}
