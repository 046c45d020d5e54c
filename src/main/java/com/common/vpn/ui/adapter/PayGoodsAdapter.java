/*
 * Shows the payment screen as one list whose rows are typed by PayTime.getType(): a text row,
 * selectable membership-level rows, selectable package rows, and a purchase row with quantity and
 * duration steppers. The last row also shows the footer with the payment-method choice and the
 * submit button. Selecting a level or package is exclusive across dataList and mutates the beans
 * in place. Each change re-renders the list and hands the whole list to the PayTimeCallback host
 * through notifyAndCallback. Quantity, duration and price are not kept here; the purchase row
 * reads them back from WLApplication on every bind.
 */
package com.common.vpn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.vpn.common.util.TextViewStyler;
import com.common.vpn.ui.bean.PayTime;
import com.common.vpn.ui.bean.PayTimeLevel;
import com.common.vpn.ui.bean.PayTimeType;
import com.common.vpn.ui.callback.PayTimeCallback;
import com.common.vpn.ui.pay.BaseViewHolder;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.galtedex.wldl.R;
import com.galtedex.wldl.WLApplication;

public class PayGoodsAdapter extends ListBaseAdapter<PayTime>{

    /**
     * Host that receives selection, stepper and submit events. It is set once in the constructor
     * and never replaced.
     */
    private PayTimeCallback listener;
    private Context context;
    private WLApplication app;
    /**
     * Chosen payment method, shared by every row: 0 marks the alipay check image and 1 the wx one.
     * It outlives rebinding, so the footer can restore the right check mark when the last row is
     * bound again.
     */
    private int payType = 0;
    public PayGoodsAdapter(Context context, WLApplication app) {
        super(context);
        this.context = context;
        this.app = app;
        // The context must implement PayTimeCallback. Any other context makes this cast throw a
        // ClassCastException while the adapter is being built.
        listener = (PayTimeCallback) context;
    }
    /**
     * Redraws every row and then passes the full dataList to the host. Both selection paths and
     * all four steppers end here, so the host always sees the list after the change.
     */
    public void notifyAndCallback(){
        notifyDataSetChanged();
        if(listener !=null) listener.showPayTimes(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_package;
    }

    /**
     * Marks the level of payTime as the only selected level in dataList. It does nothing if that
     * level is already selected, so a second tap never clears the selection.
     */
    public void selectLevel(PayTime payTime){
        boolean check = payTime.getPayTimeLevel().isSelect();
        if(!check){
            PayTimeLevel own;
            // Rows without a level, such as package or purchase rows, return null here and are
            // skipped. Their own selection state is left alone.
            for (PayTime item : dataList){
                own = item.getPayTimeLevel();
                if(own != null){
                    // Matching uses PayTimeLevel.equals, so every row whose level equals the
                    // tapped one is selected. All other level rows are cleared.
                    if(own.equals(payTime.getPayTimeLevel())) {
                        item.getPayTimeLevel().setSelect(!check);
                    }else{
                        item.getPayTimeLevel().setSelect(false);
                    }
                }
            }
            notifyAndCallback();
        }
    }

    /**
     * Binds one row by first hiding all five sections and then showing only the section for this
     * row's type. The footer is shown as well if the row is the last one. Click listeners are
     * created anew on every bind, so each one captures the PayTime of the row being bound now.
     */
    @Override
    public void bindView(BaseViewHolder holder, int position) {
        LinearLayout llBrief = holder.findView(R.id.ll_pay_item_brief);
        LinearLayout llLevel = holder.findView(R.id.ll_pay_item_level);
        LinearLayout llType = holder.findView(R.id.ll_pay_item_type);
        LinearLayout llSelect = holder.findView(R.id.ll_pay_item_select);
        LinearLayout llBottom = holder.findView(R.id.layout_pay_time_bottom);
        ExpandableTextView tvBrief = holder.findView(R.id.tv_pay_time_brief);
        LinearLayout llLevelBg = holder.findView(R.id.ll_pay_time_level_bg);
        LinearLayout tvLevelTitle = holder.findView(R.id.tv_pay_time_level_title);
        TextView tvLevel = holder.findView(R.id.tv_pay_time_level);
        TextView llLevelMsg = holder.findView(R.id.ll_pay_time_msg);
        ImageView ivLevelImg = holder.findView(R.id.iv_pay_time_level_img);
        RelativeLayout llTypeBg = holder.findView(R.id.ll_pay_time_type_bg);
        TextView tvTypeIline = holder.findView(R.id.tv_pay_type_line);
        TextView tvTypeTitle = holder.findView(R.id.tv_pay_time_type_title);
        TextView tvType = holder.findView(R.id.tv_pay_time_type);
        TextView tvTypeMoney = holder.findView(R.id.tv_pay_time_money);
        TextView tvOldPrice = holder.findView(R.id.tv_pay_time_money1);
        TextView tvTypeLen = holder.findView(R.id.tv_pay_time_length);
        ImageView ivTypeImg = holder.findView(R.id.iv_pay_time_img);
        EditText etLicenseCount = holder.findView(R.id.tv_type_num);
        EditText etDuration = holder.findView(R.id.tv_type_num2);
        TextView ivRemoveLicense = holder.findView(R.id.tv_type_num_remove);
        TextView ivAddLicense = holder.findView(R.id.tv_type_num_add);
        TextView ivRemoveTime = holder.findView(R.id.tv_type_num_remove2);
        TextView ivAddTime = holder.findView(R.id.tv_type_num_add2);
        TextView tvTotalPrice = holder.findView(R.id.tv_type_money);
        RelativeLayout llAliPay = holder.findView(R.id.rl_type_alipay);
        RelativeLayout llWxPay = holder.findView(R.id.rl_type_wx);
        ImageView ivWxPayCheck = holder.findView(R.id.iv_type_wx);
        ImageView ivAlipayCheck = holder.findView(R.id.iv_type_alipay);
        TextView tvPaySubmit = holder.findView(R.id.tv_pay_submit);
        // A recycled row view may still show sections from the row it held before, so every
        // section is hidden before the switch decides what to show.
        llBrief.setVisibility(View.GONE);
        llLevel.setVisibility(View.GONE);
        llType.setVisibility(View.GONE);
        llSelect.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        final PayTime payTime = dataList.get(position);
        // Type codes: 1 is the text row, 2 a level, 3 a package and 4 the purchase row. Any other
        // code leaves all sections hidden.
        switch (payTime.getType()){
            case 1://说明
                tvBrief.setText(payTime.getPayTimeMsg().getMsg());
                break;
            case 2://等级
                tvLevelTitle.setVisibility(View.GONE);
                final PayTimeLevel payTimeLevel = payTime.getPayTimeLevel();
                tvLevelTitle.setVisibility(payTimeLevel.isTop() ? View.VISIBLE : View.GONE);
                llLevelMsg.setText(payTimeLevel.getMsg());
                String levelName = "";
                int drawableLeftId = 0;
                boolean select = payTimeLevel.isSelect();
                // Binding has a side effect: each time a selected level row is drawn it is pushed
                // into the application object. The application therefore tracks whichever selected
                // level was bound last.
                if(select) app.setPayTimeLevel(payTimeLevel);
                // isOpenCost shifts the label and icon for types 2 to 4. For example, type 3 gets
                // icon level2 when isOpenCost() is true and level1 when it is false. Type 1 always
                // gets level0.
                switch (payTimeLevel.getType()){
                    case 1:
                        levelName = "黄金会员";
                        drawableLeftId = R.drawable.level0;
                        break;
                    case 2:
                        levelName = payTime.isOpenCost() ? "白金会员" : "铂金会员";
                        drawableLeftId = payTime.isOpenCost() ? R.drawable.level1 : R.drawable.level0;
                        break;
                    case 3:
                        levelName = payTime.isOpenCost() ? "钻石会员" : "白金会员";
                        drawableLeftId = payTime.isOpenCost() ? R.drawable.level2 : R.drawable.level1;
                        break;
                    case 4:
                        levelName = payTime.isOpenCost() ? "黄金会员" : "钻石会员";
                        drawableLeftId = payTime.isOpenCost() ? R.drawable.level0 : R.drawable.level2;
                        break;
                }
                // When the level type matches no case, drawableLeftId stays 0 and levelName stays
                // empty.
                TextViewStyler.setDrawableLeft(tvLevel,context,drawableLeftId,0);
                tvLevel.setText(levelName);
                tvLevel.setTextColor(context.getResources().getColor(select ? R.color.level_tv_check:R.color.level_tv_nocheck));
                llLevelBg.setBackground(context.getResources().getDrawable(select ? R.drawable.shape_pay_time_level_check:R.drawable.shape_pay_time_level));
                llLevel.setVisibility(View.VISIBLE);
                break;
            case 3://规格
                tvTypeTitle.setVisibility(View.GONE);
                final PayTimeType payTimeType = payTime.getPayTimeType();
                tvTypeTitle.setText(payTimeType.getTitle());
                tvTypeTitle.setTextSize(16);
                tvTypeTitle.setTextColor(context.getResources().getColor(R.color.color_39cfcc));
                // Only a package flagged isTop shows the section title and divider line, so the
                // heading appears once above a group.
                tvTypeTitle.setVisibility(payTimeType.isTop() ? View.VISIBLE : View.GONE);
                tvTypeIline.setVisibility(payTimeType.isTop() ? View.VISIBLE : View.GONE);
                tvTypeMoney.setText("¥"+payTimeType.getMoney());
                tvOldPrice.setText("原价："+payTimeType.getOldMoney());
                TextViewStyler.applyOldPriceStyle(tvOldPrice);
                // Passes the full "¥"-prefixed text together with the bare amount, so the styler
                // can size the amount part at 20.
                TextViewStyler.setSubTextSize(tvTypeMoney,context, tvTypeMoney.getText().toString(), "" + payTimeType.getMoney(), 20);
                tvTypeLen.setText(payTimeType.getMsg());
                tvType.setText(payTimeType.getType());
                llTypeBg.setBackground(context.getResources().getDrawable(payTimeType.isSelect() ? R.drawable.shape_pay_time_type_check : R.drawable.shape_pay_time_type));
                ivTypeImg.setVisibility(payTimeType.isSelect() ? View.VISIBLE : View.GONE);
                // A package row stays hidden unless isShow() is true, even though its views have
                // already been filled in.
                llType.setVisibility(payTimeType.isShow() ? View.VISIBLE : View.GONE);
                tvOldPrice.setTextColor(context.getResources().getColor(payTimeType.isSelect() ? R.color.type_tv_check : R.color.type_tv_nocheck));
                break;
            case 4://购买
                // The purchase row shows the application's current quantity, duration and computed
                // price. Values the stepper handlers send to the host show up here after the
                // rebind.
                etLicenseCount.setText(String.valueOf(app.getQuantity()));
                etDuration.setText(String.valueOf(app.getDuration()));
                tvTotalPrice.setText(String.valueOf(app.calculatePrice()));
                llSelect.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        llLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A level row does not select itself. It forwards the PayTime to the host, which
                // may in turn call selectLevel.
                if(listener != null && payTime != null) listener.onPayTimeSelected(payTime);
            }
        });

        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exclusive-select pattern as selectLevel, but for PayTimeType. Tapping an
                // already selected package does nothing.
                boolean check = payTime.getPayTimeType().isSelect();
                if(!check){
                    PayTimeType own;
                    for (PayTime item : dataList){
                        own = item.getPayTimeType();
                        if(own != null){
                            if(own.equals(payTime.getPayTimeType())) {
                                item.getPayTimeType().setSelect(!check);
                            }else{
                                item.getPayTimeType().setSelect(false);
                            }
                        }
                    }
                    notifyAndCallback();
                }
            }
        });

        ivRemoveLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // The current values are parsed from the text fields, not from the
                    // application. Anything typed into those fields is therefore the starting
                    // point.
                    int num = Integer.valueOf(etLicenseCount.getText().toString());
                    int time = Integer.valueOf(etDuration.getText().toString());
                    // The stepper keeps duration at 10 or more and quantity at 1 or more. For
                    // example, count 3 and duration 8 go to the host as 2 and 10, and count 1
                    // stays 1.
                    time = time >= 10 ? time : 10;
                    num = num > 1 ? num-1 : 1;
                    listener.onItemChanged(num,time);
                    notifyAndCallback();
                }
            }
        });

        ivAddLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    int num = Integer.valueOf(etLicenseCount.getText().toString());
                    int time = Integer.valueOf(etDuration.getText().toString());
                    time = time >= 10 ? time : 10;
                    // A count below 1 is reset to 1 and not incremented. So 0 becomes 1 and 4
                    // becomes 5.
                    num = num >= 1 ? num+1: 1;
                    listener.onItemChanged(num,time);
                    notifyAndCallback();
                }
            }
        });

        ivRemoveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    int num = Integer.valueOf(etLicenseCount.getText().toString());
                    int time = Integer.valueOf(etDuration.getText().toString());
                    num = num<1 ? 1 : num;
                    // Duration never drops below 10. For example, 11 becomes 10, 15 becomes 14,
                    // and 7 is raised to 10.
                    time = time<11 ? 10 : time-1;
                    listener.onItemChanged(num,time);
                    notifyAndCallback();
                }
            }
        });

        ivAddTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    int num = Integer.valueOf(etLicenseCount.getText().toString());
                    int time = Integer.valueOf(etDuration.getText().toString());
                    num = num>=1 ? num : 1;
                    // Durations of 10 or more go up by one, and anything lower is raised to 10.
                    // For example, 12 becomes 13 and 7 becomes 10.
                    time = time>=10 ? time+1 : 10;
                    listener.onItemChanged(num,time);
                    notifyAndCallback();
                }
            }
        });

        llAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two check images are toggled directly and payType is stored. The next bind
                // of the last row then redraws the same choice.
                ivWxPayCheck.setVisibility(View.GONE);
                ivAlipayCheck.setVisibility(View.VISIBLE);
                payType = 0;
            }
        });

        llWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAlipayCheck.setVisibility(View.GONE);
                ivWxPayCheck.setVisibility(View.VISIBLE);
                payType = 1;
            }
        });

        tvPaySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Submit decides the method from which check image is visible, not from
                    // payType. If neither image is visible, the host is not called.
                    if (ivAlipayCheck.getVisibility() == View.VISIBLE) {
                        listener.showPayTimesAt(dataList,0);
                    } else if (ivWxPayCheck.getVisibility() == View.VISIBLE) {
                        listener.showPayTimesAt(dataList,1);
                    }
                }

            }
        });


        // The footer belongs only to the last row. Its check marks are rebuilt here from payType,
        // so the choice survives notifyDataSetChanged.
        if(position == dataList.size()-1){
            ivAlipayCheck.setVisibility(payType == 0 ? View.VISIBLE : View.GONE);
            ivWxPayCheck.setVisibility(payType == 1 ? View.VISIBLE : View.GONE);
            llBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the method back to 0. The footer shows this only after the last row is bound again.
     */
    public void resetPayType(){
        payType = 0;
    }
}
