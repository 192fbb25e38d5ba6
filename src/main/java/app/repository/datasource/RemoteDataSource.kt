/*
 * Performs two remote calls, each through a freshly built RetrofitClient(1) service, and maps the
 * response code into ResultData: 200 gives Success with the payload, anything else gives Error.
 */
package app.repository.datasource

import com.rs.calculator.everyday.bean.FeedbackBean
import com.rs.calculator.everyday.bean.UpdateBean
import com.rs.calculator.everyday.bean.UpdateRequest
import com.rs.calculator.everyday.bean.base.ResultData
import com.rs.calculator.everyday.http.RetrofitClient
import java.io.IOException

class RemoteDataSource {
    // 协程方式的网络请求
    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
        val apiService = RetrofitClient(1).service
        val result = apiService.getFeedResult(bean)
        // Any other code, e.g. 500, puts result.message into an IOException that is returned, not
        // thrown.
        if (result.code == 200) {
            return ResultData.Success(result.data) // 返回成功的结果数据
        } else {
            return ResultData.Error(IOException("Failed to get feedback${result.message}")) // 返回错误数据类型
        }
    }

    suspend fun updateStatu(request: UpdateRequest): ResultData<UpdateBean> {
        val apiService = RetrofitClient(1).service
        // Exceptions thrown by the service call itself are not caught here and reach the caller.
        val result = apiService.getUpdate(request)
        if (result.code == 200) {
            return ResultData.Success(result.data) // 返回成功的结果数据
        } else {
            return ResultData.Error(IOException("Failed to ${result.message}")) // 返回错误数据
        }
    }
}
