/*
 * Two lists share one adapter class in two modes (1 for the must-look videos, 2 for the
 * questions), and five text buttons share this activity's onClick. onCreate starts the single
 * TAG_FAQ load. loading fetches the whole help page through AppRepository.getFaqList. loadSuccess
 * keeps that page in helpData and copies its videos and questions into mustLooks and faqs, which
 * the row handlers index into. The feedback and chat buttons work at once, while the three link
 * buttons need helpData and only show a wait toast until it has arrived.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.adapter.MustLookQusetionAdapter;
import com.ixrevo.bean.BeginerMustLook;
import com.ixrevo.bean.Feedback;
import com.ixrevo.bean.FeedbackBginerBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.landenix.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Help and feedback: the beginner videos ("必看"), the frequent questions (each answer is a web
 * page), the after-sales and how-to-make-a-book pages, the feedback form (FeedBackActivity) and
 * the customer-service chat. Everything but the form and the chat comes from /feedback/faq/list.
 */
public class HelpFeedBackActivity extends BaseAppCompatActivity implements View.OnClickListener,
        LoadMgr.LoadListener {

    /**
     * Tag of the only load job; loading, loadSuccess and loadFail all check it and do nothing for
     * other tags.
     */
    private static final int TAG_FAQ = 1;

    private MustLookQusetionAdapter mustLookAdapter;
    private MustLookQusetionAdapter faqAdapter;
    private TextView moreLookButton;
    private TextView afterSalesButton;
    private TextView readMakeBookButton;
    private TextView feedbackButton;
    private TextView serviceButton;
    /**
     * The whole server answer; it stays null until the first successful load, and onClick tests it
     * before the link buttons.
     */
    FeedbackBginerBean helpData;
    /**
     * Copies of the adapters' rows, cleared and refilled together on each load, so a row position
     * maps to the same item here.
     */
    List<BeginerMustLook.BeginerLook> mustLooks = new ArrayList<>();
    List<Feedback> faqs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_help_feed_back);
        setCenterText("帮助与反馈");

        RecyclerView mustLookList = findViewById(R.id.rv_must_look);
        mustLookList.setLayoutManager(new LinearLayoutManager(this));
        mustLookAdapter = new MustLookQusetionAdapter(this, 1);
        // The listener receives the row position, and openMustLook range-checks it against
        // mustLooks.
        mustLookAdapter.setListener(position -> openMustLook(position));
        mustLookList.setAdapter(mustLookAdapter);

        RecyclerView faqList = findViewById(R.id.rv_faq);
        faqList.setLayoutManager(new LinearLayoutManager(this));
        faqAdapter = new MustLookQusetionAdapter(this, 2);
        faqAdapter.setListener(position -> openFaq(position));
        faqList.setAdapter(faqAdapter);

        moreLookButton = findViewById(R.id.tv_more_look);
        afterSalesButton = findViewById(R.id.tv_after_sales);
        readMakeBookButton = findViewById(R.id.tv_read_make_book);
        feedbackButton = findViewById(R.id.tv_feedback);
        serviceButton = findViewById(R.id.tv_customer_service);
        moreLookButton.setOnClickListener(this);
        afterSalesButton.setOnClickListener(this);
        readMakeBookButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        // Starts the help content fetch under TAG_FAQ; the link buttons do nothing useful until
        // loadSuccess has run.
        LoadMgr.getInstance().load(this, this, true, TAG_FAQ);
    }

    @Override
    public void onClick(View v) {
        // Feedback and chat are tested before the helpData null check so they work while content
        // is still loading; any other button pressed while helpData is null only shows the wait
        // toast.
        if (v == feedbackButton) {
            ShiqiUtils.startActivity(this, new Intent(this, FeedBackActivity.class));
        } else if (v == serviceButton) {
            // A new repository is built on each tap, and the chat opens with the profile stored on
            // the device.
            AppRepository repository = new AppRepository(this);
            repository.openUdeskChat(repository.getLocalProfile(), this, null);
        } else if (helpData == null) {
            ToastUtils.showToast(this, "内容加载中，请稍候");
        } else if (v == moreLookButton) {
            // The notice block may be absent; a null url then reaches openWeb's empty check and
            // shows "暂无内容".
            openWeb(helpData.getNotice() == null ? null : helpData.getNotice().getMore_url(), "新手必看");
        } else if (v == afterSalesButton) {
            openWeb(helpData.getAfter_sales_issues(), "售后问题");
        } else if (v == readMakeBookButton) {
            openWeb(helpData.getRead_for_make_book(), "做书须知");
        }
    }

    private void openMustLook(int position) {
        // Drops a position outside the current list, for example a tap that lands after mustLooks
        // has been cleared.
        if (position < 0 || position >= mustLooks.size()) {
            return;
        }
        String playUrl = mustLooks.get(position).getPlay_url();
        // A row without a play url shows a toast instead of opening an empty player.
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtils.showToast(this, "视频不存在");
            return;
        }
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("url", playUrl);
        startActivity(intent);
    }

    private void openFaq(int position) {
        if (position < 0 || position >= faqs.size()) {
            return;
        }
        Feedback faq = faqs.get(position);
        // The question text doubles as the page title.
        openWeb(faq.answer_url, faq.question);
    }

    private void openWeb(String url, String title) {
        // Catches both null and empty urls, so callers can pass a missing field straight through.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(this, "暂无内容");
            return;
        }
        Intent intent = new Intent(this, WebAppActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        ShiqiUtils.startActivity(this, intent);
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<FeedbackBginerBean> bean = new LoadBean<>();
        bean.tag = tag;
        if (tag == TAG_FAQ) {
            bean.t = new AppRepository(this).getFaqList();
            // Success only means that getFaqList returned an object; its inner lists may still be
            // null, and loadSuccess handles that.
            bean.isSucc = bean.t != null;
        }
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == TAG_FAQ) {
            // Each inner list is copied only when present, so a partial answer leaves that section
            // empty instead of failing.
            helpData = (FeedbackBginerBean) bean.t;
            mustLooks.clear();
            if (helpData.getNotice() != null && helpData.getNotice().getList() != null) {
                mustLooks.addAll(helpData.getNotice().getList());
            }
            faqs.clear();
            if (helpData.getFaq() != null) {
                faqs.addAll(helpData.getFaq());
            }
            // The two adapters are fed through different setters, one for each mode.
            mustLookAdapter.setUpdateList(mustLooks);
            faqAdapter.setFeedbacks(faqs);
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        if (bean.tag == TAG_FAQ) {
            // On failure helpData keeps its old value, so after a failed first load the link
            // buttons go on showing the wait toast.
            ToastUtils.showToast(this, "帮助内容加载失败");
        }
    }
}
