/*
 * Submits a feedback bean through the view model's repository on the IO dispatcher, then posts the
 * returned string to the view model's result LiveData.
 */
package app.calc.core.common.fetch

import com.rs.calculator.everyday.bean.FeedbackBean
import com.rs.calculator.everyday.bean.base.ResultData
import com.rs.calculator.everyday.vm.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

suspend fun FeedbackViewModel.fetchFeedback(bean: FeedbackBean) {
    // Only a Success result posts anything, so on any other result observers see no update;
    // postValue is usable from any thread.
    when (val response = withContext(Dispatchers.IO) { repository.fetch(bean) }) {
        is ResultData.Success -> {
            (resultHandler as MutableLiveData<String>).postValue(response.data)
        }
    }
}
