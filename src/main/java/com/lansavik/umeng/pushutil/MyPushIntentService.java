/*
 * Handles each incoming push intent. FeedbackPush.onFBMessage is asked first whether the intent is
 * a feedback reply. If not, the "body" extra is parsed as JSON into a UMessage and passed to a new
 * PushUmengMessageHandler. Exceptions thrown anywhere in this routing are caught and swallowed.
 */
package com.lansavik.umeng.pushutil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            boolean isFbMessage = FeedbackPush.getInstance(context).onFBMessage(intent);
            if(isFbMessage){
                //  这是开发者收到新的回复
                String content = intent.getStringExtra("body");
                // A non-empty feedback body is only logged here.
                if (!TextUtils.isEmpty(content)) {
                    Log.i("com.lansavik.umeng", "a new reply from developer");
                }
            } else {
                String message = intent.getStringExtra("body");
                if(!TextUtils.isEmpty(message)){
                    try {
                        // A body that is not valid JSON throws here; the trace is printed and the
                        // message is dropped.
                        UMessage msg = new UMessage(new JSONObject(message));
                        // A new handler is made per message, so no handler state carries over
                        // between messages.
                        PushUmengMessageHandler messageHandler = new PushUmengMessageHandler();
                        messageHandler.handleMessage(context, msg);
                    } catch (Exception e) {
                        //  说明不是消息推送数据
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
        }
    }
}
