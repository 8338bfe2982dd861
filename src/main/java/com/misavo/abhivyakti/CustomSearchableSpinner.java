/*
 * Wraps the library spinner so that each finger lift is passed to the parent, clears a shared open
 * flag, or is dropped when it comes under 2000 ms after the last checked lift. Every event is
 * consumed.
 */
package com.misavo.abhivyakti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

@SuppressLint("ParcelCreator")
public class CustomSearchableSpinner extends SearchableSpinner implements Parcelable  {
    /**
     * Static, so all instances share it: after one spinner passes a lift to the parent, the next
     * lift on any spinner only clears it.
     */
    public static boolean isSpinnerDialogOpen = false;
    /**
     * Starts at 0, so the first checked lift is never dropped. It also updates on dropped lifts,
     * so a run of lifts each under 2000 ms apart stays dropped.
     */
    public long lastTouchTime = 0;
    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isSpinnerDialogOpen) {
                isSpinnerDialogOpen = true;
                long time = System.currentTimeMillis();
                long lastTime = lastTouchTime;
                lastTouchTime = time;
                // Ignore a touch that follows the previous one within two seconds; no dialog opens,
                // so the flag stays closed.
                if (time - lastTime < 2000){
                    isSpinnerDialogOpen = false;
                    return true;
                }

                super.onTouch(v, event);
                return true;
            }
            else {
                isSpinnerDialogOpen = false;
                return true;
            }
        }
        // Events other than ACTION_UP never reach the parent.
        return true;
    }

    public void setIsSpinnerDialogOpen(Boolean flag){
        isSpinnerDialogOpen = flag;
    }
}
