/*
 * Takes the text a user types into a notification's inline reply field and passes it on as a
 * pairing-code event. getReplyIntent builds an intent that targets this service with the private
 * reply action. When the system starts the service with that intent, onStartCommand reads the text
 * stored under REMOTE_INPUT_RESULT_KEY. It then posts that text on the event bus under
 * PAIR_CODE_INPUT_CONFIRM.
 */
package com.galtator.google.service

import android.app.RemoteInput
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventUtils

/**
 * 接收配对码的service 获取输入框的

 */
class ReceivePairCodeInputService : Service() {
    companion object {
        // 1）定义变量，作为 RemoteInput 的请求码。
        const val REPLY_REQUEST_ID = 1

        // 2）为回复输入定义一个键。
        const val REMOTE_INPUT_RESULT_KEY = "paring_code"

        // 3）定义变量，在用户点击“回复”操作时使用。
        private const val REPLY_ACTION = "reply"

        // 4）获取用于“回复”操作的 Intent。
        fun getReplyIntent(context: Context): Intent {
            // The action set here must equal REPLY_ACTION, or onStartCommand ignores the intent.
            return Intent(
                context,
                ReceivePairCodeInputService::class.java
            ).setAction(REPLY_ACTION)
        }

        private const val TAG = "ReceivePairCodeInputService"
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    // 5）处理用户选择“回复”。
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d("ReceivePairCodeInputService onStartCommand action: ${intent?.action}")
        // A null intent or any other action is only logged.
        when (intent?.action) {
            // 5.1）检查该操作是否为先前定义的操作 (“回复”操作)
            REPLY_ACTION -> {
                // 5.2）获取 RemoteInput 输入的文本，并对其进行处理。
                val pairCode: CharSequence =
                    RemoteInput.getResultsFromIntent(intent)?.getCharSequence(
                        REMOTE_INPUT_RESULT_KEY
                    ) ?: ""
                // If there are no RemoteInput results or the key is missing, pairCode is an empty
                // string and the event is still posted.
                LogUtils.d("ReceivePairCodeInputService onStartCommand replyAction  pairCode: $pairCode")
                // 发送配对码事件
                EventUtils.post(EventBusConstants.PAIR_CODE_INPUT_CONFIRM, pairCode.toString())
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }
}
