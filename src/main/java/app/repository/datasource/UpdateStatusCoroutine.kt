/*
 * Fixes an update request at construction; invoking the object suspends and returns the UpdateBean
 * result or the error from updateStatu.
 */
package app.repository.datasource

import com.rs.calculator.everyday.bean.UpdateBean
import com.rs.calculator.everyday.bean.UpdateRequest
import com.rs.calculator.everyday.bean.base.ResultData

// 挂起调用，转发到 updateStatu
class UpdateStatusCoroutine (
    private val dataSource: RemoteDataSource,
    private val body: UpdateRequest

) {
    suspend operator fun invoke(): ResultData<UpdateBean> = dataSource.updateStatu(body)
}
