/*
 * Pings each of three fixed hosts in turn through ShellCommand, giving each run a limit of
 * pingTimeoutMs (10 seconds). It then writes the outputs, one host per line, to the "cmd" log
 * file. If any step throws, the rest of the loop and the log write are skipped.
 */
package com.ixrevo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShellCommand;

public class CmdService extends IntentService {
    String[] hostsToPing = new String[]{
            "api.publisher.example",
            "res.publisher.example",
            "img-oss.publisher.example",
    };
    int pingTimeoutMs = 10000;
    public static void start(Context context){
        Intent intent = new Intent(context, CmdService.class);
        intent.setAction(ACTION);
        context.startService(intent);
    }


    private static final String ACTION = "com.ixrevo.service.action.CmdService";

    public CmdService() {
        super("CmdService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing.
        if (intent != null) {
            try {
                StringBuffer sb = new StringBuffer();
                for (String host : hostsToPing) {
                    ShellCommand shellCommand = new ShellCommand(true);
                    shellCommand.run("ping " + host, pingTimeoutMs);
                    sb.append(shellCommand.getOutput() + "\n");
                }
                Logger.writeLogFile(this, "cmd", sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
