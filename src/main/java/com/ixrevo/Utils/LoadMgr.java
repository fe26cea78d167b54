/*
 * Runs a listener's loading(tag) on an RxJava io thread and hands the resulting LoadBean to
 * loadSuccess or loadFail on the Android main thread, optionally showing a loading dialog over an
 * Activity meanwhile. loadPre and the dialog happen on the subscribing thread before loading
 * starts; the dialog is dismissed when the result arrives. Errors from loading become a failed
 * LoadBean so one result path runs. The shorter overloads only fill defaults: tag 0, no Activity,
 * no dialog, empty text.
 */
package com.ixrevo.Utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;

import org.json.JSONException;

public class LoadMgr {
    private static LoadMgr instance;

    /**
     * LoadMgr holds no per-load state, so every caller shares the one instance.
     */
    public static synchronized LoadMgr getInstance() {
        if (instance == null) {
            instance = new LoadMgr();
        }
        return instance;
    }

    /**
     * Guards dialog and toast calls against a null, finishing or destroyed Activity.
     */
    private boolean isActivityAlive(Activity a) {
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    public void load(final LoadListener mLoadListener) {
        load(mLoadListener, 0);
    }

    public void load(final LoadListener mLoadListener, final int tag) {
        load(mLoadListener, null, false, tag);
    }

    public void load(final LoadListener mLoadListener, final Activity mActivity, final boolean isShow, final int tag) {
        loadWithDialog(mLoadListener, mActivity, isShow, tag, "");
    }

    public void loadWithDialog(final LoadListener mLoadListener, final Activity mActivity, final boolean isShow, final int tag) {
        loadWithDialog(mLoadListener, mActivity, isShow, tag, "");
    }

    /**
     * Each call starts an independent load. The Disposable is never stored, so a caller cannot
     * cancel a load and the listener stays referenced until loading returns.
     */
    public void loadWithDialog(final LoadListener mLoadListener, final Activity mActivity, final boolean isShow, final int tag, final String text) {

        Observable.create(new ObservableOnSubscribe<LoadBean>() {
            @Override
            public void subscribe(ObservableEmitter<LoadBean> emitter) throws ParseException, JSONException {
                // A null result is replaced by an empty LoadBean, so onNext always fires. An
                // exception thrown here goes to onError, which prints it and hands a failed
                // LoadBean to onNext.
                LoadBean bean = mLoadListener.loading(tag);
                if (null == bean) {
                    bean = new LoadBean();
                }
                emitter.onNext(bean);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe runs synchronously inside subscribe(), on the calling thread,
                    // before loading starts on the io thread; the dialog needs both isShow and a
                    // live Activity.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        //请求开始 显示dialog
                        if (mLoadListener != null) {
                            mLoadListener.loadPre(tag);
                            //显示加载dialog
                            if (isShow) {
                                if (isActivityAlive(mActivity)) {
                                    DialogUtils.showLoading(mActivity, text);
                                }
                            }
                        }
                    }
                })
                .subscribe(new Observer<LoadBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoadBean bean) {
                        // A null listener makes loading() throw; onError routes back here and this
                        // check stops any callback.
                        if (mLoadListener != null) {
                            //关闭加载dialog
                            if (isActivityAlive(mActivity)) {
                                DialogUtils.dismissLoadingDialog();
                            } else {
                                DialogUtils.dismissLoadingDialog();
                            }

                            //如果是Activity并且在加载中被finish了，或是Fragment并且在加载中被detach了，那么不再回调loadSuccess/loadFail
                            if (!((mLoadListener instanceof Activity && !isActivityAlive((Activity) mLoadListener))
                                    || (mLoadListener instanceof Fragment
                                    && (((Fragment) mLoadListener).getActivity() == null
                                    || !((Fragment) mLoadListener).isAdded())))) {
                                // A non-empty defaultSuccessMsg is toasted, only while mActivity
                                // is alive, before loadSuccess.
                                if (bean.isSucc) {
                                    if (!StringUtils.isEmpty(bean.defaultSuccessMsg)) {
                                        if (isActivityAlive(mActivity)) {
                                            ToastUtils.showToast(mActivity, bean.defaultSuccessMsg);
                                        }
                                    }
                                    mLoadListener.loadSuccess(bean);
                                } else {
                                    // A non-empty err_msg from a RequestStatus payload overrides
                                    // defaultErrorMsg before loadFail.
                                    if (bean.t instanceof RequestStatus) {
                                        RequestStatus model = (RequestStatus) bean.t;
                                        if (!StringUtils.isEmpty(model.err_msg)) {
                                            bean.defaultErrorMsg = model.err_msg;
                                        }
                                    }
                                    mLoadListener.loadFail(bean);
                                }
                            }


                            // These fire even when the lifecycle check above suppressed
                            // loadSuccess/loadFail, so they must cope with a finished Activity or
                            // detached Fragment.
                            if (mLoadListener instanceof NecessaryLoadListener) {
                                if (bean.isSucc) {
                                    ((NecessaryLoadListener) mLoadListener).loadSuccessNecessary(bean);
                                } else {
                                    ((NecessaryLoadListener) mLoadListener).loadFailNecessary(bean);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoadBean bean = new LoadBean();
                        bean.isSucc = false;
                        bean.tag = tag;
                        onNext(bean);
                    }

                    // The source emits only onNext and never completes, so this is not reached.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds callbacks that run for every result regardless of Activity or Fragment state.
     */
    public interface NecessaryLoadListener extends LoadListener {
        void loadFailNecessary(LoadBean t);

        void loadSuccessNecessary(LoadBean t);
    }

    /**
     * loading and loadPre receive the tag given to load(); loadPre runs on the thread that called
     * load(), before loading begins.
     */
    public interface LoadListener {
        /**
         * 在子线程中加载
         */
        LoadBean loading(int from) throws ParseException, JSONException;

        /**
         * 开始加载
         */
        void loadPre(int from);

        /**
         * 成功 在主线程中回调
         */
        void loadSuccess(LoadBean t);

        /**
         * 失败 在主线程中回调
         */
        void loadFail(LoadBean t);
    }
}
