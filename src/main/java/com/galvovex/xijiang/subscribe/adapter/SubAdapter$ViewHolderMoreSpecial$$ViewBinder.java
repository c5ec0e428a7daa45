/*
 * Binds the single gallery container of a SubAdapter.ViewHolderMoreSpecial item to layoutGallery
 * by resource id, failing if it is absent or of the wrong type, and unbind sets that field back to
 * null.
 */
package com.galvovex.xijiang.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.xijiang.R;

public class SubAdapter$ViewHolderMoreSpecial$$ViewBinder<T extends SubAdapter.ViewHolderMoreSpecial>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'");
    target.layoutGallery = finder.castView(view, R.id.ll_gallery, "field 'layoutGallery'");
  }

  @Override public void unbind(T target) {
    target.layoutGallery = null;
  }
}
