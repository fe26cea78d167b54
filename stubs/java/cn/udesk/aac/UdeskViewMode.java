// Stand-in for the Udesk chat SDK (cn.udesk.aac.UdeskViewMode): the chat screen's model. With no chat
// server, the text messages it is asked to send are kept in memory, in order.
package cn.udesk.aac;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UdeskViewMode {

    private final List<String> mSentMessages = new ArrayList<>();

    public synchronized void sendTxtMessage(String message) {
        mSentMessages.add(message);
    }

    /** The text messages sent so far. */
    public synchronized List<String> getSentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(mSentMessages));
    }
}
