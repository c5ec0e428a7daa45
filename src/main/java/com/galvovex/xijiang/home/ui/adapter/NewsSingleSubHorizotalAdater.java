/*
 * Builds rows for a list of recommended sub-column articles, choosing a row shape per article.
 * getItemViewType maps an article's articleType to 1 or 99; getView shows type 1 in the normal
 * layout when any of pic1, pic2, pic3 is empty and in the three-picture layout when all three are
 * present, while type 99 gets a blank View. Each inflated row stores its ButterKnife holder as the
 * view tag and its type under R.id.WHAT_TYPE_TAG, and getView reads both back when a row is
 * recycled. Pictures are loaded with Glide after a processing query is appended to each address.
 */
package com.galvovex.xijiang.home.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.bean.RecSubColumn;
import com.galvovex.xijiang.util.DateUtils;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.widget.RoundImageView;
import com.galvovex.xijiang.widget.TypefaceTextViewInCircle;

import java.util.List;

/**
 * 子栏目推荐文章列表的 Adapter
 */
public class NewsSingleSubHorizotalAdater extends BaseAdapter {
    /**
     * Kept as passed in and read directly by getCount, getItem and getView, so changes to the
     * caller's list appear once the adapter is notified.
     */
    private List<RecSubColumn.RecArticlesBean> articles;
    private Context context;

    public NewsSingleSubHorizotalAdater(Context context, List<RecSubColumn.RecArticlesBean> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when articles are inserted or removed.
        return position;
    }

    /**
     * 普通列表项的 ViewHolder
     */
    static class ViewHolderOneNomal {
        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        //            快讯标题
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        //            快讯发布时间
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemtime;
        /**
         * getView writes the article's tag string into this view.
         */
        @Bind(R.id.tv_comment_count)
        TextView tvCommenttag;

        /**
         * Hidden in every row that getView binds.
         */
        @Bind(R.id.fl_news_list_nomal_left_image)
        FrameLayout flNewsListNomalLeftImage;
        /**
         * Hidden when the article has no pictures and shown when it has one or two.
         */
        @Bind(R.id.fl_news_list_nomal_right_image)
        FrameLayout flNewsListNomalRightImage;
        //            新闻类型
        @Bind(R.id.tv_news_item_type)
        TypefaceTextViewInCircle newsItemType;
        /**
         * All pictures of a one- or two-picture article load into this single view.
         */
        @Bind(R.id.sa_img_news_image_right_rou)
        RoundImageView newsItemRightRou;

        /**
         * ButterKnife.bind runs the generated binder, which throws if the view lacks any bound id,
         * so this holder is only built on views inflated from item_sub_home_include_nomal.
         */
        ViewHolderOneNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 三个圆角图的子布局
     */
    static class ViewHolderThreeNomal {

        //        新闻标题
        @Bind(R.id.tv_news_item_title_1)
        TextView newsItemTitle1;
        //        第一张图片
        @Bind(R.id.sa_img_news_round_image1)
        ImageView saImgNewsRoundImage1;
        //        第二张图片
        @Bind(R.id.sa_img_news_round_image2)
        ImageView saImgNewsRoundImage2;
        //        第三张图片
        @Bind(R.id.sa_img_news_round_image3)
        ImageView saImgNewsRoundImage3;
        //        快讯标签
        @Bind(R.id.img_news_item_tag_1)
        ImageView imgNewsItemTag;
        //        快讯发布时间
        @Bind(R.id.tv_news_item_tag_1)
        TextView tvNewsItemTime;
        @Bind(R.id.tv_comment_count_1)
        TextView tvCommentTag;


        /**
         * Built only on views inflated from item_sub_home_include_three_image, so every required
         * id is present.
         */
        ViewHolderThreeNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a type 1 row exactly one of these two holders ends up set, matching the picture
        // check; for type 99 both stay null and no binding runs.
        ViewHolderOneNomal viewHolderListNomalConver = null;
        ViewHolderThreeNomal viewHolderThreeNomal = null;

        int type;
        // The three picture addresses decide both the layout and the binding path below.
        String pic1 = articles.get(position).getPic1();
        String pic2 = articles.get(position).getPic2();
        String pic3 = articles.get(position).getPic3();
        String title = articles.get(position).getTitle();
        String newsTime = DateUtils.formatDate(articles.get(position).getPublishTime());
        String tag = articles.get(position).getTag();
        // 圆角背景，未应用到任何视图
        GradientDrawable bgDrawable = new GradientDrawable();
        float radius = 8f;
        bgDrawable.setCornerRadius(radius);
        // A view is inflated when there is none to reuse, the reused one carries no holder, or it
        // holds the other layout of type 1. For any other type an empty row is returned.
        boolean threeImages = !StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3);
        if (convertView == null || convertView.getTag() == null || (convertView.getTag() instanceof ViewHolderThreeNomal) != threeImages) {
            // The type is computed only on this path; the reuse path reads it back from the view
            // instead of calling getItemViewType again.
            type = getItemViewType(position);
            if (type == 1) {
                // A single empty picture is enough for the normal layout: pic1 and pic2 set with
                // pic3 empty inflates item_sub_home_include_nomal.
                if (StringUtils.isEmpty(pic1) || StringUtils.isEmpty(pic2) || StringUtils.isEmpty(pic3)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_home_include_nomal, parent, false);
                    viewHolderListNomalConver = new ViewHolderOneNomal(convertView);
                    convertView.setTag(viewHolderListNomalConver);
                    // Both tags are written on every inflated row, which lets the reuse branch
                    // unbox the type tag without a null check.
                    convertView.setTag(R.id.WHAT_TYPE_TAG, type);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_home_include_three_image, parent, false);
                    viewHolderThreeNomal = new ViewHolderThreeNomal(convertView);
                    convertView.setTag(viewHolderThreeNomal);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, type);
                }
            } else if (convertView == null) {
                // A type 99 row carries no tag, so when it is recycled it comes back through this
                // branch and is returned unchanged.
                convertView = new View(context);
            }
        } else {
            // Reaching here needs a non-null holder tag, which is only ever set together with the
            // type tag, so the Integer unboxing has a value.
            type = (int) convertView.getTag(R.id.WHAT_TYPE_TAG);
            if (type == 1) {
                if (StringUtils.isEmpty(pic1) || StringUtils.isEmpty(pic2) || StringUtils.isEmpty(pic3)) {
                    // The check at the top already sent rows whose holder did not match the
                    // picture count to inflation, so this cast fits the view.
                    viewHolderListNomalConver = (ViewHolderOneNomal) convertView.getTag();
                } else {
                    viewHolderThreeNomal = (ViewHolderThreeNomal) convertView.getTag();
                }
            }
        }


        // The three cases below use the same emptiness checks as the layout choice, so each case
        // finds its own holder set.
        if (type == 1) {
            // No pictures: both image frames are hidden, leaving only title, time and tag text.
            if (StringUtils.isEmpty(pic1) && StringUtils.isEmpty(pic2) && StringUtils.isEmpty(pic3)) {
                viewHolderListNomalConver.imgNewsItemTag.setVisibility(View.GONE);
                viewHolderListNomalConver.flNewsListNomalRightImage.setVisibility(View.GONE);
                viewHolderListNomalConver.flNewsListNomalLeftImage.setVisibility(View.GONE);
                viewHolderListNomalConver.newsItemType.setVisibility(View.GONE);
                viewHolderListNomalConver.tvNewsItemTitle.setText(title);
                viewHolderListNomalConver.tvNewsItemtime.setText(newsTime);
                viewHolderListNomalConver.tvNewsItemtime.setTextColor(context.getResources().getColor(R.color.black));
                viewHolderListNomalConver.tvCommenttag.setText(tag);
            } else if (!StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3)) {
//                三图模式
                viewHolderThreeNomal.newsItemTitle1.setText(title);
                // The tag image is hidden, and tvCommentTag is made visible explicitly because a
                // recycled row keeps whatever visibility it was last given.
                viewHolderThreeNomal.imgNewsItemTag.setVisibility(View.GONE);
                viewHolderThreeNomal.tvNewsItemTime.setText(newsTime);
                viewHolderThreeNomal.tvNewsItemTime.setTextColor(context.getResources().getColor(R.color.black));
                viewHolderThreeNomal.tvCommentTag.setVisibility(View.VISIBLE);
                viewHolderThreeNomal.tvCommentTag.setText(tag);
                // The address gets a processing query appended: one ending in .gif or .GIF gets
                // the suffix without the webp format step, any other ending gets it with that
                // step, so a.jpg gets format,webp, b.GIF does not, and b.Gif counts as non-GIF.
                // DiskCacheStrategy.SOURCE caches the original download and the placeholder shows
                // until loading ends; the second and third slots use the same rule.
                Glide.with(context)
                        .load((pic1 + (pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp")))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(viewHolderThreeNomal.saImgNewsRoundImage1);
                Glide.with(context)
                        .load((pic2 + (pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp")))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(viewHolderThreeNomal.saImgNewsRoundImage2);
                Glide.with(context)
                        .load((pic3 + (pic3 != null && (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp")))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(viewHolderThreeNomal.saImgNewsRoundImage3);
            } else {
                // With one or two pictures, the left frame is hidden and the right frame shown.
                viewHolderListNomalConver.imgNewsItemTag.setVisibility(View.GONE);
                viewHolderListNomalConver.flNewsListNomalLeftImage.setVisibility(View.GONE);
                viewHolderListNomalConver.flNewsListNomalRightImage.setVisibility(View.VISIBLE);
                viewHolderListNomalConver.newsItemType.setVisibility(View.GONE);
                viewHolderListNomalConver.tvNewsItemTitle.setText(title);
                viewHolderListNomalConver.tvNewsItemtime.setText(newsTime);
                viewHolderListNomalConver.tvNewsItemtime.setTextColor(context.getResources().getColor(R.color.black));
                viewHolderListNomalConver.tvCommenttag.setText(tag);
                // Every present picture loads into newsItemRightRou, and Glide cancels an earlier
                // request when a new one targets the same view, so the last non-empty one among
                // pic1, pic2, pic3 stays. With pic1 and pic3 set and pic2 empty, pic3 is
                // displayed.
                if (!StringUtils.isEmpty(pic1)) {
                    Glide.with(context)
                            .load(pic1 + (pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp"))
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.new_list_nomal_item_image_left)
                            .into(viewHolderListNomalConver.newsItemRightRou);
                }

                if (!StringUtils.isEmpty(pic2)) {
                    Glide.with(context)
                            .load(pic2 + (pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp"))
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.new_list_nomal_item_image_left).into(viewHolderListNomalConver.newsItemRightRou);
                }
                if (!StringUtils.isEmpty(pic3)) {
                    Glide.with(context)
                            .load(pic3 + (pic3!= null && (pic3.endsWith(".gif")|| pic3.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp"))
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.new_list_nomal_item_image_left).into(viewHolderListNomalConver.newsItemRightRou);
                }
            }

        }
        // The result is a freshly inflated row, a recycled row rebound to this article, or a blank
        // View for type 99.
        return convertView;
    }

    private int resolveViewType(int position) {
        // articleType is compared as a string, so only the value 0 maps to type 1. Every other
        // value maps to 99, and getView returns an empty row for that type.
        int type = -1;
        // The value is turned into text before the switch, so the match is on its decimal form.
        String articleType = String.valueOf(articles.get(position).getArticleType());
        switch (articleType) {
            case "0":
                type = 1;    //普通列表
                break;
            default:
                type = 99;   //不需要展示的类型
                break;
        }
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView keeps recycled views separately per value returned here and passes getView a
        // convertView from the pool of the same type.
        return resolveViewType(position);
    }

    /**
     * AbsListView keeps one recycle pool per type up to this count, so 100 pools are set up though
     * only types 1 and 99 occur.
     */
    @Override
    public int getViewTypeCount() {
        // Every type that resolveViewType returns (1 and 99) must be below this count.
        return 100;
    }
}
