/*
 * Adds a cover layout to fragments that keep their inflated view in rootView. showPaperLayout
 * looks the cover up and shows it, hidePaperLayout hides the one last found, and onDestroyView
 * empties and drops the root.
 */
package com.galvovex.xijiang.digital;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvovex.xijiang.R;

public class EpaperBaseFragment extends BaseFragment {
    public ViewGroup rootView;
    //--- 遮罩
    public LinearLayout paperLayout;

    //--- 显示layout遮罩
    public void showPaperLayout() {
        // Looked up again on every call; rootView must already be set by the subclass's
        // onCreateView, or this throws.
        paperLayout = (LinearLayout) rootView.findViewById(R.id.content_epaper_layout);
        if (paperLayout != null) {
            paperLayout.setBackgroundDrawable(getResources().getDrawable(R.color.paper_layout_bg));
            paperLayout.setVisibility(View.VISIBLE);
        }
    }

    //--- 隐藏layout遮罩
    public void hidePaperLayout() {
        // Does nothing until showPaperLayout has found the layout.
        if (paperLayout != null) {
            paperLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
    }
}
