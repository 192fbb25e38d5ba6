package app.calc.core.common.fetch

import com.rs.calculator.everyday.bean.FeedbackBean
import com.rs.calculator.everyday.bean.base.ResultData
import com.rs.calculator.everyday.vm.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import u7ac8u7229.u7ac8u77e1u8836u9b1au9c45.u7ac8u77e1u8836u9b1au9c45

suspend fun FeedbackViewModel.fetchFeedback(bean: FeedbackBean) {
    // The fetch runs on the IO dispatcher; only a Success result reaches resultHandler, and any
    // other result is ignored.
    when (val response = withContext(Dispatchers.IO) { repository.fetch(bean) }) {
        is ResultData.Success -> {
            (resultHandler as u7ac8u77e1u8836u9b1au9c45<String>).鼕蠶鱅爩鬚蠶鬚(response.data)
        }
    }
}
