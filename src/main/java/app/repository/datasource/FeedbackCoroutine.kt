/*
 * Fixes a feedback bean at construction; invoking the object suspends and returns whatever
 * requestFeedback yields for it.
 */
package app.repository.datasource

import com.rs.calculator.everyday.bean.FeedbackBean
import com.rs.calculator.everyday.bean.base.ResultData

// 挂起调用，转发到 requestFeedback
class FeedbackCoroutine(
    private val dataSource: RemoteDataSource,
    private val bean: FeedbackBean
) {
    suspend operator fun invoke(): ResultData<String> = dataSource.requestFeedback(bean)
}
