/*
 * ButterKnife binder for the comment row's view holder. The holder's constructor calls
 * ButterKnife.bind, which reaches this class. bind looks up each required child of the row view by
 * resource id, casts it to the type of the matching holder field and stores it there. unbind sets
 * the same fifteen fields back to null, releasing the holder's references to the row's views.
 */
package com.galvovex.xijiang.videoPlayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.view.CircleImageView;
import com.galvovex.xijiang.widget.TypefaceTextView;
import com.galvovex.xijiang.widget.TypefaceTextViewInCircle;

/**
 * T is bounded by ViewHolder, so one binder serves the holder and any subclass. The holder's
 * fields have package visibility, which lets this class assign them directly from the same
 * package.
 */
public class VideoDetailsCommentListAdapter$ViewHolder$$ViewBinder<T extends VideoDetailsCommentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is copied into its field before the
        // next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.comment_type_tv, "field 'comment_type_tv'");
        target.comment_type_tv = finder.castView(view, R.id.comment_type_tv, "field 'comment_type_tv'");
        view = finder.findRequiredView(source, R.id.comment_head_left_icon, "field 'commentHeadLeftIcon'");
        target.commentHeadLeftIcon = finder.castView(view, R.id.comment_head_left_icon, "field 'commentHeadLeftIcon'");
        view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        target.textNewcommentAuthor = finder.castView(view, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        target.textNewcommentTime = finder.castView(view, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        target.newcommentGreatCount = finder.castView(view, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv'");
        target.dianzanTv = finder.castView(view, R.id.dianzan_tv, "field 'dianzanTv'");
        view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        target.newcommentGreatImage = finder.castView(view, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        target.newcommentGreatCancleImage = finder.castView(view, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        view = finder.findRequiredView(source, R.id.comment_prise_ll, "field 'commentPriseLl'");
        target.commentPriseLl = finder.castView(view, R.id.comment_prise_ll, "field 'commentPriseLl'");
        view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        target.textNewcommentContent = finder.castView(view, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        view = finder.findRequiredView(source, R.id.text_newcomment_parentUserName, "field 'textNewcommentParentUserName'");
        target.textNewcommentParentUserName = finder.castView(view, R.id.text_newcomment_parentUserName, "field 'textNewcommentParentUserName'");
        view = finder.findRequiredView(source, R.id.text_newcomment_parentContent, "field 'textNewcommentParentContent'");
        target.textNewcommentParentContent = finder.castView(view, R.id.text_newcomment_parentContent, "field 'textNewcommentParentContent'");
        view = finder.findRequiredView(source, R.id.ll_parent_comment, "field 'llParentComment'");
        target.llParentComment = finder.castView(view, R.id.ll_parent_comment, "field 'llParentComment'");
        view = finder.findRequiredView(source, R.id.ll_comment_content, "field 'llCommentContent'");
        target.llCommentContent = finder.castView(view, R.id.ll_comment_content, "field 'llCommentContent'");
        // The divider field is declared as a plain View, so the view found here is assigned
        // without a cast.
        view = finder.findRequiredView(source, R.id.comment_bottom_divider, "field 'commentBottomDivider'");
        target.commentBottomDivider = view;
    }

    @Override
    public void unbind(T target) {
        // This clears exactly the fields that bind assigned, in the same order.
        target.comment_type_tv = null;
        target.commentHeadLeftIcon = null;
        target.textNewcommentAuthor = null;
        target.textNewcommentTime = null;
        target.newcommentGreatCount = null;
        target.dianzanTv = null;
        target.newcommentGreatImage = null;
        target.newcommentGreatCancleImage = null;
        target.commentPriseLl = null;
        target.textNewcommentContent = null;
        target.textNewcommentParentUserName = null;
        target.textNewcommentParentContent = null;
        target.llParentComment = null;
        target.llCommentContent = null;
        target.commentBottomDivider = null;
    }
}
