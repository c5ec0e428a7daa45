/*
 * Fills the seven view fields of ViewHolderThreeNomal from the three-picture row view, and unbind
 * later nulls each of them. Each lookup uses findRequiredView followed by castView, so a missing
 * id or a view of the wrong type fails while the holder is being constructed. ButterKnife.bind in
 * the holder's constructor is what triggers this binder.
 */
package com.galvovex.xijiang.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.xijiang.R;

public class NewsSingleSubHorizotalAdater$ViewHolderThreeNomal$$ViewBinder<T extends NewsSingleSubHorizotalAdater.ViewHolderThreeNomal> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_news_item_title_1, "field 'newsItemTitle1'");
    target.newsItemTitle1 = finder.castView(view, R.id.tv_news_item_title_1, "field 'newsItemTitle1'");

    // The three picture slots are bound in order 1, 2, 3, matching pic1, pic2 and pic3 in getView.
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image1, "field 'saImgNewsRoundImage1'");
    target.saImgNewsRoundImage1 = finder.castView(view, R.id.sa_img_news_round_image1, "field 'saImgNewsRoundImage1'");

    view = finder.findRequiredView(source, R.id.sa_img_news_round_image2, "field 'saImgNewsRoundImage2'");
    target.saImgNewsRoundImage2 = finder.castView(view, R.id.sa_img_news_round_image2, "field 'saImgNewsRoundImage2'");

    view = finder.findRequiredView(source, R.id.sa_img_news_round_image3, "field 'saImgNewsRoundImage3'");
    target.saImgNewsRoundImage3 = finder.castView(view, R.id.sa_img_news_round_image3, "field 'saImgNewsRoundImage3'");

    view = finder.findRequiredView(source, R.id.img_news_item_tag_1, "field 'imgNewsItemTag'");
    target.imgNewsItemTag = finder.castView(view, R.id.img_news_item_tag_1, "field 'imgNewsItemTag'");

    view = finder.findRequiredView(source, R.id.tv_news_item_tag_1, "field 'tvNewsItemTime'");
    target.tvNewsItemTime = finder.castView(view, R.id.tv_news_item_tag_1, "field 'tvNewsItemTime'");

    view = finder.findRequiredView(source, R.id.tv_comment_count_1, "field 'tvCommentTag'");
    target.tvCommentTag = finder.castView(view, R.id.tv_comment_count_1, "field 'tvCommentTag'");
  }

  @Override
  public void unbind(T target) {

    // Nulling mirrors bind field for field, so the holder keeps no view references after unbind.
    target.newsItemTitle1 = null;
    target.saImgNewsRoundImage1 = null;
    target.saImgNewsRoundImage2 = null;
    target.saImgNewsRoundImage3 = null;
    target.imgNewsItemTag = null;
    target.tvNewsItemTime = null;
    target.tvCommentTag = null;

  }
}
