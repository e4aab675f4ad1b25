/*
 * Pairs one title row with its orders, exposed as a flat row sequence headed by the title.
 */
package com.evtenor.business.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderGroup {
    private OrderTitle mOrderTitle = new OrderTitle();
    private List<Order> mList = new ArrayList<Order>();

    public OrderTitle getmOrderTitle() {
        return mOrderTitle;
    }

    public void setmOrderTitle(OrderTitle mOrderTitle) {
        this.mOrderTitle = mOrderTitle;
    }

    public void addItem(Order mOrder) {
        this.mList.add(mOrder);
    }

    //0号位是其所在组二级列表的title
    public Object getItem(int position) {
        if (position == 0) {
            return mOrderTitle;
        }
        // Order rows shift by one past the title: position 3 returns mList.get(2), and positions
        // beyond getItemCount() - 1 throw.
        return mList.get(position - 1);
    }

    //将title也作为listView中的一行，故其长度需要+1
    public int getItemCount() {
        return mList.size() + 1;
    }
}
