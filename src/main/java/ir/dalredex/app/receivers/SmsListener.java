/*
 * Receives incoming SMS broadcasts, joins the bodies of all message parts, and asks StringParser
 * to find a code in the combined text. A found code goes to one static Listener that callers
 * register through setListener beforehand. If there is no listener or no code, the broadcast is
 * only logged.
 */
package ir.dalredex.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import ir.dalredex.app.helpers.StringParser;

public class SmsListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();       //---get the SMS message passed in---
        if (bundle != null) {
            //---retrieve the SMS message received---
            try {
                StringBuilder body = new StringBuilder();
                // A long message arrives as several PDUs, so the parts are joined in order before
                // the search. A missing pdus extra makes the loop throw, and the catch below logs
                // that exception.
                Object[] pdu = (Object[]) bundle.get("pdus");
                for (Object o : pdu) {
                    SmsMessage msg = SmsMessage.createFromPdu((byte[]) o);
                    body.append(msg.getDisplayMessageBody());
                    Log.e(TAG, "senderNum<" + msg.getDisplayOriginatingAddress() + ">");
                }
                String code = StringParser.Companion.findCodeInSms(body.toString());
                Log.e(TAG, "onReceive: code found<" + (code != null) + ">");
                if (code != null && listener != null) {
                    listener.onCodeReceived(code);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception smsReceiver" + e);
                e.printStackTrace();
            }
        }
    }

    public interface Listener {
        void onCodeReceived(String code);
    }

    private static Listener listener = null;

    public static void setListener(Listener listener) {
        SmsListener.listener = listener;
    }

    private static final String TAG = "SmsListener";
}
