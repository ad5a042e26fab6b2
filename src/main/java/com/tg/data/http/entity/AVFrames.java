/*
 * Holds one media frame: its payload bytes, timestamp, flags, codec id and stream subtype, plus
 * markers for playback, speed and end of stream. The flags field has two readings: a value of 1
 * marks a key frame, and values 10 and 11 select a 16 kHz sample rate in getAudioSample. The codec
 * id sorts a frame as video (one of the four video constants) or as AAC audio. A few capability
 * getters return fixed values whatever the frame holds.
 */
package com.tg.data.http.entity;

import com.tg.appcommon.android.TGLog;

public class AVFrames {
	public static final int AUDIO_CHANNEL_MONO = 0;
	public static final int AUDIO_CHANNEL_STERO = 1;
	public static final int AUDIO_SAMPLE_8K = 0;
	public static final int AUDIO_SAMPLE_11K = 1;
	public static final int AUDIO_SAMPLE_16K = 2;
	public static final int AUDIO_SAMPLE_22K = 3;
	public static final int AUDIO_SAMPLE_24K = 4;
	public static final int AUDIO_SAMPLE_32K = 5;
	public static final int AUDIO_SAMPLE_44K = 6;
	public static final int AUDIO_SAMPLE_48K = 7;
	public static final int AUDIO_DATABITS_16 = 1;

	/**
	 * These codes are compared against flags in getAudioSample, not against the AUDIO_SAMPLE_*
	 * indexes above.
	 */
	public static final int AUDIO_16K_16BITS_STERO = 11;
	public static final int AUDIO_16K_16BITS_NONO = 10;
	public static final int AUDIO_8K_16BITS_NONO = 2;

	public static final short MEDIA_CODEC_VIDEO_IJPG = 10;
	public static final short MEDIA_CODEC_VIDEO_MJPEG = 79;
	public static final short MEDIA_CODEC_VIDEO_H264 = 78;
	public static final short MEDIA_CODEC_VIDEO_HEVC = 80;
	private int flags;
	private int subType;
	private byte recordEnable = 0;
	/**
	 * Public and starts at -1; no method in this class reads or sets it.
	 */
	public long starterUtcTimestamp = -1;
	/**
	 * Stays 0 until setMediaCodec is called, so a frame built with the three-argument constructor
	 * counts as neither video nor AAC.
	 */
	private int mediaCodec;
	private byte[] data;
	private long timestamp;
	private int sortNo;
	private boolean end = false;
	private boolean isPlayback;
	private boolean speed = false;

	@SuppressWarnings("unused")
	public AVFrames() {

	}

	/**
	 * Only flags, data and timestamp are set here; subtype 0 means the frame reports itself as
	 * main channel.
	 */
	public AVFrames(int flag, byte[] data, long times) {
		this.flags = flag;
		this.data = data;
		this.timestamp = times;
	}

	public byte[] getData() {
		return data;
	}

	public int getFlags() {
		return flags;
	}

	public int getMediaCodec() {
		return mediaCodec;
	}

	public byte getRecordEnable() {
		return recordEnable;
	}

	public int getSortNo() {
		return sortNo;
	}

	public int getSubType() {
		return subType;
	}

	/**
	 * Alias of getTimestamp; setTimes likewise writes the same field.
	 */
	public long getTimes() {
		return getTimestamp();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isAudioAac() {
		// AAC is recognised by exactly these two codec ids.
		return mediaCodec == 0x3b || mediaCodec == 0x86;
	}

	public boolean isEnd() {
		return end;
	}

	public boolean isKeyFrame() {
		return flags == 1;
	}

	public boolean isMainChannel() {
		return subType == 0;
	}

	/**
	 * These three getters return constants and ignore the frame's fields.
	 */
	public boolean isCloudPlayUpdateFromCloudData() {
		return true;
	}

	public boolean isUpdatedIfNoKeyFrame() {
		return false;
	}

	public boolean isPlayerReset() {
		return true;
	}

	public boolean isPlayback() {
		return isPlayback;
	}

	public boolean isSpeed() {
		return speed;
	}

	public boolean isVideoMediaFormat() {
		return mediaCodec == MEDIA_CODEC_VIDEO_H264 || mediaCodec == MEDIA_CODEC_VIDEO_HEVC || mediaCodec == MEDIA_CODEC_VIDEO_MJPEG || mediaCodec == MEDIA_CODEC_VIDEO_IJPG;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setMediaCodec(int mediaCodec) {
		this.mediaCodec = mediaCodec;
	}

	public void setPlayback(boolean playback) {
		isPlayback = playback;
	}

	public void setRecordEnable(byte recordEnable) {
		this.recordEnable = recordEnable;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setSpeed(boolean speed) {
		this.speed = speed;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setTimes(long times) {
		setTimestamp(times);
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getAudioSample() {
		TGLog.d("getAudioSample " + flags);
		// Every flags value other than 10 and 11 gives the 8000 Hz default.
		return (flags == AUDIO_16K_16BITS_NONO || flags == AUDIO_16K_16BITS_STERO) ? 16000 : 8000;
	}
}
