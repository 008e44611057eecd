/*
 * Lets the user preview ringtones obtained from RingtoneTool, with each dialog holding at most one
 * Ringtone at a time. play first forces the ringer into normal mode, raising the ring stream
 * volume and setting isSilent or isVibrate so callers can learn which mode was overridden; it then
 * either stops the current tone or swaps in a new one. stop releases the tone, and dismiss calls
 * it so closing the dialog ends playback. playingId is static, so getPlayingId reports the last id
 * set by any instance.
 */
package com.ws.mobile.otcmami.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.util.Log;

import com.ws.mobile.otcmami.tools.RingtoneTool;

import java.util.List;

public class MusicDialog extends AlertDialog {

    private Ringtone nowRingtone;
    /**
     * Shared by every instance; the constructor overwrites it and stop resets it to 0.
     */
    private static int playingId;
    private AudioManager mAudioManager;
    private Context mContext;

    boolean isSilent = false;
    boolean isVibrate = false;

    public MusicDialog(Context context, int playId) {
        super(context);
        mContext = context;
        playingId = playId;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

    }

    public List<String> getRingtoneTitleList() {
        return RingtoneTool.getInstance(mContext).getRingtoneTitleList();
    }

    public void play(int id) {
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 100, 0);
            isSilent = true;
            Log.d("TAG", "RINGER_MODE_SILENT");
        } else
            if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 100, 0);
                isVibrate = true;
                Log.d("TAG", "RINGER_MODE_VIBRATE");
            }

        Log.d("TAG", " after 当前铃声大小:" + mAudioManager.getStreamVolume(AudioManager.STREAM_RING));

        // Pressing the playing id again acts as a toggle: play(3) twice starts and then stops tone
        // 3. Because nowRingtone starts null, the first play of the constructor's id still starts
        // playback.
        if (id == playingId && nowRingtone != null) {
            stop();
        } else {
            stop();

            nowRingtone = RingtoneTool.getInstance(mContext).getRingtone(id);
            playingId = id;

            nowRingtone.play();
        }
        Log.d("TAG", "开始播放 end");
    }

    public void stop() {
        Log.d("TAG", "结束播放  start :" + isSilent);
        if (nowRingtone != null) {
            nowRingtone.stop();
            nowRingtone = null;
            playingId = 0;
        }
        Log.d("TAG", "结束播放  end :" + isSilent);
    }

    public static int getPlayingId() {
        return playingId;
    }

    @Override
    public void dismiss() {
        stop();
        super.dismiss();
    }

    public AudioManager getmAudioManager() {
        return mAudioManager;
    }

    public void setmAudioManager(AudioManager mAudioManager) {
        this.mAudioManager = mAudioManager;
    }

    public boolean isSilent() {
        return isSilent;
    }

    public void setSilent(boolean isSilent) {
        this.isSilent = isSilent;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    public void setVibrate(boolean isVibrate) {
        this.isVibrate = isVibrate;
    }


}
