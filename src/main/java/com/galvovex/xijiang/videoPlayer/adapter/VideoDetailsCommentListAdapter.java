/*
 * Fills a ListView with video-detail comments: author, time, text, avatar, an optional quoted
 * parent comment, a hot or newest section label, and a praise counter. getView reuses rows through
 * the ViewHolder stored as the row's tag, recolors each row from the app's ThemeData, and asks
 * PraiseProvider whether the comment was already praised. Tapping the praise area posts a request
 * through NetworkService. A successful JSON reply writes the new count into the comment, animates
 * the row and saves the comment to the provider. Whole-row taps go to OnItemClickListener.
 */
package com.galvovex.xijiang.videoPlayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.ThemeData;
import com.galvovex.xijiang.comment.bean.NewsComment;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.provider.PraiseProvider;
import com.galvovex.xijiang.util.BitmapUtil;
import com.galvovex.xijiang.util.DateUtils;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.util.UserNameUtils;
import com.galvovex.xijiang.view.CircleImageView;
import com.galvovex.xijiang.widget.TypefaceTextView;
import com.galvovex.xijiang.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailsCommentListAdapter extends BaseAdapter {

    /**
     * Position of the row that gets the "new" label. A value outside 0..count-1 means no row gets
     * it.
     */
    private int newCommentIndex;
    private Context context;
    /**
     * Stored as passed rather than copied; getCount and getView read it on every call.
     */
    private ArrayList<NewsComment.ListEntity> comments;
    private PraiseProvider praiseProvider;
    /**
     * Recomputed at the start of every getView from the current theme, so its value reflects the
     * last bound row.
     */
    private int currentColor;
    private OnItemClickListener itemClickListener;
    private ThemeData themeData;

    public VideoDetailsCommentListAdapter(Context context, ArrayList<NewsComment.ListEntity> comments, int newCommentIndex,
                                          PraiseProvider praiseProvider, OnItemClickListener itemClickListener) {
        this.context = context;
        this.comments = comments;
        this.newCommentIndex = newCommentIndex;
        this.praiseProvider = praiseProvider;
        this.itemClickListener = itemClickListener;
        // Requires the application context to be a ThemeData instance, otherwise this cast throws.
        this.themeData = (ThemeData) ReaderApplication.applicationContext;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id refers to a different comment once the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view that carries no holder tag is treated like a missing one and
        // re-inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.detail_video_comment_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsComment.ListEntity comment = comments.get(position);

        // The hot label is checked first, so if newCommentIndex is 0 and the first comment is hot,
        // row 0 shows the hot label. A hot comment at any other position gets no label.
        if (position == 0 && comment.getIsHotComment()) {
            holder.comment_type_tv.setVisibility(View.VISIBLE);
            holder.comment_type_tv.setText(context.getString(R.string.comment_hot_des));
        } else if (position == newCommentIndex) {
            holder.comment_type_tv.setVisibility(View.VISIBLE);
            holder.comment_type_tv.setText(context.getString(R.string.comment_new_des));
        } else {
            holder.comment_type_tv.setVisibility(View.GONE);
        }
        // Only the last row shows the divider; with 5 comments, only position 4.
        holder.commentBottomDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);


        //根据主题色设置颜色
        if (themeData.themeGray == 1) {
            currentColor = context.getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            currentColor = Color.parseColor(themeData.themeColor);
        } else {
            currentColor = context.getResources().getColor(R.color.theme_color);
        }
        holder.textNewcommentAuthor.setTextColor(currentColor);
        holder.dianzanTv.setTextColor(currentColor);

        holder.textNewcommentParentUserName.setTextColor(currentColor);

        //根据主题色改变点赞图标
        Bitmap bitmap = BitmapUtil.toBitmap(context.getResources().getDrawable(R.drawable.great_cancel_button));
        bitmap = BitmapUtil.tint(bitmap, currentColor);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        holder.newcommentGreatCancleImage.setImageDrawable(drawable);

        holder.textNewcommentAuthor.setTextColor(currentColor);

        holder.commentHeadLeftIcon.setBorderColor(currentColor);
        holder.textNewcommentAuthor.setText(UserNameUtils.formatUserName(comment
                .getUserName()));

        holder.textNewcommentContent.setText(comment.getContent());

        holder.textNewcommentTime.setText(DateUtils.formatDate(comment
                .getCreateTime()));
        // The quoted block needs both a positive parent id and non-empty parent text; for example,
        // parent id 12 with empty text hides it.
        if (comment.getParentID() > 0 && !StringUtils.isEmpty(comment.getParentContent())) {
            holder.llParentComment.setVisibility(View.VISIBLE);
            holder.textNewcommentParentUserName.setText(comment.getParentUserName());
            holder.textNewcommentParentContent.setText(comment.getParentContent());

            holder.textNewcommentParentUserName.setTextColor(currentColor);
        } else {
            holder.llParentComment.setVisibility(View.GONE);
        }

        // Avatar URLs get an image-processing query asking for a 160x160 fill. A URL ending in
        // .gif or .GIF keeps its format; any other is also converted to webp.
        if (!StringUtils.isEmpty(comment.getFaceUrl())) {
            if (themeData.themeGray == 1) {
                // In the grey theme the avatar is rendered through a grayscale transformation.
                Glide.with(context).load(comment.getFaceUrl() + (comment.getFaceUrl() != null && (comment.getFaceUrl().endsWith(".gif") || comment.getFaceUrl().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,0/format,webp")).bitmapTransform(new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).placeholder(R.drawable.comment_user_head_icon).into(holder.commentHeadLeftIcon);
            } else {

                // Outside the grey theme the image is loaded with animation disabled, keeping the
                // placeholder icon until the load completes.
                Glide.with(context)
                        .load(comment.getFaceUrl() + (comment.getFaceUrl() != null && (comment.getFaceUrl().endsWith(".gif") || comment.getFaceUrl().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,0/format,webp"))

                        .dontAnimate().placeholder(R.drawable.comment_user_head_icon)
                        .into(holder.commentHeadLeftIcon);
            }
        } else {
            // With no avatar URL, the default head icon is set directly and Glide is not called.
            holder.commentHeadLeftIcon
                    .setImageResource(R.drawable.comment_user_head_icon);
        }

        // A stored record means this device already praised the comment. Its count wins over the
        // list's count; for example, stored 4 versus listed 3 shows 4.
        NewsComment.ListEntity praiseComment = praiseProvider.findPraise(comment.getCommentID());
        int praiseCount = 0;
        if (praiseComment != null) {
            holder.newcommentGreatImage.setVisibility(View.GONE);
            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
            praiseCount = praiseComment.getCountPraise();
        } else {
            holder.newcommentGreatImage.setVisibility(View.VISIBLE);
            holder.newcommentGreatCancleImage.setVisibility(View.GONE);
            praiseCount = comment.getCountPraise();
        }
        holder.newcommentGreatCount.setText(praiseCount + "");
        // The floating praise text stays hidden except while the praise animation runs.
        holder.dianzanTv.setVisibility(View.GONE);
        // The praise reply updates the row only while it still shows this comment.
        holder.commentPriseLl.setTag(comment);
        // A new listener is attached on every bind, capturing this row's holder and its current
        // comment.
        holder.commentPriseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praised state is read from the visible icon rather than from the provider.
                // An already-praised row only shows a toast and sends no request.
                if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, context.getString(R.string.comment_dianzan_des), Toast.LENGTH_SHORT).show();

                } else {
                    NetworkService.getInstance().postRequest(getPraiseUrl(), buildPraiseParams(comment.getCommentID() + ""),
                            new EpaperCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // Both Object callbacks cast their payload to String and
                                    // delegate to the String overloads below; a non-String payload
                                    // would throw ClassCastException.
                                    onSuccess((String) o);
                                }

                                @Override
                                public void onFailure(Object o) {
                                    onFailure((String) o);
                                }

                                @Override
                                public void onComplete() {

                                }

                                public void onSuccess(String response) {

                                    AppLog.log("AAA", "prise-onSuccess:" + response);

                                    // A null or empty reply is ignored: the count, the icons and
                                    // the stored praise stay unchanged.
                                    if ((response == null) || (response.equals(""))) {
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObjComment = new JSONObject(response);
                                        // A reply without an integer countPraise throws here,
                                        // jumps to the failure toast and skips savePraise.
                                        int praiseCount = jsonObjComment.getInt("countPraise");
                                        // The comment object is updated before the row check, so
                                        // the new count survives even when the row now shows
                                        // another comment.
                                        comment.setCountPraise(praiseCount);
                                        if (holder.newcommentGreatCount != null && holder.commentPriseLl.getTag() == comment) {
                                            holder.newcommentGreatImage.setVisibility(View.GONE);
                                            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                            Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
                                            // The floating text appears when the scale animation
                                            // starts and is hidden and cleared when it ends.
                                            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                    holder.dianzanTv.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    holder.dianzanTv.setVisibility(View.GONE);
                                                    holder.dianzanTv.clearAnimation();
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            });
                                            holder.dianzanTv.startAnimation(scaleAnimation);

                                            holder.newcommentGreatCount.setText(praiseCount + "");
                                        }
                                        // Saving makes later binds of this comment, in any row,
                                        // show the praised icon and this count.
                                        praiseProvider.savePraise(comment);
                                    } catch (JSONException e) {
                                        Toast.makeText(context, context.getString(R.string.base_operator_fail),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }

                                // Only a log entry and a toast; the row stays unpraised, so the
                                // user can tap again.
                                public void onFailure(String msg) {
                                    AppLog.log("AAA", "prise-onFail-0:" + msg);

                                    Toast.makeText(context, context.getString(R.string.base_operator_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                    );
                }
            }
        });

        // The whole row forwards clicks with the comment and its position to the constructor's
        // itemClickListener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(comment, position);
            }
        });
        return convertView;
    }

    /**
     * Raw HashMap of four string entries: the sid from resources, the comment id, and fixed type
     * and eventType values.
     */
    private HashMap buildPraiseParams(String id) {
        HashMap params = new HashMap();
        params.put("sid", context.getResources().getString(R.string.post_sid));
        params.put("id", id + "");
        params.put("type", "1");
        params.put("eventType", "2");

        return params;
    }


    /**
     * Constant endpoint used for every praise request.
     */
    private String getPraiseUrl() {

        return "https://h5.portal.example/api/event";
    }


    /**
     * Inner holder whose package-visible fields are filled by the generated binder; one instance
     * lives in each row's tag.
     */
    public class ViewHolder {
        @Bind(R.id.comment_type_tv)
        TypefaceTextView comment_type_tv;
        @Bind(R.id.comment_head_left_icon)
        CircleImageView commentHeadLeftIcon;
        @Bind(R.id.text_newcomment_author)
        TypefaceTextViewInCircle textNewcommentAuthor;
        @Bind(R.id.text_newcomment_time)
        TypefaceTextViewInCircle textNewcommentTime;
        @Bind(R.id.newcomment_great_count)
        TypefaceTextViewInCircle newcommentGreatCount;
        @Bind(R.id.dianzan_tv)
        TypefaceTextViewInCircle dianzanTv;
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.comment_prise_ll)
        LinearLayout commentPriseLl;
        @Bind(R.id.text_newcomment_content)
        TypefaceTextViewInCircle textNewcommentContent;
        @Bind(R.id.text_newcomment_parentUserName)
        TypefaceTextViewInCircle textNewcommentParentUserName;
        @Bind(R.id.text_newcomment_parentContent)
        TypefaceTextViewInCircle textNewcommentParentContent;
        @Bind(R.id.ll_parent_comment)
        LinearLayout llParentComment;
        @Bind(R.id.ll_comment_content)
        LinearLayout llCommentContent;
        @Bind(R.id.comment_bottom_divider)
        View commentBottomDivider;

        public ViewHolder(View itemView) {
            // Fills every annotated field from itemView and fails if the row layout lacks any of
            // the ids.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives whole-row taps with the tapped comment and its position in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(NewsComment.ListEntity listEntity, int position);
    }


}
