/*
 * Wraps the update-check and feedback server calls so that any thrown Exception becomes
 * ResultData.Error instead of reaching the caller.
 */
package app.repository.datasource

import com.rs.calculator.everyday.bean.FeedbackBean
import com.rs.calculator.everyday.bean.UpdateBean
import com.rs.calculator.everyday.bean.UpdateRequest
import com.rs.calculator.everyday.bean.base.ResultData

class MainRepository(private val dataSource: RemoteDataSource) {
    /**
     * A fresh call object is built per request and run through its invoke operator; Throwables
     * that are not Exceptions still propagate.
     */
    suspend fun getUpdate(body: UpdateRequest): ResultData<UpdateBean> = try {
        UpdateStatusCoroutine(dataSource, body)()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}

class FeedbackRepository(private val dataSource: RemoteDataSource) {
    suspend fun fetch(bean: FeedbackBean): ResultData<String> = try {
        FeedbackCoroutine(dataSource, bean)()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
