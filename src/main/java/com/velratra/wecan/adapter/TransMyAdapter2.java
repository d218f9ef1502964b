/*
 * Binds the user's trade records to tran_item3 rows for MyTransListActivity, showing total, count,
 * price and a trimmed time, then labels each row and its button from the record's status and from
 * whether the current user owns it. Ownership comes from comparing each model's uid with the int
 * "id" in userInfo, combined with the model's category "1" or "2". Tapping the row's button opens
 * TransIDetailActivity through activity.gotoActivity, passing the model's id and the model itself
 * in a Bundle. setModels swaps the list and redraws it, and a null list counts as empty.
 */
package com.velratra.wecan.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuViewHolder;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.MyTransListActivity;
import com.velratra.wecan.activity.user.TransIDetailActivity;
import com.velratra.wecan.bean.model.TransModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 交易节点列表适配类
 * <p/>
 */
public class TransMyAdapter2 extends BaseAdapter {
    /**
     * Rows to show; may be null, in which case getCount reports 0 and getView is not asked for any
     * row.
     */
    private List<TransModel> dataMs;//数据
    private MyTransListActivity activity;
    /**
     * Current user's JSON; only its int "id" is read, once per ownership check in getView.
     */
    private JSONObject userInfo;

    public TransMyAdapter2(MyTransListActivity activity, List<TransModel> data, JSONObject userInfo) {
        this.activity = activity;
        this.dataMs = data;
        this.userInfo = userInfo;
    }

    public int getCount() {
        int count = 0;
        if (dataMs != null) {
            count = dataMs.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return dataMs == null ? null : dataMs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever setModels replaces the list.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout_ attributes are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.tran_item3, null);
        }
        final TextView total = AuViewHolder.get(convertView, R.id.total);
        final TextView num = AuViewHolder.get(convertView, R.id.num);
        final TextView typeView = AuViewHolder.get(convertView, R.id.type);
        final TextView price = AuViewHolder.get(convertView, R.id.price);
        final TextView time = AuViewHolder.get(convertView, R.id.time);
        final TextView btnZl = AuViewHolder.get(convertView, R.id.btnZl);
        final TransModel model = dataMs.get(i);
        if (model != null) {
            total.setText(model.getTotal() + " ℃");
            num.setText(model.getNum() + " 个");
            price.setText(model.getPrice() + " ℃");
            // Longer timestamps are cut to 16 characters, e.g. a "yyyy-MM-dd HH:mm:ss" value shows
            // as "yyyy-MM-dd HH:mm"; shorter ones show unchanged.
            time.setText(model.getUpdatedate().length() > 16 ? model.getUpdatedate().substring(0, 16) : model.getUpdatedate());
            int status = model.getStatus();
            // On first bind the button's layout text is saved in its tag, and the next line
            // restores it on every bind, so a label set for a recycled row's previous record does
            // not carry over to this one.
            if (btnZl.getTag(R.id.btnZl) == null) {
                btnZl.setTag(R.id.btnZl, btnZl.getText());
            }
            btnZl.setText((CharSequence) btnZl.getTag(R.id.btnZl));
            // Statuses 3 and 4 replace the plain total set above with a prefixed state word.
            if (status == 3) {
                total.setText("待感谢 " + model.getTotal() + " ℃");
            }
            if (status == 4) {
                total.setText("已收款 " + model.getTotal() + " ℃");
            }
            // If userInfo has no int "id", the JSONException skips all type and button labelling
            // below; it is only logged, and the click listener is still attached.
            try {
                // Demand order when the user owns a category "1" record or someone else owns a
                // category "2" one; the next block is the mirror case, e.g. uid 7, user id 7,
                // category "1" gives 需求单, and status 3 then gives 去付款. Any other category matches
                // neither block.
                if ((model.getUid() == userInfo.getInt("id") && model.getCategory().equals("1")) ||
                        (model.getUid() != userInfo.getInt("id") && model.getCategory().equals("2"))) {
                    typeView.setText("需求单");
                    if (status == 3) {
                        btnZl.setText("去付款");
                    }
                    if (status == 4) {
                        btnZl.setText("待确认");
                    }
                }
                if ((model.getUid() == userInfo.getInt("id") && model.getCategory().equals("2")) ||
                        (model.getUid() != userInfo.getInt("id") && model.getCategory().equals("1"))) {
                    typeView.setText("赠予单");
                    if (status == 3) {
                        btnZl.setText("待感谢");
                    }
                    if (status == 4) {
                        btnZl.setText("去确认");
                    }
                }
                // These status checks run after the ownership blocks, so they override them, e.g.
                // status 2 shows 无效单 and 已撤销 whatever the category.
                if (status == 5 || status == 9) {
                    btnZl.setText("已完成");
                }
                if (status == 2) {
                    typeView.setText("无效单");
                    btnZl.setText("已撤销");
                }
                if (status == 10) {
                    typeView.setText("无效单");
                    btnZl.setText("客服撤销");
                }
                // Statuses 6, 7 and 8 share the appeal type label, but their button differs: 6 and
                // 7 show 申诉中, 8 shows 客服介入.
                if (status == 6 || status == 7 || status == 8) {
                    typeView.setText("申诉");
                }
                if (status == 6 || status == 7) {
                    btnZl.setText("申诉中");
                }
                if (status == 8) {
                    btnZl.setText("客服介入");
                }
            } catch (JSONException e) {
                AuLogUtil.e("", e);
            }
            // The listener is set on every bind and captures this row's final model, so a recycled
            // button always opens the record now shown.
            btnZl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", model.getId());
                    bundle.putSerializable("data", model);
                    activity.gotoActivity(TransIDetailActivity.class, bundle);
                }
            });
        }
        return convertView;
    }

    public List<TransModel> getModels() {
        return dataMs;
    }

    /**
     * Keeps the given list reference, not a copy, then asks the list view to redraw.
     */
    public void setModels(List<TransModel> models) {
        this.dataMs = models;
        notifyDataSetChanged();
    }


}
