/*
 * Loads text content and checks a book through LoadMgr, and inherits the loading dialog and
 * login-timeout handling from LoadErrorHandler. Tag 1 fetches the content string and shows it on
 * the view. Tag 2 checks the given book id and, on success, reloads tag 1 so the view refreshes.
 * The view must also be an Activity, because the constructor casts it.
 */
package app.ui.presenter;

import android.app.Activity;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.SessionStore;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.view.TextActionCallback;

public class BookPresenter extends LoadErrorHandler{
    SessionStore bookModel;
    String bookId;
    TextActionCallback view;
   Activity activity;
    public BookPresenter(TextActionCallback view){
        activity= (Activity) view;
        bookModel=new OrderModel(activity);
        this.view=view;
    }
    public void loadContent(){
        // Only this call gives the base class its context. If requestBook runs first, no loading
        // dialog is shown.
        init(activity,true,"");
        LoadMgr.getInstance().load(this,1);
    }
    public void requestBook(String bookId){
        this.bookId=bookId;
        LoadMgr.getInstance().load(this,2);
    }
    @Override
    public void loadSuccess(LoadBean bean) {
        super.loadSuccess(bean);
        if(bean.tag==1){
            view.onText((String)bean.t);
        }else if(bean.tag==2){
            LoadMgr.getInstance().load(this,1);
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        super.loadFail(bean);
        // A failed content load sets the view text to an empty string.
        if(bean.tag==1){
            view.onText("");
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean=new LoadBean();
        bean.tag=tag;
        if(tag==1){
            String content=bookModel.getToken();
            bean.t=content;
            bean.isSucc=true;
        }else if(tag==2){
            boolean isSucc=bookModel.checkToken(bookId);
            bean.isSucc=isSucc;
        }
        return bean;
    }
}
