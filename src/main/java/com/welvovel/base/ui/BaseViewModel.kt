/*
 * Base ViewModel that runs suspend work in viewModelScope and turns failures into user feedback.
 * launch catches exceptions from the block. Cancellation goes only to the optional cancel
 * callback. Any other exception first passes through onError and then reaches the error callback.
 * onError shows a toast, or, for an ApiException whose code equals login_invalid_code, clears the
 * login state, posts false on the login-state bus and calls onLoginInvalid, which makes observing
 * AbsActivity screens finish.
 */
package com.welvovel.base.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParseException
import com.welvovel.base.App
import com.welvovel.base.R
import com.welvovel.base.api.ApiException
import com.welvovel.base.api.JDRepository
import com.welvovel.base.common.UserRepository
import com.welvovel.base.ext.showToast
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import com.welvovel.base.util.bus.USER_LOGIN_STATE_CHANGED

open class BaseViewModel : ViewModel() {
    /**
     * This defaults to 0, so an ApiException with code 0 counts as an expired login unless a
     * subclass overrides the value.
     */
    open var login_invalid_code = 0
    open val submitting = MutableLiveData<Boolean>()
    protected val userRepository: UserRepository by lazy { UserRepository() }
    protected val mRepository: JDRepository by lazy { JDRepository() }

    protected fun launch(
        block: suspend () -> Unit,
        error: (suspend (Exception) -> Unit)? = null,
        cancel: (suspend (Exception) -> Unit)? = null
    ): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // kotlinx.coroutines' CancellationException is an alias of this
                // java.util.concurrent type on the JVM, so coroutine cancellation takes this
                // branch and skips onError.
                if (e is CancellationException) {
                    cancel?.invoke(e)
                } else {
                    onError(e)
                    error?.invoke(e)
                }
            }
        }
    }

    protected fun <T> async(block: suspend () -> T): Deferred<T> {
        // Exceptions here are not routed through onError; they surface to whoever calls await.
        return viewModelScope.async { block() }
    }

    protected fun cancelJob(job: Job?) {
        // Null jobs and jobs that have already finished or been cancelled are left alone.
        if (job != null && job.isActive && !job.isCompleted && !job.isCancelled) {
            job.cancel()
        }
    }

    private fun onError(e: Exception) {
        when (e) {
            is ApiException -> {
                if (e.code == login_invalid_code) {
                    //登录失效，清除登录状态并通知
                    userRepository.clearLoginState()
                    LiveEventBus.get(USER_LOGIN_STATE_CHANGED, Boolean::class.javaObjectType).post(false)
                    onLoginInvalid()
                } else {
                    App.instance.showToast(e.message)
                }
            }
            is ConnectException -> App.instance.showToast(App.instance.getString(R.string.network_connection_failed))
            is SocketTimeoutException -> App.instance.showToast(App.instance.getString(R.string.network_request_timeout))
            is JsonParseException -> {
            }
            else -> e.message?.let { App.instance.showToast(it) }
        }
    }

    fun loginStatus(): Boolean {
        return userRepository.isLogin()
    }

    open fun onLoginInvalid() {}
}
