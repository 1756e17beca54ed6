/*
 * Shows bill history in two tabs, consum records and recharge records, each a BillFragment placed
 * in the fm_bill_content container. onCreate builds the views and reads the starting tab from the
 * "type" intent extra. It then opens that tab by calling onClick with the matching button. onClick
 * restyles the buttons and calls showBillFragment, which creates each fragment on first use and
 * lets switchFragment hide one and show or add the other. The current tab lives in the static
 * BILL_TYPE, shared by every instance of the class.
 */
package com.dorbetor.account.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorbetor.account.fragment.BillFragment;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;

/* 
 * bill history query screen
 */
public class BillActivity extends IPayBaseActivity implements View.OnClickListener {

    /**
     * Holds this activity; onClick uses it to look up colours.
     */
    private Context context;
    private FragmentManager fragmentManager;

    /**
     * Each tab's fragment is null until its tab is first opened, then kept so later switches only
     * hide and show it.
     */
    private BillFragment consumFragment;
    private BillFragment rechargeFragment;

    // bill type flag
    public final static int BILL_TYPE_CONSUM_RECORDER = 0;
    /**
     * These values are the expected values of the "type" extra and also the index passed to
     * showBillFragment and BillFragment.
     */
    public final static int BILL_TYPE_RECHARGE_RECORDER = 1;

    // bill type tag
    public static int BILL_TYPE = BILL_TYPE_CONSUM_RECORDER;
    public static String BILL_TYPE_TAG = "type";

    private RelativeLayout titleBar;
    private TitleBarHolder titleBarController;

    private Button consumButton;
    private Button rechargeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);

        context = this;
        fragmentManager = getSupportFragmentManager();

        // initUI must come before refreshUI, which clicks the buttons initUI finds, and initData
        // before refreshUI, which reads the BILL_TYPE initData sets.
        initUI();
        initData();
        refreshUI();
    }

    @Override
    protected void initUI() {
        titleBar = (RelativeLayout) findViewById(R.id.fentenix_ui_title_bar);
        titleBarController = new TitleBarHolder(titleBar);
        titleBarController.setTitle(R.string.ipay_account_bills_title_label);
        // The title bar's back button finishes this activity.
        titleBarController.setBackClickListener(new BillFinishListener(this));

        consumButton = (Button) findViewById(R.id.bt_consum);
        consumButton.setOnClickListener(this);
        rechargeButton = (Button) findViewById(R.id.bt_recharge);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra gives the consum tab; since refreshUI tests only for
        // BILL_TYPE_RECHARGE_RECORDER, any other number also opens consum.
        BILL_TYPE = intent.getIntExtra(BILL_TYPE_TAG, BILL_TYPE_CONSUM_RECORDER);
    }

    @Override
    protected void refreshUI() {
        // Opens the tab the type extra asks for, with its button highlighted.
        onClick(BILL_TYPE == BILL_TYPE_RECHARGE_RECORDER ? rechargeButton : consumButton);
    }

    private void showBillFragment(int index) {
        BILL_TYPE = index;
        switch (index) {
            case BILL_TYPE_CONSUM_RECORDER:
                // Only the very first display, with no fragment yet, uses replace. Traced from a
                // "type" of 1: recharge is added first, then a consum click lands in the else
                // branch, creates consumFragment and hides recharge while adding it.
                if (consumFragment == null && rechargeFragment == null) {
                    consumFragment = new BillFragment(BILL_TYPE_CONSUM_RECORDER);
                    fragmentManager.beginTransaction().replace(R.id.fm_bill_content, consumFragment).commit();
                } else {
                    if (consumFragment == null) {
                        // opened on the recharge tab: added beside it, which replace would remove
                        consumFragment = new BillFragment(BILL_TYPE_CONSUM_RECORDER);
                    }
                    // rechargeFragment may still be null here if the recharge tab was never
                    // opened; switchFragment then hides nothing.
                    switchFragment(rechargeFragment, consumFragment);
                }
                break;

            case BILL_TYPE_RECHARGE_RECORDER:
                if (rechargeFragment == null) {
                    rechargeFragment = new BillFragment(BILL_TYPE_RECHARGE_RECORDER);
                }
                // switchFragment uses isAdded() on the target to choose whether it still has to be added
                // to the container.
                switchFragment(consumFragment, rechargeFragment);
                break;
        }
    }

    // hides the current fragment and shows the target, adding it first if it is not attached yet
    private void switchFragment(Fragment fromFragment, Fragment toFragment) {
        // Hide and show or add go in one transaction, so the swap is committed together.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fromFragment != null) {
            transaction.hide(fromFragment);
        }
        // An attached target only needs showing; an unattached one is added to the container
        // instead.
        if (toFragment == null || toFragment.isAdded()) {
            transaction.show(toFragment).commit();
        } else {
            transaction.add(R.id.fm_bill_content, toFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons return to the plain style first, so only the pressed one ends up
        // highlighted.
        consumButton.setTextColor(context.getResources().getColor(R.color.ipay_color_00c2ff));
        rechargeButton.setTextColor(context.getResources().getColor(R.color.ipay_color_00c2ff));
        consumButton.setBackgroundResource(R.drawable.ipay_button_bg2);
        rechargeButton.setBackgroundResource(R.drawable.ipay_button_bg2);

        // Any other view id opens no tab and leaves both buttons plain.
        switch (v.getId()) {
            case R.id.bt_consum:
                showBillFragment(BILL_TYPE_CONSUM_RECORDER);
                consumButton.setTextColor(context.getResources().getColor(R.color.ipay_color_ffffff));
                consumButton.setBackgroundResource(R.drawable.ipay_btn_blue_normal);
                break;

            case R.id.bt_recharge:
                showBillFragment(BILL_TYPE_RECHARGE_RECORDER);
                rechargeButton.setTextColor(context.getResources().getColor(R.color.ipay_color_ffffff));
                rechargeButton.setBackgroundResource(R.drawable.ipay_btn_blue_normal);
                break;

            default:
                break;
        }
    }

    /**
     * Home presses leave this screen unchanged.
     */
    @Override
    public void onHomePressed() {

    }

    @Override
    public void onHomeLongPressed() {

    }
}
