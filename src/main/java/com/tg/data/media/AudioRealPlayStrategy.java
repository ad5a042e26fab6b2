/*
 * Plays PCM sample arrays through an AVPlayerUtils instance on a dedicated HandlerThread. start()
 * passes the communication-mode flag to the player as talkback. If that flag is set and no wired
 * or Bluetooth output is connected, start() also switches the AudioManager to communication mode
 * with the speakerphone on, then creates a fresh playback thread. play() posts each buffer to that
 * thread. stop() releases the track, drops pending posts and quits the thread.
 * setAudioPlayInCommunicationMode only has an effect if called before start().
 */
package com.tg.data.media;

import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGLog;

public class AudioRealPlayStrategy implements AudioPlayStrategy {

  private static final String TAG = "AudioRealPlayStrategy";

  /**
   * Bound to the looper of audioTrackThread; replaced each time initTrack() runs.
   */
  private Handler trackHandler;

  private HandlerThread audioTrackThread;

  private AVPlayerUtils avPlayerUtils;

  private boolean audioPlayInCommunicationMode = false;

  public AudioRealPlayStrategy() {
    avPlayerUtils = new AVPlayerUtils();
  }

  @Override
  public void clear() {
    if (avPlayerUtils != null) {
      avPlayerUtils.clear();
    }

    if (trackHandler != null) {
      trackHandler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void init() {
    if (avPlayerUtils != null) {
      avPlayerUtils.initAudioTrack();
    }
  }

  @Override
  public boolean isAudioReady() {
    // With no player there is nothing to wait for, so it reports ready.
    return avPlayerUtils != null ? avPlayerUtils.isAudioReady() : true;
  }

  @Override
  public void play(final short[] audio, final long timestamp) {
    // Lets play() work without start() by creating the playback thread lazily.
    if (trackHandler == null) {
      initTrack();
    }

    // The buffer is captured by reference, so the caller must not reuse the array before the
    // posted task runs.
    trackHandler.post(() -> {
      // Locking on the class object serialises writes with any other code that locks
      // AVPlayerUtils.class.
      synchronized (AVPlayerUtils.class) {
        if (avPlayerUtils != null) {
          avPlayerUtils.playAudioTrack(audio, 0, timestamp);
        }
      }
    });
  }

  /**
   * 检测是否连接了有线或蓝牙耳机
   */
  private boolean checkIsWired(AudioManager audioManager) {
    AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    // Any one matching output is enough; an empty device list yields false.
    for (AudioDeviceInfo info : audioDeviceInfos) {
      int type = info.getType();
      if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
              || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
              || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
              || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void start() {
    avPlayerUtils.setEnableTalkback(audioPlayInCommunicationMode);
    TGLog.i("AudioRealPlayStrategy", "[start] enableTalkback = " + audioPlayInCommunicationMode);
    Application application = GlobalApplicationContext.application();
    AudioManager audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);

    boolean isWired = checkIsWired(audioManager);
    // With a headset or Bluetooth output present, the audio mode is left unchanged even when
    // communication mode was requested.
    if (!isWired && audioPlayInCommunicationMode) { // 设置通话模式
      audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
      audioManager.setSpeakerphoneOn(true);
    }
    initTrack();
  }

  @Override
  public void stop() {
    if (avPlayerUtils != null) {
      avPlayerUtils.releaseAudioTrack();
    }

    // Clearing the queue first stops buffers posted earlier from reaching the released track.
    if (trackHandler != null) {
      trackHandler.removeCallbacksAndMessages(null);
    }

    if (audioTrackThread != null) {
      audioTrackThread.quit();
      audioTrackThread.interrupt();
    }
  }

  private void initTrack() {
    // quitSafely lets already-due messages finish on the old thread while new posts go to the new
    // one.
    if (audioTrackThread != null) {
      audioTrackThread.quitSafely();
      audioTrackThread = null;
    }

    audioTrackThread = new HandlerThread("media_audio_track_thread");
    audioTrackThread.start();

    trackHandler = new Handler(audioTrackThread.getLooper());
  }

  @Override
  public void initBySample(int sampleRate) {
    avPlayerUtils.initAudioTrackBySampeRate(sampleRate);
  }

  public boolean isAudioMinBufferFulled() {
    if (avPlayerUtils != null) {
      // With no player it is false.
      return avPlayerUtils.isAudioMinBufferFulled();
    }
    return false;
  }

  @Override
  public void mute(boolean mute) {
    if (avPlayerUtils != null) {
      avPlayerUtils.mute(mute);
    }
  }

  @Override
  public void setAudioPlayInCommunicationMode(boolean audioPlayInCommunicationMode) {
    this.audioPlayInCommunicationMode = audioPlayInCommunicationMode;
  }
}
