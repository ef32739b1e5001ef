/*
 * Sends the text typed into a notification's inline reply as a chat message. It reads the reply
 * under key_text_reply and the user_id and chat_user_id extras (0 when absent), then builds a JSON
 * body of type message and posts it through ApiService.sendMessage. NotificationReplyCallback
 * receives the result, together with this receiver, the context and chatUserId.
 */
package com.zallerix.liveme.notification_handler;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.network.ApiService;
import app.notify.NotificationReplyCallback;

import app.network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectReplyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        // getResultsFromIntent returns null when the intent carries no RemoteInput results, and
        // then nothing is sent.
        if (remoteInput != null) {
            CharSequence replyText = remoteInput.getCharSequence("key_text_reply");
            int usersId = intent.getIntExtra("user_id", 0);
            final int chatUserId = intent.getIntExtra("chat_user_id", 0);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "message");
                jsonObject.put("users_id", usersId);
                jsonObject.put("chat_user_id", chatUserId);
                jsonObject.put("message", replyText.toString());
                ApiService apiService = ApiClient.getClient(context).create(ApiService.class);
                // enqueue runs the request off the calling thread, so onReceive returns before the
                // server answers.
                apiService.sendMessage(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new NotificationReplyCallback(this,context,chatUserId));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
