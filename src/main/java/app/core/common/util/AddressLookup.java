package app.core.common.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Geocodes an address off the main thread. The handler gets a message with what = 1 whose Bundle
 * holds "status1" = "1" and "address" = "lat:lng" when a place is found, else "status1" = "0".
 */
public class AddressLookup extends Thread {
    public final Context context;
    public final String address;
    public final Handler handler;

    public AddressLookup(Context context, String address, Handler handler) {
        this.context = context;
        this.address = address;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("status1", "0");
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(address, 1);
            if (addresses != null && addresses.size() > 0) {
                bundle.putString("address", addresses.get(0).getLatitude() + ":" + addresses.get(0).getLongitude());
                bundle.putString("status1", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = Message.obtain(handler, 1);
        message.setData(bundle);
        message.sendToTarget();
    }
}
