/*
 * Drives the SOS recording's progress bar on each tick and ends the recording when the countdown
 * runs out.
 */
package app.callback;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.TestSOS;

public class RecordingTimer extends CountDownTimer {
    public final TestSOS activity;
    public final int[] progress;
    public final String label;

    public RecordingTimer(TestSOS activity, long millisInFuture, long countDownInterval, int[] progress, String label) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.progress = progress;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The counter is a one-element array shared with the caller. It is shown, then advanced,
        // so a counter starting at 1 reads 1, 2, 3 on successive ticks.
        activity.progressBar.setProgress(progress[0]);
        progress[0]++;
    }

    @Override
    public void onFinish() {
        System.out.println("+++++++recording stopped11");
        // stop completes the audio file before it is uploaded. Nulling the field after release
        // keeps later code from using a released recorder.
        activity.recorder.stop();
        activity.recorder.release();
        activity.recorder = null;

        System.out.println("++++ Recording Stopped");
        Toast.makeText(activity, "Recording Stopped", Toast.LENGTH_SHORT).show();
        activity.uploadRecording(1);
        activity.recordingView.setVisibility(View.GONE);
    }
}
