// Stand-in for the Udesk chat SDK (cn.udesk.callback.INavigationItemClickCallBack): called when a
// navigation entry of the chat screen is tapped.
package cn.udesk.callback;

import android.content.Context;

import cn.udesk.aac.UdeskViewMode;
import cn.udesk.model.NavigationMode;

public interface INavigationItemClickCallBack {

    void callBack(Context context, UdeskViewMode viewMode, NavigationMode navigationMode, String param);
}
