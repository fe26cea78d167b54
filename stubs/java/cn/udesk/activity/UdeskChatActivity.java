// Stand-in for the Udesk chat SDK (cn.udesk.activity.UdeskChatActivity): the chat screen. With no chat
// server the stand-in opens nothing: the activity closes as soon as it is created.
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;

public class UdeskChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
