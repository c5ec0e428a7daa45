/*
 * Fills the eight view fields of ViewHolderOneNomal from a row view and clears them again. bind
 * looks up each id in source through the Finder, then casts the found view to the field's declared
 * type, and unbind sets every field back to null. ViewHolderOneNomal's constructor reaches bind
 * through ButterKnife.bind, so the inflated layout must contain all eight ids.
 */
package com.galvovex.xijiang.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.xijiang.R;

public class NewsSingleSubHorizotalAdater$ViewHolderOneNomal$$ViewBinder<T extends NewsSingleSubHorizotalAdater.ViewHolderOneNomal> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws when the id is absent, with the quoted field description in the
        // message, so a layout lacking any of these ids fails when the holder is created rather
        // than later; castView likewise fails on a view of the wrong type.
        view = finder.findRequiredView(source, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
        target.flNewsListNomalLeftImage = finder.castView(view, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");

        view = finder.findRequiredView(source, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
        target.flNewsListNomalRightImage = finder.castView(view, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");

        view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");

        view = finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
        target.imgNewsItemTag = finder.castView(view, R.id.img_news_item_tag, "field 'imgNewsItemTag'");

        // The description strings name the field, not the id, so tv_news_item_tag fills
        // tvNewsItemtime here and tv_comment_count fills tvCommenttag.
        view = finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemtime'");
        target.tvNewsItemtime = finder.castView(view, R.id.tv_news_item_tag, "field 'tvNewsItemtime'");

        view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommenttag'");
        target.tvCommenttag = finder.castView(view, R.id.tv_comment_count, "field 'tvCommenttag'");

        view = finder.findRequiredView(source, R.id.tv_news_item_type, "field 'newsItemType'");
        target.newsItemType = finder.castView(view, R.id.tv_news_item_type, "field 'newsItemType'");

        view = finder.findRequiredView(source, R.id.sa_img_news_image_right_rou, "field 'newsItemRightRou'");
        target.newsItemRightRou = finder.castView(view, R.id.sa_img_news_image_right_rou, "field 'newsItemRightRou'");
    }

    @Override
    public void unbind(T target) {

        // Each field bound above is cleared here, so a field added to bind needs a matching line.
        target.flNewsListNomalLeftImage = null;
        target.flNewsListNomalRightImage = null;
        target.tvNewsItemTitle = null;
        target.imgNewsItemTag = null;
        target.tvNewsItemtime = null;
        target.tvCommenttag = null;
        target.newsItemType = null;
        target.newsItemRightRou = null;

    }
}
