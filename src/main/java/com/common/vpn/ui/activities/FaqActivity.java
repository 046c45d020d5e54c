/*
 * Shows a help screen of question and answer pairs in an expandable list. loadData fills questions
 * and answerGroups side by side, so index i in both lists belongs to the same entry. setupAdapter,
 * which BaseActivity calls after loadData, hands both lists to FaqExpandableAdapter and keeps at
 * most one group open. The back icon and onUserCrowded both close the screen.
 */
package com.common.vpn.ui.activities;

import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.ui.adapter.FaqExpandableAdapter;
import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助Activity
 */
public class FaqActivity extends BaseActivity {

    /**
     * Filled by the view binder during ButterKnife.bind in BaseActivity.onCreate, before initViews
     * uses it.
     */
    @Bind(R.id.exlistHelp)
    ExpandableListView exlistHelp;

    private List<String> questions;
    /**
     * Scratch reference: each block assigns a new list before adding, so groups added earlier are
     * never changed.
     */
    private List<String> currentAnswers;
    private List<List<String>> answerGroups;


    @Override
    public int getLayoutId() {
        return R.layout.aai_faq;
    }

    @Override
    protected void initViews() {
        //不显示分组默认的箭头
        exlistHelp.setGroupIndicator(null);
    }

    @Override
    protected void loadData() {
        // Both lists are recreated, so a repeated call replaces the entries instead of appending
        // to them.
        questions = new ArrayList<>();
        answerGroups = new ArrayList<>();

        //Q1
        questions.add("Q.如何连接服务器?");
        //A1
        {
            currentAnswers = new ArrayList<>();
            currentAnswers.add(
                    "  1.通过点击“启动连接”按钮,来连接服务。" +
                            "若首次点击,默认为服务器的首个省份。" +
                            "否则,服务器省份为上次连接成功的省份。\n" +
                            "  2.通过点击“服务器”选项,进入选择页,选择并连接服务器。");
            // Each question gets one group holding a single string; adding in the same order as
            // questions keeps seven questions matched with seven groups.
            answerGroups.add(currentAnswers);
        }

        //Q2
        questions.add("Q.当服务器不稳定时,程序会如何处理?");
        //A2
        {
            currentAnswers = new ArrayList<>();
            currentAnswers.add(
                    "  1.服务器连接成功后,因网络或线路问题而断开连接," +
                            "则会重新连接三次,若连接失败,则关闭该连接！\n" +
                            "  2.启动连接后,一直未能成功连上服务器,程序会对该线路重连接三次,若失败," +
                            "从该省份选择其他服务器,并进行连接。以此类推,每次失败都会重复前面的步骤," +
                            "若要停止该操作,请点击圆形按钮来关闭连接！");
            answerGroups.add(currentAnswers);
        }

        //Q3
        questions.add("Q.为什么会出现用户验证失败?");
        //A3
        {
            currentAnswers = new ArrayList<>();
            currentAnswers.add("  网络不稳定或者登录信息丢失！请点击首页的刷新按钮," +
                    "再次尝试连接。若多次刷新后,仍获取失败,请重启应用！");
            answerGroups.add(currentAnswers);
        }

        //Q4
        questions.add("Q.如何退出登录，切换帐号?");
        //A4
        {
            currentAnswers = new ArrayList<>();
            currentAnswers.add("  点击首页左上角的菜单图标，选择 退出登录 。退出前，需关闭连接！成功退出后，" +
                    "没有登录新帐号，则下次启动应用，默认登录已保存的帐号!");
            answerGroups.add(currentAnswers);
        }

        //Q5
        questions.add("Q.连接时的各状态说明?");
        //A5
        {
            currentAnswers = new ArrayList<>();
            currentAnswers.add(
                    "  启动连接--当前未有运行中的服务器连接!\n" +
                            "  连接中--与服务器正在进行连接!\n" +
                            "  重连接--首次连接失败后,再次与服务器进行连接," +
                            "或者,连接成功后,由于其他原因,导致连接断开，与服务器再次连接\n" +
                            "  断开连接--与服务器连接成功!");
            answerGroups.add(currentAnswers);
        }

        //Q6
        questions.add("Q.切换连接的连接与保存?");
        //A6
        {
            currentAnswers = new ArrayList<>();
            currentAnswers.add(
                    "  省份切换时，首先连接显示的IP线路，若失败，则遍历该省份的服务器，" +
                            "依次进行连接！若连接成功，则保存下该省份！");
            answerGroups.add(currentAnswers);
        }

        //Q7
        questions.add("Q.连接时的问题与解决?");
        //A7
        {
            currentAnswers = new ArrayList<>();
            currentAnswers.add(
                    "  服务器验证失败--与服务器验证不通过，应用会重连其他线路!\n" +
                            "  VPN通道打开失败--连接时，VPN功能开启失败，与手机系统有关系。" +
                            "部分手机（红米等）会此类问题。请重启尝试或稍等重试。");
            answerGroups.add(currentAnswers);
        }
    }

    @Override
    protected void setupAdapter() {
        // Relies on loadData having filled both lists, which BaseActivity.onCreate guarantees by
        // calling loadData first.
        exlistHelp.setAdapter(new FaqExpandableAdapter(this, questions, answerGroups));

        //只让它展开一个
        exlistHelp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // getCount counts flat list rows, including the children of the newly expanded
                // group, so it is at least the group count: with seven groups and group 2 showing
                // one child, count is 8 and every group except 2 is collapsed.
                for (int i = 0, count = exlistHelp.getCount(); i < count; i++) {
                    if (i != groupPosition) {
                        exlistHelp.collapseGroup(i);
                    }
                }
            }
        });
    }

    //用户在其他设备登录，强退本设备
    @Override
    public void onUserCrowded() {
        // Closes the screen when the account is reported as logged in on another device.
        finish();
    }

    @Override
    public void onRestartService() {
    }

    @OnClick(R.id.layoutBack)
    void onLayoutBackClicked() {
        // The back icon behaves like the system back key.
        onBackPressed();
    }
}
