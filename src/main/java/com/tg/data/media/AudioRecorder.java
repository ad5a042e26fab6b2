/*
 * Records microphone audio as 16-bit PCM through a single shared AudioRecord and hands each full
 * buffer to a listener on a background thread. createDefaultAudio() builds the recorder from the
 * current sample rate and channel setting. When the platform has echo cancellation and talkback is
 * requested by argument or by the "talk_back_2_way" preference, it uses the voice-communication
 * source and attaches an AcousticEchoCanceler. startRecord() starts capture, retrying if it does
 * not begin, then runs the read loop on its own thread. The loop ends when the volatile status
 * leaves STATUS_START, which happens through pauseRecord() or release(). The expected order is
 * setAudioSampleRate/setAudioChannel, then createDefaultAudio, then startRecord.
 */
package com.tg.data.media;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Process;
import android.os.SystemClock;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.appcommon.android.TGLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioRecorder {

  public static boolean FORCE_MODE_IN_COMMUNICATION = false;

  private static final String TAG = "AudioRecorder";

  public enum Status {
    // 未开始
    STATUS_NO_READY,
    // 预备
    STATUS_READY,
    // 录音
    STATUS_START,
    // 暂停
    STATUS_PAUSE,
    // 停止
    STATUS_STOP
  }

  private AudioRecord audioRecord = null;

  // 缓冲区字节大小
  private int bufferSizeInBytes = 0;

  // 采样率
  private int mAudioSampleRate = 8000;

  private int mAudioChannel = AudioFormat.CHANNEL_IN_MONO;

  private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

  private final static int AUDIO_SAMPLE_RATE = 8000;

  private static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

  /**
   * Volatile because the read loop on the recording thread polls it while other threads change it
   * to end capture.
   */
  private volatile Status status = Status.STATUS_NO_READY;

  private AcousticEchoCanceler echoCanceler = null;

  public static class AudioRecorderHolder {
    /**
     * The holder's static field is created on first getInstance() call, giving one shared recorder
     * per process.
     */
    private static AudioRecorder instance = new AudioRecorder();

    private AudioRecorderHolder() {
    }
  }

  /**
   * Reads the bytes as little-endian 16-bit samples and returns the largest positive value,
   * checking only every 60th sample. A trailing odd byte is ignored. For example, a 320-byte
   * buffer gives 160 samples, and indices 0, 60 and 120 are checked. An empty buffer, or one whose
   * checked samples are all negative, returns 0.
   */
  public static short calculateVolume(byte[] buffer) {
    ShortBuffer shortBuffer = ByteBuffer.wrap(buffer)
            .order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer();

    int samplesPerFrame = buffer.length / 2;
    short[] audioData = new short[samplesPerFrame];
    shortBuffer.get(audioData);

    short maxVolume =  0;
    for (int i = 0; i < audioData.length; i += 60) {
      if(maxVolume < audioData[i]){
        maxVolume = audioData[i];
      }
    }
    return maxVolume;
  }

  private AudioRecorder() {
  }

  public static AudioRecorder getInstance() {
    TGLog.d(TAG + " ===getInstance===");
    return AudioRecorderHolder.instance;
  }

  /**
   * 初始化
   */
  public void createDefaultAudio() {
    createDefaultAudio(false);
  }

  /**
   * Set before the read thread starts and cleared when the loop exits or on release; blocks a
   * second read loop while one is still running.
   */
  private boolean isAudioRecording = false;

  /**
   * 创建默认的录音对象
   *
   * @param enableTalkBack 是否回音消除
   */
  public void createDefaultAudio(boolean enableTalkBack) {
    // 获得缓冲区字节大小
    bufferSizeInBytes = AudioRecord
        .getMinBufferSize(mAudioSampleRate, mAudioChannel, AUDIO_ENCODING);

    // Echo cancellation is used only if the platform reports it available and either flag asks for
    // it.
    boolean enableEchoCancel = false;
    Application application = GlobalApplicationContext.application();
    boolean supportTalkBack = PreferenceUtil.getBoolean(application, "talk_back_2_way", false);

    if (AcousticEchoCanceler.isAvailable()) {
      if (supportTalkBack || enableTalkBack) {
        enableEchoCancel = true;
      }
    }

    if (enableEchoCancel) {
      // AUDIO_INPUT is static; it is set to the call source here and back to MIC otherwise.
      AUDIO_INPUT = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    } else {
      AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    }

    TGLog.d(TAG, "[createDefaultAudio] AcousticEchoCanceler.isAvailable() "
        + AcousticEchoCanceler.isAvailable() + " enableTalkBack：" + enableTalkBack + " supportTalkBack:" + supportTalkBack);

    TGLog.d(TAG, "[createDefaultAudio] " + AUDIO_INPUT + " mAudioSampleRate："+mAudioSampleRate);

    // release() resets status to STATUS_NO_READY, so status becomes READY only if the new recorder
    // initialises.
    if (audioRecord != null) {
      release();
    }

    audioRecord = new AudioRecord(AUDIO_INPUT, mAudioSampleRate, mAudioChannel, AUDIO_ENCODING,
        bufferSizeInBytes);

    if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
      status = Status.STATUS_READY;
    } else {
      TGLog.d(TAG, "[createDefaultAudio]  录音尚未初始化,请检查是否禁止了录音权限~");
    }

    if (enableEchoCancel) {
      // Bound to this recorder's session id, so it must be recreated whenever audioRecord is
      // replaced.
      echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
      if (echoCanceler != null) {
        echoCanceler.setEnabled(true);
        TGLog.i(TAG, "[createDefaultAudio] enableTalkBack is OPEN , echoCanceler setEnabled");

      } else {
        TGLog.i(TAG, "[createDefaultAudio] AcousticEchoCanceler.create failed");
      }
    }
  }


  private void readAudioData(OnICameraRecordListener listener) {
    byte[] bytes;
    // 判断是否在录制状态
    status = Status.STATUS_START;
    while (status == Status.STATUS_START) {
      // A local copy guards against release() nulling the field between iterations.
      AudioRecord record = audioRecord;
      if (record == null) {
        break;
      }
      // A new array per read lets the listener keep the buffer without it being overwritten.
      bytes = new byte[bufferSizeInBytes];
      int len = record.read(bytes, 0, bytes.length);
      // Short or failed reads are dropped. Status is checked again because the blocking read may
      // return after a pause or release.
      if (bufferSizeInBytes == len && listener != null && status == Status.STATUS_START) {
        listener.onRecordData(bytes);
      }
    }
    isAudioRecording = false;
  }

  /**
   * 暂停录音
   */
  public void pauseRecord() {
    TGLog.d(TAG + " ===pauseRecord===");
    if (status != Status.STATUS_START) {
      TGLog.d(TAG + " 没有在录音");
    } else {
      // Stopping capture and leaving STATUS_START ends the read loop. A restart is refused until
      // that loop has exited and cleared isAudioRecording.
      audioRecord.stop();
      status = Status.STATUS_PAUSE;
    }
  }

  /**
   * 启动录音
   */
  public void startRecord(final OnICameraRecordListener listener) {
    TGLog.d(TAG, "startRecord");
    if (status == Status.STATUS_NO_READY) {
      TGLog.d(TAG, "AudioRecorder 录音尚未初始化,请检查是否禁止了录音权限~");
      return;
    }
    if (status == Status.STATUS_START) {
      TGLog.d(TAG, "AudioRecorder 正在录音");
      return;
    }
    if (isAudioRecording) {
      TGLog.d(TAG, "AudioRecorder isAudioRecording 正在录音");
      return;
    }
    TGLog.d(TAG, TAG + " ===startRecord===" + audioRecord.getState());
    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
      isAudioRecording = true;
      audioRecord.startRecording();
      // 启动失败时最多重试4次
      int state, n = 4;
      // One initial attempt plus up to four retries, each after a 100 ms pause. If recording never
      // starts, this means about 400 ms of waiting before release().
      while ((state = audioRecord.getRecordingState()) != AudioRecord.RECORDSTATE_RECORDING && n > 0) {
        audioRecord.stop();
        SystemClock.sleep(100);
        audioRecord.startRecording();
        n--;
      }
      // Status becomes STATUS_START only inside readAudioData; until then, isAudioRecording
      // prevents a duplicate start.
      if (state == AudioRecord.RECORDSTATE_RECORDING) {
        Thread recordThread = new Thread(() -> {
          Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
          readAudioData(listener);
        });
        recordThread.setName("Audio_Record_thread");
        recordThread.start();
      } else {
        // After a failed start, release() returns status to STATUS_NO_READY, so createDefaultAudio
        // must run again before recording.
        release();
      }
    } else {
      release();
    }
  }

  /**
   * 停止录音
   */
  private void stopRecord() {
    TGLog.d(TAG + " ===stopRecord===");
    if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
      TGLog.d(TAG + " 录音尚未开始");
    } else {
      audioRecord.stop();
      status = Status.STATUS_STOP;
      release();
    }
  }

  /**
   * 释放资源
   */
  public void release() {
    TGLog.d(TAG + " ===release===");
    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
      TGLog.d("===release=== ok");
      audioRecord.release();// 释放资源
    }
    if (echoCanceler != null) {
      echoCanceler.release();
      echoCanceler = null;
    }
    // Nulling the field makes a running read loop break on its next pass even if the state check
    // above skipped release.
    audioRecord = null;
    status = Status.STATUS_NO_READY;
    isAudioRecording = false;
  }

  public void setAudioChannel(int mAudioChannel) {
    // Only 2 selects stereo; any other value means mono. Applies on the next createDefaultAudio
    // call.
    if (mAudioChannel == 2) {
      this.mAudioChannel = AudioFormat.CHANNEL_IN_STEREO;
    } else {
      this.mAudioChannel = AudioFormat.CHANNEL_IN_MONO;
    }
  }

  /**
   * 取得当前状态
   */
  public Status getStatus() {
    return status;
  }

  public int getAudioSampleRate() {
    return mAudioSampleRate;
  }

  public void setAudioSampleRate(int mAudioSampleRate) {
    // Negative rates are ignored, but zero is accepted. The value is used by the next
    // createDefaultAudio call.
    if (mAudioSampleRate < 0) {
      return;
    }
    this.mAudioSampleRate = mAudioSampleRate;
  }
}
