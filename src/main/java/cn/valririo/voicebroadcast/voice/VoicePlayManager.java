/*
 * Reads broadcast push messages aloud through one process-wide TextToSpeech engine.
 * playPushMessageVoice drops empty or already spoken messages, creates the engine on first use,
 * and either speaks at once or queues the text until onInit reports the engine's status; all
 * static state is touched only under the class lock.
 */
package cn.valririo.voicebroadcast.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Speaks broadcast push messages (extra.type "broadcast", text in extra.body) once per message id.
 */
public class VoicePlayManager {
    private static final String TAG = "VoicePlayManager";
    /**
     * Grows by one id per spoken message until clearPlayedMsgIds empties it; a message with a null
     * msg_id is never recorded, so it is never deduplicated.
     */
    private static final Set<String> playedMsgIds = new HashSet<>();
    private static final List<String> pendingTexts = new ArrayList<>();
    private static TextToSpeech textToSpeech;
    private static boolean ready;

    public static boolean isBroadcastMessage(UMessage msg) {
        JSONObject extra = msg.getRaw().optJSONObject("extra");
        return extra != null && "broadcast".equals(extra.optString("type"));
    }

    public static synchronized void playPushMessageVoice(Context context, UMessage msg) {
        JSONObject extra = msg.getRaw().optJSONObject("extra");
        String text = extra == null ? "" : extra.optString("body");
        // A message id already spoken is skipped, so a repeated delivery is not read out twice.
        if (text.isEmpty() || (msg.msg_id != null && !playedMsgIds.add(msg.msg_id))) {
            return;
        }
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context.getApplicationContext(), VoicePlayManager::onInit);
        }
        if (ready) {
            speak(text);
        } else {
            pendingTexts.add(text);
        }
    }

    public static synchronized void clearPlayedMsgIds() {
        playedMsgIds.clear();
    }

    private static synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            for (String text : pendingTexts) {
                speak(text);
            }
        } else {
            Log.e(TAG, "TextToSpeech init failed: " + status);
            // Dropping the failed engine lets the next message build a new one; the queued texts
            // are discarded below and, since their ids are already recorded, those with an id are
            // not retried.
            textToSpeech = null;
        }
        pendingTexts.clear();
    }

    private static void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
    }
}
