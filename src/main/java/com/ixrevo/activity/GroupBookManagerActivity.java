/*
 * Lets a user manage one shared book passed in the launching Intent: switches for audit, edit
 * lock, content edit permission, invite and include mode, plus nickname, notice, background and
 * leaving the book. Each switch click goes through onClick, which may ask for confirmation, and
 * then hands an integer tag to LoadMgr. loading performs the BookModle request for that tag, and
 * loadSuccess or loadFail then applies or reverts the change. The book field is the shared state:
 * loading sends the opposite of a current flag and loadSuccess flips that same flag, so the two
 * must stay in step. Finished changes are also broadcast over EventBus so other subscribers can
 * refresh.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupBookManagerActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener,View.OnClickListener{

    @BindView(R.id.tvc_auditing)
    TextView tvc_auditing;
    @BindView(R.id.toogle_audio)
    ToggleButton toogle_audio;

    @BindView(R.id.toggle_edit)
    ToggleButton toggle_edit;

    @BindView(R.id.toogle_hand)
    ToggleButton toogle_hand;

    @BindView(R.id.toggle_permit_modify)
    ToggleButton toggle_permit_modify;
    @BindView(R.id.toggle_invite)
    ToggleButton toggle_invite;
    @BindView(R.id.arl_close_invite)
    AutoLinearLayout arl_close_invite;
    @BindView(R.id.all_edit)
    AutoLinearLayout all_edit;
    @BindView(R.id.all_auditing)
    AutoLinearLayout all_auditing;
    @BindView(R.id.all_removequanxian)
    AutoLinearLayout all_removequanxian;

    @BindView(R.id.tvc_lock_edit)
    TextViewClick tvc_lock_edit;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.arl_modify_nickName)
    AutoRelativeLayout arl_modify_nickName;
    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.all_selectArticle)
    AutoLinearLayout all_selectArticle;
    @BindView(R.id.all_permit_modify)
    AutoLinearLayout all_permit_modify;
    @BindView(R.id.all_manager)
    AutoLinearLayout all_manager;
    @BindView(R.id.all_setNotice)
    AutoLinearLayout all_setNotice;


    /**
     * Book being managed, read from the "book" extra; every tag uses its book_id, and several tags
     * flip its flag strings after a successful request.
     */
    BookShelf book;
    Activity  activity;
    /**
     * Nickname shown in tv_nickName and sent by tag 5; it is updated before the request starts
     * because loading reads this field.
     */
    String nickName="";
    /**
     * Nickname from before the last edit, kept so loadFail can restore it when tag 5 fails.
     */
    String previousNickName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_group_book_manager);
        ButterKnife.bind(this);
        activity=this;
        book=getIntent().getParcelableExtra("book");
        // Without a book nothing else can work, so setup stops after the toast: no views are
        // filled, no load starts and no EventBus registration happens.
        if (book==null){
            ToastUtils.showToast(this,"不能设置");
            return;
        }
        setCenterText("管理");
        nickName=getIntent().getStringExtra("nickName");

        initData();
        // Tag 9 fetches the book's notice text for tv_notice.
        LoadMgr.getInstance().load(this,9);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only two actions are handled. Losing the admin role sets role to "0" without calling
     * refreshViews, so the visible rows change only on a later refresh. A saved notice runs tag 9
     * again to reload the text.
     */
    public void onEventMainThread(EventAction action){
        if(action.action.equals("change_author_admin")){
            book.role="0";
        }else if(action.action.equals("set_notice_suc")){
            LoadMgr.getInstance().load(this,9);
        }
    }

    /**
     * Role "1" gets the manager and notice rows but not the edit-permission row; any other role,
     * null included, gets the reverse. Include mode "1" shows the article-selection row, dims the
     * audit row to half opacity and disables the audit switch.
     */
    private void refreshViews() {
        if ("1".equals(book.role)){
            all_manager.setVisibility(View.VISIBLE);
            all_setNotice.setVisibility(View.VISIBLE);
            all_permit_modify.setVisibility(View.GONE);
        }else {
            all_permit_modify.setVisibility(View.VISIBLE);
            all_manager.setVisibility(View.GONE);
            all_setNotice.setVisibility(View.GONE);
        }
        if("1".equals(book.include_mode)){//收录模式：显示选文入口，禁用审核开关
            all_selectArticle.setVisibility(View.VISIBLE);
             all_auditing.setAlpha(0.5f);
             toogle_audio.setEnabled(false);
        }else {
            all_selectArticle.setVisibility(View.GONE);
            all_auditing.setAlpha(1.0f);
            toogle_audio.setEnabled(true);
        }
    }

    private void initData() {
        refreshViews();
        // Switches map from flags with differing polarity: the permit and audit switches are on
        // unless their flag is "0", the edit and invite switches are on unless their flag is "1",
        // and the include switch is on only for "1". For example, edit_state "0" shows the edit
        // switch on, and null flags leave every switch on except the include switch.
        toggle_permit_modify.setChecked(!"0".equals(book.permit_edit));
        toggle_edit.setChecked(!"1".equals(book.edit_state));
        toogle_audio.setChecked(!"0".equals(book.audit_state));
        toggle_invite.setChecked(!"1".equals(book.invite_state));
        toogle_hand.setChecked("1".equals(book.include_mode));
        // onClick casts its view to ToggleButton, so only ToggleButtons may be given this
        // listener.
        toogle_audio.setOnClickListener(this);
        toggle_permit_modify.setOnClickListener(this);
        toggle_edit.setOnClickListener(this);
        toggle_invite.setOnClickListener(this);
        toogle_hand.setOnClickListener(this);

        if (!TextUtils.isEmpty(nickName)){
            tv_nickName.setText(nickName);
        }

    }


    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if(tag==1){
            bean.isSucc=new BookModle(activity).setBookAudit(book.book_id+"",!"0".equals(book.audit_state)?"0":"1");
        }else if(tag==2){
            bean.isSucc=new BookModle(activity).updateEditState(book.book_id+"",!"0".equals(book.edit_state)?"0":"1");
        }else if(tag==8){
            bean.isSucc=new BookModle(activity).setContentPermitEdit(book.book_id+"",!"0".equals(book.permit_edit)?"0":"1");
        }else if(tag==3){
            // Regenerates the invite link with an empty second argument; success means a non-null
            // result.
            bean.t= new BookModle(activity).updateInviteUrl(book.book_id+"","");
            bean.isSucc=bean.t!=null;
        }else if(tag==4){
            bean.isSucc= new BookModle(activity).closeBookInvite(book.book_id+"");
        }else if(tag==5){
            bean.isSucc=new BookModle(activity).changeAuthorMeta(book.book_id+"",nickName);
        }else if(tag==6){
            List<String> ids = new ArrayList<>();
            ids.add(book.book_id+"");
            // Removes only this book; the flag is "1" when the exit dialog's checkbox was ticked.
            // The whole status is kept so loadFail can read err_code.
            RequestStatus status=new BookModle(activity).batchDeleteBooks(ids,!moveAuthor?"0":"1");
            bean.isSucc=status.isSuccess;
            bean.t=status;
        }else if(tag==7){
            // Include mode uses the opposite test from the other flags: only "0" sends 1, so a
            // null include_mode sends 0.
            RequestStatus status=new BookModle(activity).setIncludeMode(book.book_id+"","0".equals(book.include_mode)?1:0);
            bean.isSucc=status.isSuccess;
            bean.t=status;
        }else if (tag==9){
            // Stores the notice response in t and succeeds when it is non-null; loadSuccess reads
            // it as a String array.
            bean.isSucc=(bean.t= new BookModle(this).getBookAnnounce(book.book_id+""))!=null;
        }
        return bean;
    }

    @Override
    public void loadFail(LoadBean bean) {
        int tag = bean.tag;

        if (tag==1){
            toogle_audio.setChecked(!toogle_audio.isChecked());
            ToastUtils.showToast(activity,"设置失败！");
        }else if (tag==2){
            toggle_edit.setChecked(!toggle_edit.isChecked());
            ToastUtils.showToast(activity,"设置失败！");
        }else if(tag==7){
            toogle_hand.setChecked(!toogle_hand.isChecked());
            RequestStatus status = (RequestStatus) bean.t;
            if (status!=null&&!TextUtils.isEmpty(status.err_msg)){
                String err_msg=status.err_msg;
                new ConfirmDialog(GroupBookManagerActivity.this,"提示",err_msg, "我知道了").showDialog();
            }else {
                ToastUtils.showToast(activity,"设置失败");
            }
        }else if (tag==8){
            toggle_permit_modify.setChecked(!toggle_permit_modify.isChecked());
            ToastUtils.showToast(activity,"设置失败！");
        }else if (tag==3||tag==4){
            toggle_invite.setChecked(!toggle_invite.isChecked());
            ToastUtils.showToast(activity,"设置失败！");
        }else if (tag==5){
            // The nickname label was never changed, so only the field needs rolling back.
            nickName=previousNickName;
            ToastUtils.showToast(activity,"修改失败！");
        }else if (tag==6){
            RequestStatus status = (RequestStatus) bean.t;
            // Error code 47 gets a dialog, using the server message when present, whose confirm
            // opens AuthorMangerActivity with isMove true.
            if (status!=null&&status.err_code==47){
                String msg="请转移发起人权限才可删除";
                if (!TextUtils.isEmpty(status.err_msg)){
                    msg=status.err_msg;
                }

                ConfirmDialog dialog =new ConfirmDialog(this,msg);
                dialog.showDialog();
                dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(GroupBookManagerActivity.this, AuthorMangerActivity.class);
                        intent.putExtra("book", book);
                        intent.putExtra("isMove",true);
                        ShiqiUtils.startActivity(GroupBookManagerActivity.this, intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else if (status!=null&&!TextUtils.isEmpty(status.err_msg)){
                ToastUtils.showToast(this,status.err_msg);
            }else {
                ToastUtils.showToast(this,"删除失败！");
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void loadSuccess(LoadBean bean) {
        int tag = bean.tag;

        if (tag==1){//audit
            book.audit_state=!"0".equals(book.audit_state)?"0":"1";
        }else if (tag==2){//edit
            book.edit_state=!"0".equals(book.edit_state)?"0":"1";
        }else if (tag==8){

            book.permit_edit=!"0".equals(book.permit_edit)?"0":"1";
        }else if (tag==3){

        }else if (tag==4){

        }else if (tag==7){//选文加入模式
            // Include mode decides which rows show and whether the audit switch works, so the
            // views are refreshed after the flag changes.
            book.include_mode=!"0".equals(book.include_mode)?"0":"1";
            refreshViews();
        }else if (tag==5){//昵称
           tv_nickName.setText(nickName);
        }else if (tag==6){//退出
            finish();
        }else if (tag==9){//通知
            String[] tip = (String[]) bean.t;
            if (tip!=null){
                if (!TextUtils.isEmpty(tip[0])){
                    String tips = tip[0];
                    // Notices longer than five characters show their first four plus "...":
                    // "abcdefg" becomes "abcd...", while a five-character notice is shown whole.
                    if (tips.length()>5){
                        tv_notice.setText(tips.substring(0,4)+"...");
                    }else {
                        tv_notice.setText(tips);
                    }

                }else {
                    // An empty first entry shows the unset label; a null array leaves the text as
                    // it was.
                    tv_notice.setText("未设置");
                }
            }
        }
    }

    @Override
    public void loadFailNecessary(LoadBean bean) {

    }

    @Override
    public void loadSuccessNecessary(LoadBean bean) {
        int tag=bean.tag;
        if (tag==1){//audit
            EventBus.getDefault().post(new EventAction("remove_author_admin", null));
        }else if (tag==2||tag==8||tag==7
                ||tag==5||tag==4||tag==3){
            EventBus.getDefault().post(new EventAction("action_update_book_detail", null));
        }else if (tag==6){//exit
            EventBus.getDefault().post(new EventAction("action_exitGroupBook", null));
        }
    }

    @Override
    public void onClick(View v) {

        // Holds the state after this click has already toggled the button.
        boolean isChecked=((ToggleButton)v).isChecked();
        if (v.getId()==R.id.toggle_edit){
            // Only role "1" turning the lock on is asked to confirm; cancelling flips the switch
            // back because no request is sent.
            if("1".equals(book.role)&&toggle_edit.isChecked()){
                ConfirmDialog dialog =new ConfirmDialog(this,"锁定编辑后，将禁止其他人修改当前主题中的内容。");
                dialog.showDialog();
                dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,2);
                    }

                    @Override
                    public void onCancel() {
                        toggle_edit.setChecked(!toggle_edit.isChecked());
                    }
                });
            }else {
                LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,2);
            }

        }else if (v.getId()==R.id.toggle_permit_modify){
            LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,8);
        }else if (v.getId()==R.id.toggle_invite){
            // Switching invite off regenerates the link with tag 3; switching it on asks for
            // confirmation first and then sends tag 4.
            if (!isChecked){
                LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,3);
            }else {

                ConfirmDialog dialog =new ConfirmDialog(this,"关闭邀请后，原邀请链接将失效。");
                dialog.showDialog();
                dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,4);
                    }

                    @Override
                    public void onCancel() {
                        toggle_invite.setChecked(!toggle_invite.isChecked());
                    }
                });
            }

        }else if (v.getId()==R.id.toogle_audio){
            // Turning audit on sends tag 1 at once; turning it off asks first, and cancelling
            // reverts the switch.
            if (isChecked){
                LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,1);
            }else {
                ConfirmDialog dialog =new ConfirmDialog(this,"待审核文章将全部通过审核？");
                dialog.showDialog();
                dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,1);
                    }

                    @Override
                    public void onCancel() {
                        toogle_audio.setChecked(!toogle_audio.isChecked());
                    }
                });
            }
        }else if (v.getId()==R.id.toogle_hand){
            LoadMgr.getInstance().load(GroupBookManagerActivity.this,activity,true,7);
        }

    }

    /**
     * Bound as the click target for tvc_auditing; it does nothing.
     */
    @OnClick(R.id.tvc_auditing)
    public void tvc_auditing(){
    }

    @OnClick(R.id.arl_modifyBg)
    public void modifyBG(){
        Intent intent=new Intent(this, ChangeGroupBookBGActivity.class);
        // The background screen gets book_id in its own type, while the notice and article screens
        // get it as a String.
        intent.putExtra("book_id",book.book_id);
        ShiqiUtils.startActivity(this,intent);
    }
    @OnClick(R.id.arl_modify_nickName)
    public void modifyNickName(){
        final ConfirmDialog dialog=new ConfirmDialog(this,"设置您在小圈的昵称");
        // Input is capped at 10 characters and prefilled with the current nickname.
        dialog.setMaxLength(10);
        dialog.showEditText(true,nickName);
        dialog.setOnInputListener(input -> updateNickName(input));
    }
    private void updateNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)){
            ToastUtils.showToast(this,"请输入昵称");
            return;
        }
        // The previous value is saved before the field is overwritten so a tag 5 failure can roll
        // back. The new value must be in place before the load starts, since loading reads the
        // field.
        previousNickName=this.nickName;
        this.nickName=nickName;
        LoadMgr.getInstance().load(this,this,true,5);
    }
    /**
     * Set from the exit dialog's checkbox and read by tag 6 in loading; it has to be assigned
     * before that load starts.
     */
    boolean moveAuthor=false;
    @OnClick(R.id.btn_exitGroup)
    public void exitGroup(){
        final ConfirmDialog dialog=new ConfirmDialog(this,"退出这个主题并从书架上删除这本书？");
        dialog.showCheckBox(false,true,"同时删除我在这里发的文章");
        dialog.setOnCheckListener(moveAuthor -> exitGroupBook(moveAuthor));
    }

    private void exitGroupBook(boolean moveAuthor) {
        this.moveAuthor=moveAuthor;
        LoadMgr.getInstance().load(this,this,true,6);
    }

    @OnClick(R.id.all_removequanxian)
    public void removequanxian(){
        Intent intent = new Intent(this, AuthorMangerActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("isMove", true);
        ShiqiUtils.startActivity(this, intent);
    }

    @OnClick(R.id.all_setNotice)
    public void setNotice(){
        Intent intent = new Intent(this, GroupBookNoticeEditActivity.class);
        intent.putExtra("book_id", book.book_id + "");
        intent.putExtra("role",book.role);
        intent.putExtra("isEdit",true);
        ShiqiUtils.startActivity(this, intent);
    }

    @OnClick(R.id.all_selectArticle)
    public void all_selectArticle(){
        Intent intent = new Intent(this, SelectArticleToPrivateBookActivity.class);
        intent.putExtra("book_id", book.book_id + "");
        intent.putExtra("isPrivateBook",false);
        ShiqiUtils.startActivity(this, intent);
    }
}
