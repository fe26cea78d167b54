/*
 * Checks an author's third-party status for a view. It reads the stored author id, runs a
 * background load with tag 25 through LoadMgr, and turns the JSON reply into a single onAction
 * call on the view. Statuses above 3 clear the stored name and author id, and status 91 also
 * starts a second load with tag 26 that completes the third-party step. The view must also be a
 * Context, because the constructor casts it.
 */
package app.ui.presenter;

import android.content.Context;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.LoadingListener;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.view.ActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorPresenter implements LoadMgr.LoadListener{
    private LoadingListener dataModel;
    private ActionCallback view;
    public int authorId;
    public AuthorPresenter(ActionCallback view){
       this.view=view;
        dataModel=new ViewData((Context) view);
        dataModel.onLoadingChanged(true);
    }
    public void loadAuthorId(){
        // -1 marks that no id is stored; in that case no request is sent and the view gets no
        // callback.
        authorId= (int) SpUtils.get(view.getContext(), "author_id", -1);
        if(authorId!=-1){
            LoadMgr.getInstance().load(this, 25);
        }
    }
    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if(bean.tag==25) {
            String json = (String) bean.t;
            handleResponse(json);
        }
    }

    @Override
    public void loadFail(LoadBean bean) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean=new LoadBean();
        bean.tag=tag;
        if(tag==25){
            BookModle bookModle=new BookModle(view.getContext());
            String  json = bookModle.getThirdpartyStatus(authorId + "");
            bean.isSucc = true;
            bean.t = json;
        } else if (tag==26) {
            BookModle bookModle=new BookModle(view.getContext());
            boolean isSucc = bookModle.completeThirdparty(authorId + "");
            bean.isSucc = isSucc;
        }
        return bean;
    }

    private void handleResponse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int err_code=jsonObject.optInt("err_code");
            if(err_code==0) {
                int sta = jsonObject.optInt("status");
                String weixinhao= (String) SpUtils.get(view.getContext(), "weixinhao", "用户");
                String err_msg=jsonObject.optString("msg");
                boolean isAction=false;
                String actionMsg="返回修改";
                // Status 3 or lower passes no message and no action. For example, status 12 falls
                // in 11 to 14 and gives an action labelled "go back and edit", while 91, 92 and
                // 100 switch the label to "go to bookshelf".
                if(sta<=3){
                    isAction=false;
                    err_msg=null;
                }else if (sta > 3) {
                    SpUtils.remove(view.getContext(),"weixinhao");
                    SpUtils.remove(view.getContext(),"author_id");

                    if (sta >= 11&&sta <= 14) {
                        isAction=true;
                    }
                    if(sta==91) {
                        LoadMgr.getInstance().load(this, 26);
                        actionMsg="前往书架";
                        isAction=true;
                    }
                    if(sta==92){
                        actionMsg="前往书架";
                        isAction=true;
                    }
                    if(sta==100){
                        actionMsg="前往书架";
                        isAction=true;
                    }
                }
                view.onAction(weixinhao,err_msg,isAction,actionMsg);
            }else {
                // Negative error codes also drop the stored name and author id. Every error path
                // shows the reply's err_msg with the edit action.
                if(err_code<0){
                    SpUtils.remove(view.getContext(), "weixinhao");
                    SpUtils.remove(view.getContext(),"author_id");
                }
                String err_msg=jsonObject.optString("err_msg");
                view.onAction(null,err_msg,true,"返回修改");
            }
        }  catch (JSONException e) {
            // A malformed reply reaches the view as the parser's message, paired with the edit
            // action.
            e.printStackTrace();
            view.onAction(null,e.getMessage(),true,"返回修改");
        }
    }
}
