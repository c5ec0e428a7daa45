/*
 * List adapter for a feed of subscription rows, each a map of strings, drawn as one of two view
 * types: a plain article row or a strip of recommended subscriptions. getItemViewType picks the
 * type for each row. getView inflates the matching layout, hands a new holder to ButterKnife.bind
 * and keeps it in the view's tag for reuse. A strip is rebuilt on every bind, either from the
 * row's own recSubs JSON or from the list passed to the second constructor.
 */
package com.galvovex.xijiang.subscribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.bean.RecSubColumn;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.ButterKnife;

public class SubAdapter extends BaseAdapter {

    /**
     * View type ids; ListView requires them to lie between 0 and getViewTypeCount() minus 1.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_REC_SUBS = 1;

    public int columnId;
    public ArrayList<NewColumn> newColumns = new ArrayList<>();
    private final Context context;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Rows at positions below topCount show the top tag. For example, with topCount 2, positions 0
     * and 1 are tagged and all later rows are not.
     */
    private int topCount;
    /**
     * A value of 2 selects the new image layout; any other value uses the old rounded images.
     */
    private final int listStyle;
    /**
     * When true, article rows hide their subscription-origin block.
     */
    private final boolean isNewsList;
    /**
     * Fallback items for strip rows that carry no recSubs JSON. This list stays empty unless the
     * second constructor replaces it.
     */
    private ArrayList<HashMap<String, String>> recSubData = new ArrayList<>();

    public SubAdapter(Context context, ArrayList<HashMap<String, String>> data, int topCount, Column column,
                      int headStyle, int listStyle, boolean isNewsList) {
        this.context = context;
        this.data = data;
        this.topCount = topCount;
        this.listStyle = listStyle;
        this.isNewsList = isNewsList;
    }

    /**
     * Chains to the main constructor with headStyle 0 and style as the list style, then replaces
     * the empty fallback list with recSubData.
     */
    public SubAdapter(Context context, ArrayList<HashMap<String, String>> data, int topCount, String from,
                      ArrayList<HashMap<String, String>> recSubData, int style, boolean isNewsList, Column column) {
        this(context, data, topCount, column, 0, style, isNewsList);
        this.recSubData = recSubData;
    }

    /**
     * Changes only the field; the caller must call notifyDataSetChanged for visible rows to pick
     * up the new tag range.
     */
    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    /**
     * Swaps the backing list without notifying; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
    }

    /** The rows play no media, so visibility and stopping change nothing. */
    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public void stop() {
    }

    public void onResume() {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give ListView two recycle pools, so a recycled view always has the layout its
        // row needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        HashMap<String, String> row = data.get(position);
        // && binds tighter than ||, so a row is a strip when it has both recID and recSubs, or
        // when its articleType is "109". For example, a "109" row without recSubs is a strip
        // filled from recSubData.
        return row.containsKey("recID") && row.containsKey("recSubs") || "109".equals(row.get("articleType"))
                ? TYPE_REC_SUBS : TYPE_ARTICLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, String> row = data.get(position);
        if (getItemViewType(position) == TYPE_REC_SUBS) {
            ViewHolderMoreSpecial holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sub_list_item_rec_subs, parent, false);
                holder = new ViewHolderMoreSpecial();
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderMoreSpecial) convertView.getTag();
            }
            // Clear first, because a recycled strip still holds the previous row's labels.
            holder.layoutGallery.removeAllViews();
            if (row.containsKey("recSubs")) {
                // The recSubs value is JSON, parsed into beans again on every bind.
                for (RecSubColumn.RecSubsBean sub : RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(row.get("recSubs"))) {
                    addRecSub(holder, sub.getColumnName(), sub.isIsSubscribed());
                }
            } else {
                for (HashMap<String, String> sub : recSubData) {
                    // In the fallback maps the subscription flag is the string "true" under the
                    // key isIsSubscribed.
                    addRecSub(holder, sub.get("columnName"), "true".equals(sub.get("isIsSubscribed")));
                }
            }
            return convertView;
        }
        ViewHolderImageNomal holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sub_list_item_image, parent, false);
            holder = new ViewHolderImageNomal();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderImageNomal) convertView.getTag();
        }
        holder.tvNewsItemTitle.setText(row.get("title"));
        holder.tvNewsItemTag.setVisibility(position < topCount ? View.VISIBLE : View.GONE);
        holder.tvCommentCount.setText(row.get("commentCount"));
        holder.tvReadCount.setText(row.get("readCount"));
        holder.tvNewsItemPublishTime.setText(row.get("publishTime"));
        holder.tvNewsItemCopyright.setText(row.get("source"));
        holder.sub_origin_layout.setVisibility(isNewsList ? View.GONE : View.VISIBLE);
        holder.sub_associated_name.setText(row.get("subname"));
        if (!TextUtils.isEmpty(row.get("suburl"))) {
            Glide.with(context).load(row.get("suburl")).into(holder.sub_associated_img);
        }
        // pic1 to pic3 fill the three image slots in order. An empty or missing picture hides its
        // slot with INVISIBLE, which keeps its space so the other images stay aligned. For
        // example, pic1 and pic3 set with pic2 missing shows slots 1 and 3 with a gap between
        // them.
        String[] pics = {row.get("pic1"), row.get("pic2"), row.get("pic3")};
        // listStyle chooses which set of three ImageViews gets the pictures; the other set's
        // layout is hidden just below.
        ImageView[] images = listStyle == 2
                ? new ImageView[]{holder.new_style_images_1, holder.new_style_images_2, holder.new_style_images_3}
                : new ImageView[]{holder.saImgNewsImageRou1, holder.saImgNewsImageRou2, holder.saImgNewsImageRou3};
        holder.old_style_images_layout.setVisibility(listStyle == 2 ? View.GONE : View.VISIBLE);
        holder.new_style_images_layout.setVisibility(listStyle == 2 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < images.length; i++) {
            if (TextUtils.isEmpty(pics[i])) {
                images[i].setVisibility(View.INVISIBLE);
            } else {
                images[i].setVisibility(View.VISIBLE);
                Glide.with(context).load(pics[i]).placeholder(R.drawable.news_image_placeholder).into(images[i]);
            }
        }
        return convertView;
    }

    /**
     * Inflates one label into the strip, with the subscribed or subscribe text around the column
     * name, and marks it selected when subscribed so its drawable shows that state.
     */
    private void addRecSub(ViewHolderMoreSpecial holder, String columnName, boolean subscribed) {
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.sub_list_item_rec_sub, holder.layoutGallery, false);
        item.setText(context.getString(subscribed ? R.string.sub_rec_subscribed : R.string.sub_rec_subscribe, columnName));
        item.setSelected(subscribed);
        holder.layoutGallery.addView(item);
    }

    /**
     * View references for an article row, stored in the row view's tag so a recycled view does not
     * have to look them up again.
     */
    static class ViewHolderImageNomal {
        LinearLayout layNewsNomalTitle;
        ImageView ivTitleImageNomal;
        TextView tvTitleImageNomal;
        TextView tvNewsItemTitle;
        TextView imagelistCount;
        ImageView saImgNewsImageRou1;
        ImageView saImgNewsImageRou2;
        ImageView saImgNewsImageRou3;
        FrameLayout saImgNewsRaf1;
        FrameLayout saImgNewsRaf2;
        FrameLayout saImgNewsRaf3;
        TextView tvNewsItemTag;
        ImageView imageStation;
        ImageView imgCommentCount;
        TextView tvCommentCount;
        ImageView imgReadCount;
        TextView tvReadCount;
        ImageView imgTimeIco;
        TextView tvNewsItemPublishTime;
        View newsListNomalImgView;
        TextView tvNewsItemCopyright;
        LinearLayout old_style_images_layout;
        LinearLayout new_style_images_layout;
        ImageView new_style_images_1;
        ImageView new_style_images_2;
        ImageView new_style_images_3;
        TextView sub_associated_name;
        ImageView sub_associated_img;
        LinearLayout sub_origin_layout;
    }

    /**
     * Holder for a strip row: only the container the recommendation labels are added to.
     */
    static class ViewHolderMoreSpecial {
        LinearLayout layoutGallery;
    }
}
