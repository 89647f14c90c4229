/*
 * Shows a screen of feature entries in which each entry row is clickable and either starts a
 * native screen or opens WebViewActivity on a route inside the bundled HTML app. onCreateView
 * inflates the layout. onActivityCreated then stores the host activity as context and wires up the
 * rows. onClick relies on that order, because it reads context and the ids registered in
 * initViews. Every row shares this fragment as its click listener, so the target is chosen only by
 * the clicked view's id.
 */
package com.calretor.office.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.attend.SignActivity;
import com.calretor.office.ui.ContactsActivity;
import com.calretor.office.ui.WebViewActivity;
import com.calretor.office.util.AppLog;

public class FragmentApps extends BaseFragment implements View.OnClickListener {

    private TextView leftButton, rightButton, titleText;

    /**
     * Each entry row is looked up in initViews and given this fragment as its click listener;
     * these fields stay null until onActivityCreated has run.
     */
    private LinearLayout attendLayout, leaveLayout, overtimeLayout, reportLayout, workflowLayout, addressListLayout,
            companyLayout, notepadLayout, legworkLayout, customerLayout, sndLayout, stockLayout, assetLayout, clouddiscLayout, smsLayout, customLayout;

    /**
     * Host activity captured in onActivityCreated; every launch Intent built in onClick and
     * openWebView starts from it.
     */
    private Context context;

    /**
     * Runs when a fragment transaction shows or hides this fragment without recreating it; only
     * the shown case logs, and no views are rebuilt.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AppLog.logError("cdh", "FragmentApps onHiddenChanged load.......");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_apps, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before any row can be tapped, since onClick passes it to every Intent.
        context = getActivity();
        initViews();
    }

    private void initViews() {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        leftButton = (TextView) getView().findViewById(R.id.top_btn_left);
        rightButton = (TextView) getView().findViewById(R.id.top_btn_right);
        titleText = (TextView) getView().findViewById(R.id.top_title);
        rightButton = (TextView) getView().findViewById(R.id.top_btn_right);

        // The shared top bar's side buttons are hidden on this screen, leaving only the title.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleText.setText("应用");

        attendLayout = (LinearLayout) getView().findViewById(R.id.ll_attend);
        leaveLayout = (LinearLayout) getView().findViewById(R.id.ll_leave);
        overtimeLayout = (LinearLayout) getView().findViewById(R.id.ll_overtime);
        reportLayout = (LinearLayout) getView().findViewById(R.id.ll_report);
        workflowLayout = (LinearLayout) getView().findViewById(R.id.ll_workflow);
        addressListLayout = (LinearLayout) getView().findViewById(R.id.ll_addresslist);
        companyLayout = (LinearLayout) getView().findViewById(R.id.ll_company);
        notepadLayout = (LinearLayout) getView().findViewById(R.id.ll_notepad);
        legworkLayout = (LinearLayout) getView().findViewById(R.id.ll_legwork);
        customerLayout = (LinearLayout) getView().findViewById(R.id.ll_customer);
        sndLayout = (LinearLayout) getView().findViewById(R.id.ll_snd);
        stockLayout = (LinearLayout) getView().findViewById(R.id.ll_stock);
        assetLayout = (LinearLayout) getView().findViewById(R.id.ll_asset);
        clouddiscLayout = (LinearLayout) getView().findViewById(R.id.ll_clouddisc);
        smsLayout = (LinearLayout) getView().findViewById(R.id.ll_sms);
        customLayout = (LinearLayout) getView().findViewById(R.id.ll_custom);

        attendLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        overtimeLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        workflowLayout.setOnClickListener(this);
        addressListLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        notepadLayout.setOnClickListener(this);
        legworkLayout.setOnClickListener(this);

        customerLayout.setOnClickListener(this);
        sndLayout.setOnClickListener(this);
        stockLayout.setOnClickListener(this);
        assetLayout.setOnClickListener(this);
        clouddiscLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by the id of the tapped row; an id with no case falls through the switch and
        // starts nothing.
        switch (v.getId()) {

            // Legwork and attendance open the same SignActivity and differ only in the boolean
            // extra "isSign": false here, true for attendance.
            case R.id.ll_legwork:
                startActivity(new Intent(context, SignActivity.class)
                        .putExtra("isSign", false));

                break;
            case R.id.ll_attend:
                startActivity(new Intent(context, SignActivity.class)
                        .putExtra("isSign", true));
                break;

            case R.id.ll_leave:
                // Web-backed entries all load the same bundled index.html, and the fragment after
                // # selects the route the page shows.
                openWebView(context, "file:///android_asset/public/app/index.html#attendance/leave");
                break;
            case R.id.ll_overtime:
                openWebView(context, "file:///android_asset/public/app/index.html#attendance/overtime");
                break;
            case R.id.ll_report:
                openWebView(context, "file:///android_asset/public/app/index.html#report/index");
                break;
            case R.id.ll_workflow:
                openWebView(context, "file:///android_asset/public/app/index.html#workflow/process");
                break;

            case R.id.ll_addresslist:
                // ContactsActivity is started with the extra "showCheckBox" set to false.
                startActivity(new Intent(context, ContactsActivity.class)
                        .putExtra("showCheckBox", false));
                break;
            case R.id.ll_notepad:
                openWebView(context, "file:///android_asset/public/app/index.html#notepad");
                break;

            //应用
            case R.id.ll_customer:
                openWebView(context, "file:///android_asset/public/app/index.html#apps/customer");
                break;
            case R.id.ll_snd:
                openWebView(context, "file:///android_asset/public/app/index.html#apps/snd");
                break;
            case R.id.ll_stock:
                openWebView(context, "file:///android_asset/public/app/index.html#apps/stock");
                break;
            case R.id.ll_asset:
                openWebView(context, "file:///android_asset/public/app/index.html#apps/asset");
                break;
            case R.id.ll_clouddisc:
                openWebView(context, "file:///android_asset/public/app/index.html#apps/clouddisc");
                break;
            case R.id.ll_sms:
                openWebView(context, "file:///android_asset/public/app/index.html#apps/sms");
                break;
            case R.id.ll_custom:
                openWebView(context, "file:///android_asset/public/app/index.html#apps/custom");
                break;
        }

    }

    /**
     * Packs the URL under the extra key "url" and starts WebViewActivity from the given context;
     * every web-backed case in onClick goes through here.
     */
    private void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
