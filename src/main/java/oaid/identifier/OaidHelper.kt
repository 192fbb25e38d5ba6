/*
 * Provides helpers for getting an OAID from vivo and Heytap sources, along with general coroutine,
 * timing, Koin module and error-filtering helpers. The vivo path first reads a cached value, then
 * queries and registers a content observer once. The Heytap path needs initialized set first and a
 * worker thread. It binds the identify service if needed, waits briefly for it, then asks it for
 * the ID. It returns an empty string when the service is missing or the call fails.
 */
package oaid.identifier

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.RemoteException
import java.lang.reflect.Method
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import oaid.vendor.heytap.openid.sdk.core.OUIDManager
import oaid.vendor.vivo.identifier.client.IdentifierManager
import oaid.vendor.vivo.identifier.client.IdentifierObserver

@Suppress("unused")
object OaidHelper {

    /**
     * getHeytapOaid throws a RuntimeException while this is false.
     */
    @JvmField
    var initialized = false
    @JvmField
    var oaidSupported = false
    @JvmField
    var currentValue: Method? = null

    /**
     * 挂起当前协程，经 Dispatchers.Default 派发后以该异常恢复
     */
    @JvmStatic
    suspend fun Exception.suspendAndThrow() {
        // Returning COROUTINE_SUSPENDED makes the caller suspend, so the exception reaches the
        // coroutine only when the dispatched Runnable resumes the intercepted continuation.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            Dispatchers.Default.dispatch(continuation.context, Runnable {
                continuation.intercepted().resumeWithException(this@suspendAndThrow)
            })
            COROUTINE_SUSPENDED
        }
    }


    @JvmStatic
    fun applyDeclaration(
        createdEagerly: Boolean = false,
        allowOverride: Boolean = false,
        moduleDeclaration: Module.() -> Unit
    ): Module {
        val module = Module(createdEagerly, allowOverride)
        // The declaration lambda runs with the new module as its receiver before the module is
        // returned.
        module.moduleDeclaration()
        return module
    }

    @JvmStatic
    fun <T> measureWithResult(code: () -> T): Pair<T, Double> {
        val begin = System.nanoTime()
        val res = code.invoke()
        // The nanosecond difference is divided by 1,000,000 to give milliseconds, for example
        // 2,500,000 ns becomes 2.5.
        val cost = (System.nanoTime() - begin) / 1_000_000.0
        return res to cost
    }

    @JvmStatic
    fun measureDuration(code: () -> Unit): Double {
        val begin = System.nanoTime()
        code.invoke()
        return (System.nanoTime() - begin) / 1_000_000.0
    }

    /**
     * 重新抛出致命异常，其他异常不做处理
     */
    @JvmStatic
    fun Throwable.rethrowFatal() {
        // The when has no else branch, so any other throwable returns normally and is swallowed by
        // the caller.
        when (this) {
            is FatalException -> throw this
            is FatalWrapperException -> {
                val cause = cause
                // The wrapper is unwrapped only when its cause is a RuntimeException; a null or
                // checked cause rethrows the wrapper itself.
                if(cause is RuntimeException) throw cause else throw this
            }
            is StackOverflowError, is VirtualMachineError, is ThreadDeath, is LinkageError -> throw this
        }
    }


    @JvmStatic
    fun getVivoOaid(context: Context?): String? {
        // A null result from context throws a NullPointerException before support is checked.
        val manager = IdentifierManager.context(context) ?: throw NullPointerException()
        return if (IdentifierManager.supported) {
            IdentifierManager.oaid ?: run {// 尚未取得 OAID 时查询，并注册一次内容监听
                manager.registerOAIDObserver(0, null)
                // The null check keeps repeated calls from registering more than one content
                // observer.
                if (IdentifierManager.oaidObserver == null) {
                    val appContext = IdentifierManager.appContext
                    IdentifierManager.oaidObserver = IdentifierObserver(IdentifierManager.instance, 0, null)
                    appContext.contentResolver.registerContentObserver(
                        Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                        true, IdentifierManager.oaidObserver
                    )
                }
                IdentifierManager.oaid
            }
        } else {
            null
        }
    }

    @JvmStatic
    fun getHeytapOaid(context: Context): String {
        if (!initialized) {
            throw RuntimeException("SDK Need Init First!")
        }
        val manager = OUIDManager.Holder.instance
        val applicationContext = context.applicationContext
        return synchronized(manager) {
            // The thread check runs after the manager monitor is taken, so a main-thread caller
            // still waits for that lock first.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("Cannot run on MainThread")
            }
            if (manager.service == null) {
                val intent = Intent()
                intent.component = ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")
                intent.action = "action.com.heytap.openid.OPEN_ID_SERVICE"
                // If bindService returns false, the code skips the wait and falls through to the
                // empty-string result.
                if (applicationContext.bindService(intent, manager.serviceConnection, Context.BIND_AUTO_CREATE)) {
                    // 等待服务连接，最多 3 秒
                    synchronized(manager.lock) {
                        try {
                            (manager.lock as Object).wait(3000L)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            // Restores the interrupt flag that the wait cleared so callers can
                            // still see the interruption.
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                if (manager.service == null) {
                    ""
                } else {
                    try {
                        manager.getId(applicationContext, "OUID")
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        ""
                    }
                }
            } else {
                // A service that is already bound is reused without binding again.
                try {
                    manager.getId(applicationContext, "OUID")
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    ""
                }
            }
        }
    }


}
