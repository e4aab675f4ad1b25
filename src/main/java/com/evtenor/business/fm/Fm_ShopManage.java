package com.evtenor.business.fm;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.view.CircleImageView;

/**
 * 店铺管理
 *
 */
public class Fm_ShopManage extends Fragment implements View.OnClickListener {
    private Context mContext;
    private View layout_messageinform;//消息通知
    private View layout_shopinformation;//店家资料
    private View layout_amendpwd;//修改密码
    private View layout_aboutus;//关于我们
    private View layout_clientappraise;//客户评价
    private View layout_servicephone;//客服电话
    private RatingBar ratingbar_shopstart;//店铺星评


    private TextView tv_shopstarts;//分数
    private TextView tv_shopname;//店家名称
    private CircleImageView civ_icon;//头像
    private TextView tv_servicephone;//客服电话
    private TextView tv_businesstime;//营业时间
    private View tv_ordermanage;//订单管理
    private View layout_accountclear;//账户清算
    private View layout_backmoneymanae;//退款管理

    private long mExitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //打开该Fragment布局
        View view = inflater.inflate(R.layout.activity_shopmanage, null);


        // The layout is inflated with a null parent, so its root layout params are ignored.
        return view;

    }

    @Override
    public void onClick(View v) {
    }


}
